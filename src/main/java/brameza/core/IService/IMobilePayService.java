/*
 * Declares merchant and order operations for mobile payment, each returning a ComResult, keyed by
 * school, session or customer name.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IMobilePayService {

	public ComResult GetMerchants(String businessType, String schoolCode,
			int pageIndex, int pageSize);

	/**
	 * Paging order is pageSize then pageIndex here, the reverse of GetMerchants and GetMercOrders.
	 */
	public ComResult GetMyOrders(String schoolCode, String state, String orderNo,
			int pageSize, int pageIndex);

	public ComResult GetMercInfo(String customerName, String schoolId);

	public ComResult GetMercOrders(String businessType, String sessionId,
			String schoolCode, String timeSpan, int pageIndex, int pageSize);

	public ComResult GetCusOrder(String orderNo, String customerName);

	public ComResult GetMercOrder(String orderNo, String customerName);

	/**
	 * The amount is passed as a String, and any extra payload goes in dataJson as text.
	 */
	public ComResult DoMercPay(String customerName, String paySerial,
			String payAmount, String payTool, String sessionId, String dataJson,
			String schoolId);

}
