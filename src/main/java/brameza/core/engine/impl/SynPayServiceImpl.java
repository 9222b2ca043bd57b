/*
 * Queries payment records for a date range one page at a time. The range, the paging values and
 * the session cookie are posted as form fields. The reply is parsed with Gson into PaymentQuery,
 * and its obj list or message is handed to the caller's HttpRequestResult.
 */
package brameza.core.engine.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import brameza.common.net.HttpRequestResult;
import brameza.common.utils.LogUtil;
import brameza.core.domain.newtrunk.PaymentQuery;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.engine.ISynPayService;
import brameza.core.utils.BasicUrl;

/**
 * 
 * 
 * 综合支付服务---查询类
 *
 */
public class SynPayServiceImpl extends BaseEngine implements ISynPayService {

	public SynPayServiceImpl(Context context) {
		super(context);
	}
	@Override
	public void cancelRequest() {
		cancle();
	}
	
	/**
	 * 按时间段查询支付记录
	 * @param startdate 开始时间
	 * @param enddate 结束时间
	 * @param pageindex 页码
	 * @param pagesize 每页大小
	 * @param cookie
	 * @param result 返回记录
	 */
	@Override
	public void GetMyOrderLists(String startdate, String enddate,
			int pageindex, int pagesize,String cookie,
			final HttpRequestResult<List<PaymentQuerySub>> result)
	{
		RequestParams params = new RequestParams();
		params.put("iPlanetDirectoryPro", cookie);
		params.put("startDate", startdate);
		params.put("endDate", enddate);
		params.put("PageIndex", pageindex + "");
		// The paging fields here are PageIndex and PageSize with capital letters, and the dates
		// are sent exactly as given, with no format check in this method.
		params.put("PageSize", pagesize + "");
		
		client.requestPost(getBaseUrl() + BasicUrl.GETPAYMENTQUERY, params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				// Transport errors are passed to the inherited dealOnFail.
				dealOnFail(result, error, content);
			}
			
			@Override
			public void onSuccess(String content) {
				
				try {
					LogUtil.i("SynPayServiceImpl", content);
					LogUtil.i("SynPayServiceImpl","getpaymentquery  onSuccess");
					Gson gson = new Gson();
					PaymentQuery paymentqueryInfo = gson.fromJson(NewJsonString(content), PaymentQuery.class);			
					if (paymentqueryInfo != null) {
						if (paymentqueryInfo.isSuccess()) {
							if (paymentqueryInfo.getObj() != null) {
								List<PaymentQuerySub> PaymentQueryInfo = paymentqueryInfo.getObj();
								result.onSuccess(PaymentQueryInfo);
							} else {
								// A successful reply without obj is reported as success with a
								// null list.
								result.onSuccess(null);
							}
						} else { 
							// A refusal carries the server's msg with no Throwable, and a null
							// parse result calls neither callback.
							result.onFailure(null, paymentqueryInfo.getMsg());
							}
					}
				} catch (Exception e) {
					result.onFailure(null, "解析出异常/false");
				}				
				
			}
			
		});		
	}
}
