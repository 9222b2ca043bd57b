/*
 * Maps the method name carried in a ParaDTO to one call on the news or payment service and returns
 * that call's raw string reply. New service objects are built from the stored server URL and
 * context on every getResult call. A name that matches no branch falls through and yields null,
 * which callers must handle.
 */
package brameza.commerce.thread;

import android.content.Context;

import org.json.JSONException;

import brameza.core.IService.ICardService;
import brameza.core.IService.IMyNewsService;
import brameza.core.IService.ISynPayService;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.MyNewsServiceImpl;
import brameza.core.service.SynPayService;

public class MyServiceHelper {

	private ICardService iCardService;
	private IMyNewsService iMyNewsService;
	private ISynPayService iSynPayService;
	private final String serverUrl;
	
	private Context context;
	
	public MyServiceHelper(String serverUrl,Context context){
		this.serverUrl=serverUrl;
		this.context = context;
	}

	/**
	 * Matching is exact and case-sensitive, and a null method name throws NullPointerException at
	 * the first comparison.
	 */
	public String getResult(ParaDTO paraDTO) throws JSONException{
		iCardService = new CardServiceImpl(this.serverUrl,context);
		iMyNewsService = new MyNewsServiceImpl(this.serverUrl,context);
		iSynPayService =new SynPayService(this.serverUrl, context);
		String comResult=null;

		if (paraDTO.getMethodName().equals("getSendList")) {
			comResult = iMyNewsService.getSendList(paraDTO.getSenderId(),
					paraDTO.getPageIndex(), paraDTO.getPageSize());
		} else if (paraDTO.getMethodName().equals("getReceiveList")) {
			comResult = iMyNewsService.getSendList(paraDTO.getUserId(),
					paraDTO.getPageIndex(), paraDTO.getPageSize());
		} else if (paraDTO.getMethodName().equals("getContent")) {
			comResult = iMyNewsService.getContent(paraDTO.getContentId());
		} else if (paraDTO.getMethodName().equals("setReaded")) {
			comResult = iMyNewsService.setReaded(paraDTO.getContentId(),
					paraDTO.getSenderId());
		} else if (paraDTO.getMethodName().equals("delReceive")) {
			comResult = iMyNewsService.delReceive(paraDTO.getContentId(),
					paraDTO.getUserId());
		} else if (paraDTO.getMethodName().equals("getRecByContent")) {
			comResult = iMyNewsService.getRecByContent(paraDTO.getContentId());
		} else if (paraDTO.getMethodName().equals("getMyCardMessage")) {
			comResult = iMyNewsService.getMyCardMessage(paraDTO.getCardid());
		} else if (paraDTO.getMethodName().equals("getMyMessage")) {
			comResult = iMyNewsService.getMyMessage(paraDTO.getUserId(),
					paraDTO.getBigContentID());
		} else if (paraDTO.getMethodName().equals("setMessageIsReaded")) {
			comResult = iMyNewsService.setMessageIsReaded(paraDTO.getSno(),
					paraDTO.getParas());
		}
		else if(paraDTO.getMethodName().equals("getMyOrderDetail")){
			// This is the only branch that uses the payment service, and it passes the journal
			// number and token from the ParaDTO.
			comResult = iSynPayService.GetMyOrderDetail(paraDTO.getJnl(),paraDTO.getToken());	
		}
		// This is null when no branch matched.
		return comResult;
	}
}
