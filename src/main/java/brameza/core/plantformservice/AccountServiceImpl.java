/*
 * Implements account operations against the school platform server: password sign-in, sign-in that
 * also returns the user profile, fetching the profile for a session key, listing the available
 * sign-in types and updating the wxh value. Each method builds an HttpHelper with the school code
 * plus its own form fields. It posts them to an endpoint constant inherited from BaseService,
 * using the inherited requestMethod and contentType, and turns the JSON reply into a ComResult.
 * Failures inside each try block reach callers as a ComResult with success false and the generic
 * network-error message, not as exceptions.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IAccountService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LoginInfo;
import brameza.core.domain.SystemUser;

public class AccountServiceImpl extends BaseService implements IAccountService {

    public AccountServiceImpl(String serverUrl, String SchoolCode,
                              Context context) {
        super(serverUrl, SchoolCode, context);
    }

    /**
     * 登陆
     */
    @Override
    public ComResult SignIn(String account, String password, String signType,
                            String cardimsi, String phone, String clientMark) {
        ComResult result = null;
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        // account, password and signType are trimmed before the try block, so a null for any of
        // them throws NullPointerException to the caller instead of producing the network-error
        // result; cardimsi and phone are sent as given.
        httpHelper.Put("account", account.trim());
        httpHelper.Put("password", password.trim());
        httpHelper.Put("signType", signType.trim());
        httpHelper.Put("cardimsi", cardimsi);
        httpHelper.Put("phone", phone);
        httpHelper.Put("clientType", "Android");
        httpHelper.Put("clientMark", clientMark);

        try {

            String ret = httpHelper.DoConnection(SignInForMobile, requestMethod,
                    contentType);
            // Reading the reply is left to the inherited GetResultFromNormalJsonString, unlike
            // GetUser, which reads the fields itself.
            result = GetResultFromNormalJsonString(ret);
        } catch (Exception e) {

            e.printStackTrace();
            // Covers both transport failures and JSON parse errors; the message tells the user the
            // network is unavailable and to try again later.
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * 获取用户
     */
    @Override
    public ComResult GetUser(String sk) {

        ComResult result = null;
        HttpHelper httpHelper = new HttpHelper(context);

        httpHelper.Put("schoolCode", SchoolCode);
        // The session key is sent under the parameter name iPlanetDirectoryPro, as in UpdateWxh
        // and the notice service.
        httpHelper.Put("iPlanetDirectoryPro", sk);
        try {

            String ret = httpHelper.DoConnection(GetUserInfo, requestMethod,
                    contentType);
            // A null or empty body is treated as a network failure, without any attempt to parse
            // it.
            if (StringUtil.isNullOrEmpty(ret)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject retjson = new JSONObject(ret);

                boolean succes = retjson.getBoolean("success");
                if (succes) {
                    JSONObject obj = retjson.getJSONObject("obj");
                    SystemUser item = new SystemUser();
                    // Every profile field is read with a strict getter, so a reply missing any one
                    // of them (for example no email) throws JSONException, and the caller gets the
                    // network-error result instead of a partial user.
                    item.setName(obj.getString("name"));
                    item.setAccount(obj.getString("account"));
                    item.setCardNo(obj.getString("cardno"));
                    item.setSno(obj.getString("sno"));
                    item.setEmail(obj.getString("email"));
                    item.setPhone(obj.getString("phone"));
                    item.setId(obj.getInt("id"));
                    result = new ComResult(succes, "", item);
                } else {
                    // On failure the server's own msg is passed through; a reply that lacks msg
                    // also falls into the catch below.
                    result = new ComResult(succes, retjson.getString("msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @Override
    public ComResult GetLoginInfo() {
        ComResult rComResult = null;
        try {
            HttpHelper httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolCode", SchoolCode);
            // An empty account is sent, so the sign-in types returned are not tied to a particular
            // user.
            httpHelper.Put("account", "");

            String ret = httpHelper.DoConnection(GetSignType, requestMethod,
                    contentType);
            if (StringUtil.isNullOrEmpty(ret)) {
                rComResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(ret);
                boolean isSuccess = jsonObject.getBoolean("success");
                if (isSuccess) {
                    JSONArray jsSchools = jsonObject.getJSONArray("obj");
                    List<LoginInfo> loginInfos = getLoginInfosFromJsonArray(jsSchools);
                    // The helper returns null for an empty array, so an empty obj yields success
                    // true with the "data is empty" message and no list.
                    if (loginInfos == null || loginInfos.isEmpty()) {
                        rComResult = new ComResult(isSuccess, "获取数据为空");
                    } else {
                        rComResult = new ComResult(isSuccess, "", loginInfos);
                    }
                } else {
                    rComResult = new ComResult(isSuccess,
                            jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rComResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return rComResult;
    }

    /**
     * Converts each element of the array in order, and returns null rather than an empty list when
     * there are no elements; GetLoginInfo relies on that for its empty check.
     */
    private List<LoginInfo> getLoginInfosFromJsonArray(JSONArray jsSchools)
            throws JSONException {
        int len = jsSchools.length();
        if (len > 0) {
            List<LoginInfo> notices = new ArrayList<LoginInfo>();
            for (int i = 0; i < len; i++) {
                JSONObject object = jsSchools.getJSONObject(i);
                LoginInfo item = getLoginInfoFromJson(object);
                if (notices != null) {
                    notices.add(item);
                }
            }
            return notices;
        }
        return null;
    }

    /**
     * Fields are set in the order ID, Code, Name, Value inside one try, so the first missing key
     * stops the rest. An object lacking Code keeps its ID but leaves Code, Name and Value unset,
     * and it is still returned and added to the list.
     */
    private LoginInfo getLoginInfoFromJson(JSONObject object) {
        LoginInfo loginInfo = new LoginInfo();
        try {
            loginInfo.setID(object.getString("ID"));
            loginInfo.setCode(object.getString("Code"));
            loginInfo.setName(object.getString("Name"));
            loginInfo.setValue(object.getString("Value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * 用户登录并获取用户
     */
    @Override
    public ComResult SignInAndGetUser(String account, String password,
                                      String signType, String cardimsi, String phone, String simCode,
                                      String clientMark, String weixinhao) {
        // Sends the sign-in fields plus simCode and weixinhao to SignInAndGetUserPlus and, on
        // success, builds the SystemUser from the same reply, so no second GetUser request is
        // needed.
        ComResult result = null;
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("account", account.trim());
        httpHelper.Put("password", password.trim());
        httpHelper.Put("signType", signType.trim());
        httpHelper.Put("cardimsi", cardimsi);
        httpHelper.Put("phone", phone);
        httpHelper.Put("simCode", simCode);
        httpHelper.Put("clientType", "Android");
        httpHelper.Put("weixinhao", weixinhao);
        httpHelper.Put("clientMark", clientMark);

        try {

            String ret = httpHelper.DoConnection(SignInAndGetUserPlus,
                    requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(ret)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject retjson = new JSONObject(ret);
                boolean succes = retjson.getBoolean("success");
                if (succes) {
                    JSONObject obj = retjson.getJSONObject("obj");
                    boolean isnull = (obj == null) || "null".equals(obj)
                            || "".equals(obj);
                    if (isnull) {
                        result = new ComResult(succes, retjson.getString("msg"));
                    } else {

                        SystemUser item = new SystemUser();
                        item.setName(obj.getString("name"));
                        // wxh is optional: a reply without it stores an empty string rather than
                        // failing the whole sign-in.
                        try {
                            item.setWxh(obj.getString("wxh"));
                        } catch (Exception e) {
                            item.setWxh("");
                        }
                        // The remaining core fields are mandatory; if one is missing, the outer
                        // handler reports it as a network error.
                        item.setAccount(obj.getString("account"));
                        item.setCardNo(obj.getString("cardno"));
                        item.setSno(obj.getString("sno"));
                        item.setEmail(obj.getString("email"));
                        item.setPhone(obj.getString("phone"));
                        item.setId(obj.getInt("id"));
                        // gender and myfuncs share one try, so when gender is absent, myfuncs is
                        // skipped as well and both keep whatever value a new SystemUser starts
                        // with.
                        try {
                            item.setGender(obj.getString("gender"));
                            item.setMyFuncs(obj.getString("myfuncs"));
                        } catch (Exception e) {
                            System.out
                                    .println("this action is old,doesnot have return myfuncs");
                            // 字段不存在，返回null异常，兼容旧版本的接口
                        }
                        // Unlike GetUser, this method keeps the server's msg even on success.
                        result = new ComResult(succes, retjson.getString("msg"),
                                item);
                    }
                } else {
                    result = new ComResult(false, retjson.getString("msg"));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @Override
    public ComResult UpdateWxh(String sessionKey, String wxh, String pwd) {
        ComResult result = null;
        // Unlike the other methods here, the helper goes into the inherited httpHelper field
        // instead of a local variable.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", sessionKey);
        httpHelper.Put("wxh", wxh);
        httpHelper.Put("pwd", pwd);

        try {
            // The password is sent along with the new wxh, and reading the reply is left to
            // GetResultFromNormalJsonString.
            String ret = httpHelper.DoConnection(UpdateWxh, requestMethod,
                    contentType);
            result = GetResultFromNormalJsonString(ret);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }
}
