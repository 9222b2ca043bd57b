/*
 * Wraps two account calls to the server. The first fetches a user's permission codes as one
 * comma-joined string. The second changes the query password, hashing both passwords with MD5 and
 * uppercasing them before sending. Each call fills a fresh HttpHelper with form values, posts to a
 * path under serverUrl and turns the reply into a plain result.
 */
package brameza.core.service;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.security.MyMD5Util;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ComResult;

/**
 * @remark 权限控制服务
 *
 */
public class PermissionService extends BaseService {

	public PermissionService(String ServerUrl,Context context)
	{
		super(ServerUrl,context);
	}
	private final String TAG="PermissionService";
	/**
	 * Returns "" when the reply is empty, when success is false, when obj is JSON null (it reads
	 * back as the text null) or when the array is empty. Any failure is swallowed, and whatever
	 * was built up to that point is returned. Example: obj ["A","B"] builds "A,B,", and the trim
	 * gives "A,B".
	 */
	public String GetMyFuncCode(String token, int userid){//根据CookieKey和UserId获取此用户的所有权限代码
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("userid", userid);
		String funcString = "";
		String retString;
		try {
			retString = httpHelper.DoConnection(serverUrl+"/Api/System/GetMyFuncs");
			if (StringUtil.isNullOrEmpty(retString)) {
				 //返回空字符串
				 funcString = "";
			} else {
				JSONObject jsonObject = new JSONObject(retString);
				boolean success=jsonObject.getBoolean("success");
				//如果解析成功且返回的数据不为空（包括网络返回的null）
				if (success&&!jsonObject.getString("obj").equalsIgnoreCase("null")) {
					JSONArray array = jsonObject.getJSONArray("obj");
					for(int i=0;i<array.length();i++){
						String funobject = array.getString(i);
						funcString += funobject + ",";
					}
					if (funcString.endsWith(",")) {
						funcString = funcString.substring(0, funcString.length() - 1);
						  return funcString;
					}  
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return funcString;
	}
	//授权查询码密码修改
	public ComResult ChangeQuerySPwd(String token,String userID,String oldpwd,String newpwd){
		ComResult result;
		try
		{
			oldpwd=MyMD5Util.MD5(oldpwd).toUpperCase();
			newpwd=MyMD5Util.MD5(newpwd).toUpperCase();
			httpHelper = new HttpHelper(context);
			httpHelper.Put("systemUserID", userID);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("oldPassword", oldpwd);
			httpHelper.Put("newPassword", newpwd);
			String ret = httpHelper.DoConnection(serverUrl+"/Api/Account/ChangePassword");
			LogUtil.i(TAG, ret);
			result = GetResultFromNormalJsonString(ret);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Any failure in hashing, in the call or in parsing ends here with a generic
			// network-error result, so no exception reaches the caller.
			result = new ComResult(false,"网络异常，请稍后再试");
		}
		return result;
	}
}
