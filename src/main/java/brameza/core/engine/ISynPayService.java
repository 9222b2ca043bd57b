/*
 * A paged, asynchronous bill query keyed by open id and app id from a start time. It passes
 * PaymentQuerySub lists to the callback.
 */
package brameza.core.engine;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.core.domain.newtrunk.PaymentQuerySub;

public interface ISynPayService extends SuperEngine{
	
	/**
	 * 获取我的账单
	 */
	public void GetMyOrderLists(String OpenId,String appId,int pageIndex,int pageSize,String StartTime,
			HttpRequestResult<List<PaymentQuerySub>> result);
	
}
