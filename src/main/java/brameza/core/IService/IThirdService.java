/*
 * Declares fee, account, hot-water and news queries returning ComResult; the fee queries page by
 * pageSize then pageIndex, the news list by pageIndex then pageSize.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IThirdService {
	public ComResult GetFeeList(String lastUpDateTime, int pageSize,
			int pageIndex);

	public ComResult GetAccountList(String region ,String cusId, String key);

	public ComResult GetHotWater(String sessionId);

	public ComResult GetBufConut(String openId);

	public ComResult GetFeeOrders(String orderNo,
			int pageSize, int pageIndex);

	public ComResult getNewsNoticeList(String businessType, String openId,
			int pageIndex, int pageSize);

	public ComResult getNewsNoticeLM(String businessType);

}
