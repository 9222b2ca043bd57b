/*
 * Sends user feedback and phone-number changes to the server. Each method fills a fresh
 * HttpHelper, posts to its path under serverUrl and hands the raw reply to
 * JsonHelper.GetNormalResult. There is no try block here, so any exception from the call reaches
 * the caller.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IQuestionAndFeedbackService;
import brameza.core.domain.ComResult;
import brameza.core.utils.JsonHelper;

//问题反馈
public class QuestionAndFeedbackServiceImpl extends BaseService implements IQuestionAndFeedbackService {

		/**
		 * Because it is declared here, this field hides any same-named field inherited from
		 * BaseService, so these methods set this class's own copy.
		 */
		protected HttpHelper httpHelper;
		public QuestionAndFeedbackServiceImpl(String ServerUrl,Context context)
		{
			super(ServerUrl,context);
		}	
		
		/**
		 * @category  提供用户反馈服务
		 * @param userID  用户ID
		 * @param content 问题内容
		 * @param clienttype  客户端类型
		 * @return  ComResult
		 * */
		@Override
		public ComResult submitQuestion(String userID,String content,String clienttype)
		{
				httpHelper = new HttpHelper(this.context);
				httpHelper.Put("id", userID);
				httpHelper.Put("question", content);
				httpHelper.Put("clienttype", clienttype);
				String result=httpHelper.DoConnection(serverUrl + "/Api/Question/AddQuestion",requestMethod,contentType);
				return JsonHelper.GetNormalResult(result);
		}
		
		/**
		 * @category  提供用户手机号修改服务
		 * @param systemUserID
		 * @param phone
		 * @param cookieKey
		 * @param pwd
		 * @return ComResult
		 * */
		@Override
		public ComResult submitTel(String systemUserID,String phone,String cookieKey,String pwd)
		{
				// The token goes under iPlanetDirectoryPro, and the password is sent as given,
				// without the MD5 step that ChangeQuerySPwd applies.
				httpHelper = new HttpHelper(this.context);
				httpHelper.Put("systemUserID", systemUserID);
				httpHelper.Put("phone", phone);
				httpHelper.Put("iPlanetDirectoryPro", cookieKey);
				httpHelper.Put("password", pwd);
				String result=httpHelper.DoConnection(serverUrl + "/Api/Account/UpdatePhone",requestMethod,contentType);
				return JsonHelper.GetNormalResult(result);
		}
		
	

}
