/*
 * Asks the server to send an SMS for an app code, using the token for the session, and maps the
 * reply to a ComResult.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ISendSMSService;
import brameza.core.domain.ComResult;

/**
 * 发短信的接口类
 *
 */
public class Send_SMS_Server extends BaseService implements ISendSMSService {
	public Send_SMS_Server(String serverUrl,Context context)
	{
		super(serverUrl,context);
	}
	@Override
	public ComResult Send_SMSs(String appCode,String token)
	{
		ComResult cr=null;
		HttpHelper httpHelper = new HttpHelper(context);
		// appCode is trimmed before the try, so a null appCode throws straight to the caller.
		// Failures in the call or in parsing instead give the network-error result.
		httpHelper.Put("appCode", appCode.trim());
		httpHelper.Put("iPlanetDirectoryPro", token);
		try
		{
			 String ret = httpHelper.DoConnection(serverUrl+"/Api/Account/"+"SendSms",requestMethod,contentType);
			 cr = GetResultFromNormalJsonString(ret);
		}
		catch(Exception ex)
		{
			 ex.printStackTrace();
			 cr = new ComResult(false,"网络异常，请稍后再试");
		}
		return cr;
	}

}
