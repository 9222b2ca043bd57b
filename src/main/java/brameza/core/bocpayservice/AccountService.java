/*
 * Wraps the BocPay account endpoints: each public method builds a fresh HttpHelper in the shared
 * inherited httpHelper field, puts its form parameters, sends them to one endpoint with the
 * inherited request method and content type, and turns the JSON reply into a ComResult. Replies
 * are read as objects with success, msg and obj fields. Sign-in uses account credentials; the
 * later calls send the session key as iPlanetDirectoryPro. Every method but ModifySPsw catches
 * exceptions and returns a failed result with a network error message instead.
 */
package brameza.core.bocpayservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.LoginInfo;
import brameza.core.domain.SystemUser;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

/// <summary>
/// 账户服务
/// </summary>
public class AccountService extends BaseService {

	public AccountService(String serverUrl, Context context) {

		super(serverUrl, context);
	}

	/**
	 * Instance initializers run after the superclass constructor returns, so this URL uses
	 * serverUrl as it stands then; keeping it an instance field is what makes that order hold.
	 */
	private final String getsignType = this.serverUrl + "/Api/BocPay/GetSignType";

	/// <summary>
	/// 获取登录类型
	/// </summary>
	/// <param name="SystemID">合作商户号</param>
	/// <returns>获取结果</returns>
	public ComResult GetSignType(String SystemID) {
		ComResult comResult = null;
		try {
			// 提交参数
			this.httpHelper = new HttpHelper(this.context);
			this.httpHelper.Put("schoolcode", SystemID);
			String json = this.httpHelper.DoConnection(this.getsignType,
					this.requestMethod, this.contentType);

			// An empty or null reply is reported as a network failure rather than as a server
			// refusal.
			if (StringUtil.isNullOrEmpty(json)) {
				comResult = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jobj = new JSONObject(json);
				boolean success = jobj.getBoolean("success");
				if (success && "obj" != null
						&& !"obj".equalsIgnoreCase("null")) {
					
					// getJSONArray throws when obj is JSON null or not an array, and the catch
					// below then turns that into the network error result.
					JSONArray appArray = jobj.getJSONArray("obj");
					// 获取数据数组
					List<LoginInfo> loginInfos = this.getLoginInfosFromJsonArray(appArray);
					// An empty array comes back as null, so the result keeps success true but
					// carries the empty-data message and no payload; callers need to check the
					// payload, not only the flag.
					if (loginInfos == null || loginInfos.isEmpty()) {
						comResult = new ComResult(success, "获取数据为空");
					} else {
						comResult = new ComResult(success, "", loginInfos);
					}
				} else {
					// The server's msg is passed through; a reply without msg makes getString
					// throw and ends in the catch.
					comResult = new ComResult(success, jobj.getString("msg"));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			comResult = new ComResult(false,"网络异常，请稍后再试");
		}

		return comResult;
	}
	
	/**
	 * Sends the same request as GetSignType but hands the whole reply, including empty and failed
	 * cases, to JsonHelper.GetItemList with LoginInfo as the item type.
	 */
	public ComResult GetSignType2(String SystemID) {
		ComResult comResult = null;
		try {
				// 提交参数
			this.httpHelper = new HttpHelper(this.context);
			this.httpHelper.Put("schoolcode", SystemID);
			String json = this.httpHelper.DoConnection(this.getsignType,
					this.requestMethod, this.contentType);

			comResult = JsonHelper.GetItemList(json, LoginInfo.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			comResult = new ComResult(false,"网络异常，请稍后再试");
		}

		return comResult;
	}
	
	    private final String signin = this.serverUrl + "/Api/BocPay/SignIn";

	/// <summary>
	/// 登陆中行
	/// </summary>
	public ComResult SignIn(String Account, String Password, String SignType,
			String SystemID) {
		ComResult comResult = null;
		this.httpHelper = new HttpHelper(this.context);
		// These puts sit outside the try block, so a null Account, Password or SignType throws
		// NullPointerException to the caller instead of producing a failed result; SystemID is
		// sent untrimmed.
		this.httpHelper.Put("account", Account.trim());
		this.httpHelper.Put("password", Password.trim());
		this.httpHelper.Put("signType", SignType.trim());
		this.httpHelper.Put("schoolcode",SystemID);


		String json = null;
		try {
			json = this.httpHelper.DoConnection(this.signin,
					this.requestMethod, this.contentType);

			// 获取值
			if (StringUtil.isNullOrEmpty(json)) {
				comResult = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jobj = new JSONObject(json);
				boolean success = jobj.getBoolean("success");
				if (success) { // 登陆成功
					// 登陆成功后获取用户对象
					JSONObject jUser = jobj.getJSONObject("obj");
					if (jUser == null || "null".equals(jUser)
							|| "".equals(jUser)) {
						comResult = new ComResult(success, jobj.getString("msg"));
					} else {
						// 存储用户对象
						SystemUser SystemUsers = new SystemUser();
						SystemUsers.setName(jUser.getString("name"));
						SystemUsers.setAccount(jUser.getString("account"));
						SystemUsers.setCardNo(jUser.getString("cardno"));
						SystemUsers.setSno(jUser.getString("sno"));
						SystemUsers.setEmail(jUser.getString("email"));
						SystemUsers.setPhone(jUser.getString("phone"));
						SystemUsers.setId(jUser.getInt("id"));
						comResult = new ComResult(success, jobj.getString("msg"), SystemUsers);
					}
				} else {
					comResult = new ComResult(false, jobj.getString("msg"));
				}
			}
		} catch (Exception ex) {
			// Parse errors and connection failures end up with the same generic message, so
			// callers cannot tell them apart.
			ex.printStackTrace();
			comResult = new ComResult(false,"网络异常，请稍后再试");
		}
		return comResult;
	}
	
	private final String isSignIn = this.serverUrl + "/Api/BocPay/IsSignIn";

	
    /// <summary>
    /// 是否已经登录
    /// </summary>
    /// <param name="sk">服务器验证Key</param>
    /// <returns>是否成功</returns>
	public ComResult IsSignIn(String sk) {
		// Sends only the session key and lets the inherited GetResultFromNormalJsonString build
		// the result from the reply.
		ComResult comResult = null;
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", sk);


		String json = null;
		try {
			json = this.httpHelper.DoConnection(this.isSignIn,
					this.requestMethod, this.contentType);

			// 获取值
			comResult = this.GetResultFromNormalJsonString(json);
		} catch (Exception ex) {
			ex.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}
	
	private final String getuser = this.serverUrl + "/Api/BocPay/GetUserInfo";
	
    /// <summary>
    /// 获取当前用户
    /// </summary>
    /// <param name="sk">服务器验证Key</param>
    /// <returns>是否成功</returns>
	public ComResult GetUser(String sk) {
		// Builds a SystemUser from obj the same way SignIn does but with an empty message on
		// success; obj must be an object holding all seven keys or the catch reports a network
		// error.
		ComResult comResult = null;
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", sk);


		String json = null;
		try {
			json = this.httpHelper.DoConnection(this.getuser,
					this.requestMethod, this.contentType);

			// 获取值
			if (StringUtil.isNullOrEmpty(json)) {
				comResult = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jobj = new JSONObject(json);
				boolean success = jobj.getBoolean("success");
				if (success) { // 登陆成功
					// 登陆成功后获取用户对象
					JSONObject jUser = jobj.getJSONObject("obj");
					SystemUser SystemUsers = new SystemUser();
					SystemUsers.setName(jUser.getString("name"));
					SystemUsers.setAccount(jUser.getString("account"));
					SystemUsers.setCardNo(jUser.getString("cardno"));
					SystemUsers.setSno(jUser.getString("sno"));
					SystemUsers.setEmail(jUser.getString("email"));
					SystemUsers.setPhone(jUser.getString("phone"));
					SystemUsers.setId(jUser.getInt("id"));
					comResult = new ComResult(success, "", SystemUsers);
					
				} else {
					comResult = new ComResult(success, jobj.getString("msg"));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	private final String signout = this.serverUrl + "/Api/BocPay/SignOut";

	// 销毁
	public ComResult SignOut(String sk) {
		// Ends the session identified by sk; the reply is read by the inherited
		// GetResultFromNormalJsonString like IsSignIn.
		ComResult comResult = null;
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", sk);


		String json = null;
		try {
			json = this.httpHelper.DoConnection(this.signout,
					this.requestMethod, this.contentType);

			// 获取值
			comResult = this.GetResultFromNormalJsonString(json);
		} catch (Exception ex) {
			ex.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	/// <summary>
	/// 转换登录类型
	/// </summary>
	/// <param name="loginArray"></param>
	/// <returns></returns>
	private List<LoginInfo> getLoginInfosFromJsonArray(JSONArray loginArray)
			throws JSONException {
		// Returns null rather than an empty list for a zero-length array; getJSONObject throws for
		// a non-object entry, which propagates to the caller's catch.
		int count = loginArray.length();

		if (count > 0) {
			List<LoginInfo> loginInfos = new ArrayList<LoginInfo>();
			for (int i = 0; i < count; ++i) {
				JSONObject jobj = loginArray.getJSONObject(i);

				// The helper below never returns null: with entries read in the order ID, Code,
				// Name, Value, an entry missing Name still yields a LoginInfo with ID and Code set
				// and the rest left unset.
				LoginInfo loginInfo = this.getLoginInfoFromJson(jobj);
				if (loginInfos != null) {
					loginInfos.add(loginInfo);
				}
			}

			return loginInfos;
		} else
			return null;
	}

	/// <summary>
	/// 从一条json字符中获取登录类型
	/// </summary>
	private LoginInfo getLoginInfoFromJson(JSONObject jobj) {
		LoginInfo loginInfo = new LoginInfo();
		try {
			loginInfo.setID(jobj.getString("ID"));
			loginInfo.setCode(jobj.getString("Code"));
			loginInfo.setName(jobj.getString("Name"));
			loginInfo.setValue(jobj.getString("Value"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return loginInfo;
	}
	
	private final String modifyspsw = this.serverUrl + "/Api/BocPay/ChangePwd";

    /// <summary>
    /// 修改Pay密码
    /// </summary>
    /// <param name="oldpsw">旧密码</param>
    /// <param name="newpsw">新密码</param>
    /// <param name="token">服务器验证Key</param>
    /// <returns>操作结果</returns>
	public ComResult ModifySPsw(String token, String oldpsw, String newpsw) {
		// There is no try block here, so anything thrown by the helper reaches the caller; the
		// reply is read by JsonHelper.GetNormalResult.
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("oldpwd", oldpsw);
		this.httpHelper.Put("newpwd", newpsw);

		String json = this.httpHelper.DoConnection(this.modifyspsw,
				this.requestMethod, this.contentType);
		return JsonHelper.GetNormalResult(json);
	}
}
