/*
 * Fetches a user's function codes as a quoted, comma-separated string, and changes a user's query
 * password. Both methods build a fresh HttpHelper, call the one-argument DoConnection overload,
 * and never let an exception escape. GetMyFuncCode falls back to an empty string, and
 * ChangeQuerySPwd falls back to a failed ComResult; otherwise it parses the response with the
 * inherited GetResultFromNormalJsonString.
 */
package brameza.core.plantformservice;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.security.MyMD5Util;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ComResult;

/**
 * 权限
 * 
 */
public class PermissionService extends BaseService {

	private final String TAG = "PermissionService";

	public PermissionService(String serverUrl, String SchoolCode, Context context) {
		super(serverUrl,SchoolCode,context);
	}

	public String GetMyFuncCode(String token, int userid) {
		this.httpHelper = new HttpHelper(context);
		this.httpHelper.Put("schoolCode", SchoolCode);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("userid", userid);
		// An empty string results from no body, a JSON null payload, a false success flag or any
		// exception, so callers cannot tell these cases apart.
		String funcString = "";
		try{
			String retString = this.httpHelper.DoConnection(GetMyFuncs);
			if(StringUtil.isNullOrEmpty(retString)){
				return funcString;
			}
			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			if(success){
				if(jsonObject.getString("obj").equalsIgnoreCase("null")){
					return funcString;
				}
				JSONArray array = jsonObject.getJSONArray("obj");
				for (int i = 0; i < array.length(); i++) {
					String funobject = array.getString(i);
					// Each code is wrapped in single quotes and followed by a comma: ["A01","B02"]
					// builds 'A01','B02', once the trailing comma is cut below.
					funcString = funcString+"\'"+funobject+"'"+",";
			    }
				if(funcString.endsWith(",")){
					funcString = funcString.substring(0, funcString.length()-1);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return funcString;
	}

	// 修改查询密码
	public ComResult ChangeQuerySPwd(String token,String userID, String oldpwd, String newpwd) {
		ComResult result;
		try {
			// Both passwords go through MyMD5Util.MD5 and are uppercased before sending, so the
			// plain passwords are never put into the request.
			String MD5_oldpwd = (MyMD5Util.MD5(oldpwd)).toUpperCase();
			String MD5_newpwd = (MyMD5Util.MD5(newpwd)).toUpperCase();
			this.httpHelper = new HttpHelper(context);
			this.httpHelper.Put("schoolCode", SchoolCode);
			this.httpHelper.Put("systemUserID", userID);
			this.httpHelper.Put("iPlanetDirectoryPro",token);
			this.httpHelper.Put("oldPassword", MD5_oldpwd);
			this.httpHelper.Put("newPassword", MD5_newpwd);
			String ret = this.httpHelper.DoConnection(ChangePassword);
			LogUtil.i(TAG,ret);
			result = GetResultFromNormalJsonString(ret);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
}
