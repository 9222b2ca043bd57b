/*
 * Client for the account endpoints under serverUrl + "/Api/Account/", plus one photo endpoint
 * under "/Api/Card/". Each method builds an HttpHelper with form parameters and, where a session
 * is needed, sends sk under the key iPlanetDirectoryPro. Most methods pass the raw reply to the
 * inherited GetResultFromNormalJsonString. GetUser, GetLoginInfo and SignInAndGetUser parse by
 * hand into SystemUser or LoginInfo. Caught exceptions become a failed ComResult with the
 * network-error message, except in GetMyPhoto, which returns null. Some methods use a local
 * HttpHelper, while others overwrite the inherited httpHelper field.
 */
package brameza.core.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.IService.IAccountService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LoginInfo;
import brameza.core.domain.SystemUser;

public class AccountServiceImpl extends BaseService implements IAccountService {
	/**
	 * Uses the base constructor without a school code.
	 */
	public AccountServiceImpl(String serverUrl, Context context) {
		super(serverUrl, context);
	}

	/**
	 * account, password and signType are trimmed before the try block, so a null one throws to the
	 * caller instead of becoming a failed ComResult. clientType is fixed to "Android", and the
	 * other values are sent untrimmed.
	 */
	@Override
	public ComResult SignIn(String account, String password, String signType,
			String cardimsi, String phone, String clientMark) {

		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("cardimsi", cardimsi);
		httpHelper.Put("phone", phone);
		httpHelper.Put("clientType", "Android");
		httpHelper.Put("clientMark", clientMark);

		ComResult com;
		try {
			String ret = httpHelper.DoConnection(serverUrl + "/Api/Account/"
					+ "SignInForMobile", requestMethod, contentType);
			com = GetResultFromNormalJsonString(ret);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Only the session value is sent; how the reply maps to success is decided by
	 * GetResultFromNormalJsonString.
	 */
	public ComResult IsSignIn(String sk) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sk);
		ComResult com;
		try {
			String ret = httpHelper.DoConnection(serverUrl + "/Api/Account/"
					+ "IsSignIn", requestMethod, contentType);
			com = GetResultFromNormalJsonString(ret);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * wxh is read with optString, so a missing key gives an empty string. Every other key is
	 * required and id must be an int, or the call reports a network error.
	 */
	@Override
	public ComResult GetUser(String sk) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sk);

		ComResult com;
		try {
			String retString = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/" + "GetUserInfo", requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				com = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					JSONObject object = jsonObject.getJSONObject("obj");
					SystemUser cardInfo = new SystemUser();
					cardInfo.setName(object.getString("name"));
					cardInfo.setWxh(object.optString("wxh"));
					cardInfo.setAccount(object.getString("account"));
					cardInfo.setCardNo(object.getString("cardno"));
					cardInfo.setSno(object.getString("sno"));
					cardInfo.setEmail(object.getString("email"));
					cardInfo.setPhone(object.getString("phone"));
					cardInfo.setId(object.getInt("id"));
					com = new ComResult(success, "", cardInfo);
				} else {
					com = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Sends an empty account. An obj array of zero length yields success with the data-empty
	 * message rather than an empty list.
	 */
	@Override
	public ComResult GetLoginInfo() {
		ComResult com;
		try {
			HttpHelper httpHelper = new HttpHelper(context);
			httpHelper.Put("account", "");
			String retString;
			retString = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/GetSignType", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				com = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					JSONArray array = jsonObject.getJSONArray("obj");
					List<LoginInfo> loginInfos = getLoginInfosFromJsonArray(array);
					if (loginInfos == null || loginInfos.isEmpty()) {
						com = new ComResult(success, "获取数据为空");
					} else {
						com = new ComResult(success, "", loginInfos);
					}
				} else {
					com = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Returns null for a zero-length array, which the caller checks together with isEmpty.
	 */
	private List<LoginInfo> getLoginInfosFromJsonArray(JSONArray array)
			throws JSONException {
		int count = array.length();
		if (count > 0) {
			List<LoginInfo> list = new ArrayList<LoginInfo>();
			for (int i = 0; i < count; i++) {
				LoginInfo loginInfo = getLoginInfoFromJson(array
						.getJSONObject(i));
				if (list != null) {
					list.add(loginInfo);
				}
			}
			return list;
		} else {
			return null;
		}
	}

	private LoginInfo getLoginInfoFromJson(JSONObject object) {
		// A missing key stops the remaining setters, and the partially filled LoginInfo is still
		// returned.
		LoginInfo loginInfo = new LoginInfo();
		try {
			loginInfo.setID(object.getString("ID"));
			loginInfo.setCode(object.getString("Code"));
			loginInfo.setName((object.getString("Name")));
			loginInfo.setValue(object.getString("Value"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginInfo;
	}

	/**
	 * 请求用户照片，失败时返回 null
	 * 
	 * @param sk
	 * @param snoString
	 * @return
	 */
	public Bitmap GetMyPhoto(String sk, String snoString) {
		// Returns whatever BitmapFactory.decodeStream gives, which is null for undecodable data;
		// any exception from the request or decoding also yields null.
		Bitmap bitmap = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", sk);
			httpHelper.Put("sno", snoString);
			InputStream inputStream = httpHelper.GetInPutStream(serverUrl
					+ "/Api/Card/" + "GetMyPhoto", requestMethod);
			BufferedInputStream bf = new BufferedInputStream(inputStream);
			bitmap = BitmapFactory.decodeStream(bf);
			bf.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("GetMyPhoto", e.toString());
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * The same trimming of account, password and signType happens before the try, so null values
	 * throw to the caller. This endpoint returns the user together with the sign-in result.
	 */
	@Override
	public ComResult SignInAndGetUser(String account, String password,
			String signType, String cardimsi, String phone, String simCode,
			String clientMark, String weixinhao) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("account", account.trim());
		httpHelper.Put("password", password.trim());
		httpHelper.Put("signType", signType.trim());
		httpHelper.Put("cardimsi", cardimsi);
		httpHelper.Put("phone", phone);
		httpHelper.Put("simCode", simCode);
		httpHelper.Put("weixinhao", weixinhao);
		httpHelper.Put("clientType", "Android");
		httpHelper.Put("clientMark", clientMark);
		ComResult com;
		try {
			String retString = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/" + "SignInAndGetUserPlus",
					requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				com = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					JSONObject object = jsonObject.getJSONObject("obj");
					if (object == null || "null".equals(object)
							|| "".equals(object)) {
						com = new ComResult(success, jsonObject
								.getString("msg"));
					} else {
						SystemUser cardInfo = new SystemUser();
						cardInfo.setName(object.getString("name"));
						// A missing wxh is stored as an empty string instead of failing the call.
						try {
							cardInfo.setWxh(object.getString("wxh"));
						} catch (Exception ex) {
							cardInfo.setWxh("");
						}
						cardInfo.setAccount(object.getString("account"));
						// A "|" in cardno marks several accounts. For "a|b|c", ismoraccount is
						// true, accounts is [a, b, c] and cardNo is "a". String.split drops
						// trailing empty parts, so "a|" gives [a].
						String cardnos = object.getString("cardno");
						if (cardnos.contains("|")) {
							cardInfo.setIsmoraccount(true);
							List<String> aco = new ArrayList<String>();
							String[] acc = cardnos.split("\\|");
							for (String acs : acc) {
								aco.add(acs);
							}
							cardInfo.setAccounts(aco);
							cardInfo.setCardNo(acc[0]);
						} else {
							cardInfo.setIsmoraccount(false);
							cardInfo.setCardNo(object.getString("cardno"));
						}
						cardInfo.setSno(object.getString("sno"));
						cardInfo.setEmail(object.getString("email"));
						cardInfo.setPhone(object.getString("phone"));
						cardInfo.setId(object.getInt("id"));
						// gender and myfuncs are optional and share one try, so a missing gender
						// also leaves myfuncs unread.
						try {
							cardInfo.setGender(object.getString("gender"));
							cardInfo.setMyFuncs(object.getString("myfuncs"));
						} catch (Exception e) {
							System.out
									.println("this action is old,doesnot have return myfuncs");
						}
						// msg is read even on success, so a reply without it fails the call as a
						// network error.
						com = new ComResult(success, jsonObject
								.getString("msg"), cardInfo);
					}
				} else {
					com = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Sends only the phone number, with no session value.
	 */
	public ComResult GetSmsPwd(String phone_num) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("phone", phone_num);
		ComResult com;
		try {
			String ret = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/GetSmsPwd", requestMethod, contentType);
			com = GetResultFromNormalJsonString(ret);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * The caller supplies the full URL, which is not built from serverUrl, and one form parameter
	 * whose name is also chosen by the caller.
	 */
	public ComResult GetSnoByCasLogin(String url, String name,
			String value) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put(name, value);
		ComResult com;
		try {
			String ret = httpHelper.DoConnection(url, requestMethod, contentType);
			com = GetResultFromNormalJsonString(ret);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Needs the session value plus pwd along with the new wxh.
	 */
	@Override
	public ComResult UpdateWxh(String sk, String wxh, String pwd) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sk);
		httpHelper.Put("wxh", wxh);
		httpHelper.Put("pwd", pwd);
		ComResult com;
		try {
			String ret = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/UpdateWxh", requestMethod, contentType);
			com = GetResultFromNormalJsonString(ret);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Sends only the given code; the reply is interpreted by GetResultFromNormalJsonString.
	 */
	public ComResult JaGetSno(String code) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("code", code);
		ComResult com;
		try {
			String ret = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/JaGetSno", requestMethod, contentType);
			com = GetResultFromNormalJsonString(ret);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * The payPwd argument is sent under the key pwd, together with the session value and smsCode.
	 */
	public ComResult ZJU_Unfi(String smsCode, String payPwd, String sk) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", sk);
		httpHelper.Put("smsCode", smsCode);
		httpHelper.Put("pwd", payPwd);
		ComResult com;
		try {
			String ret = httpHelper.DoConnection(serverUrl
					+ "/Api/Account/ZJU_Unfi", requestMethod, contentType);
			com = GetResultFromNormalJsonString(ret);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}
}
