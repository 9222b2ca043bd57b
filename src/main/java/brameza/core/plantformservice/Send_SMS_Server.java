/*
 * Asks the server to send an SMS for an application code under the caller's token. It returns the
 * parsed ComResult, or a failed one with the generic network message when the request or parsing
 * throws.
 */
package brameza.core.plantformservice;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ISendSMSService;
import brameza.core.domain.ComResult;

/**
 * 发送短信服务
 */
public class Send_SMS_Server extends BaseService implements ISendSMSService {

	public Send_SMS_Server(String serverUrl, String SchoolCode,
			Context context) {
		super(serverUrl, SchoolCode, context);	
	}
	@Override
	public ComResult Send_SMSs(String appCode,String token) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", this.SchoolCode);
		// trim runs before the try block, so a null appCode throws NullPointerException to the
		// caller.
		httpHelper.Put("appCode", appCode.trim());
		httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult result ;
		try {
			String ret = null;
			ret = httpHelper.DoConnection(SendSms, requestMethod, contentType);
			result =GetResultFromNormalJsonString(ret);	
		} catch (Exception e) {		
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}		
		return result;
	}
}
