/*
 * Sends the token and password to /Api/Leave/AppLeave and lets JsonHelper.GetNormalResult turn the
 * reply into a ComResult. An exception from the request or from parsing becomes a failed result
 * with the network-error message.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ILeaveService;
import brameza.core.domain.ComResult;
import brameza.core.utils.JsonHelper;

public class LeaveServiceImpl extends BaseService implements ILeaveService {
	/**
	 * This field hides any httpHelper field of BaseService, and AppLeave assigns a fresh helper to
	 * it on each call.
	 */
	private HttpHelper httpHelper;

	public LeaveServiceImpl(String url, Context context) {
		super(url, context);
	}

	/**
	 * 调用 /Api/Leave/AppLeave 接口
	 * 
	 * @param passwd
	 *            密码
	 * @param iPlanetDirectoryPro
	 *            验证cookie
	 * @return 接口返回结果
	 */
	@Override
	public ComResult AppLeave(String passwd, String iPlanetDirectoryPro) {

		ComResult result=null;
		
		try {
			httpHelper = new HttpHelper(context);
			
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("passwd", passwd);
			
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Leave/AppLeave",
					requestMethod, contentType);

			result=JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}
}
