/*
 * Declares order listing by date range and page, order detail lookup by Jnl, and one payment call;
 * only the detail lookup returns a plain String.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 统一支付：订单查询与支付
 */
public interface ISynPayService {

	public ComResult GetMyOrderLists(String startDate, String endDate, int pageIndex, int pageSize, String token);

	public String GetMyOrderDetail(String Jnl, String token);

	public ComResult DoYongYouPay(String token, String OrderID, String OrderpackgeID, String Code,
			String accType, String accpwd, String amt, String tradeWay, String payType);
}
