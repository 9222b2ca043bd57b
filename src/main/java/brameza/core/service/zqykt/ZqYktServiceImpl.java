/*
 * Calls the system and account endpoints for app configuration and sign-in, turning each JSON
 * reply into a ComResult. Both methods post form fields through a new HttpHelper to serverUrl with
 * the inherited requestMethod and contentType. Each maps an empty reply or a caught exception to a
 * failed result with the generic network message.
 */
package brameza.core.service.zqykt;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.zqykt.IZqYktService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.SystemUser;
import brameza.core.service.BaseService_zq;
import brameza.core.utils.JsonHelper;

public class ZqYktServiceImpl extends BaseService_zq implements IZqYktService {
    public ZqYktServiceImpl(String serverUrl, Context context) {
        super(serverUrl, context);
    }


    /*
 * 获取应用配置信息
 */
    @Override
    public ComResult GetAppInfo(String clientType) {
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("clientType", clientType);

            String retString = httpHelper.DoConnection(serverUrl + "/Api/System/" + "GetAppConfig", requestMethod, contentType);

            // Keys come from LookUpKV.getK and values from getV. A repeated key keeps the last
            // value, and an empty list gives an empty map.
            Map<String, String> returnmap = new HashMap<String, String>();
            if (!StringUtil.isNullOrEmpty(retString)) {
                ComResult retObj = JsonHelper.GetItemList(retString, LookUpKV.class);
                boolean success = retObj.isSuccess();
                // A null list here throws inside the try and becomes the generic failure. The
                // success flag and message of retObj pass through unchanged, so a false success
                // still carries the map.
                List<LookUpKV> retlist = (List<LookUpKV>) retObj.getObject();
                for (int i = 0; i < retlist.size(); i++) {
                    LookUpKV kv = retlist.get(i);
                    returnmap.put(kv.getK(), kv.getV());
                }
                result = new ComResult(success, retObj.getMessage(), returnmap);
            } else {
                result = new ComResult(false, "网络异常，请稍后再试");
            }
        } catch (Exception e) {
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }


    /*
 * 登陆并获取用户信息
 */
    @Override
    public ComResult SignInAndGetUser(String account, String password, String signType, String cardimsi, String phone, String simCode, String clientMark) {
        // Uses a local helper rather than the inherited field. account, password and signType are
        // trimmed before the try, so a null one throws out of this method instead of producing a
        // failed ComResult.
        HttpHelper httpHelper = new HttpHelper(context);

        httpHelper.Put("account", account.trim());
        httpHelper.Put("password", password.trim());
        httpHelper.Put("signType", signType.trim());
        httpHelper.Put("cardimsi", cardimsi);
        httpHelper.Put("phone", phone);
        httpHelper.Put("simCode", simCode);
        httpHelper.Put("clientType", "Android");
        httpHelper.Put("clientMark", clientMark);

        ComResult result;
        try {
            String retString = httpHelper.DoConnection(serverUrl + "/Api/Account/" + "SignInAndGetUserPlus", requestMethod, contentType);
            if(StringUtil.isNullOrEmpty(retString))
            {
                result = new ComResult(false, "网络异常，请稍后再试");
            }
            else
            {
                JSONObject jobj = new JSONObject(retString);
                boolean success = jobj.getBoolean("success");
                if(success) {
                    // getJSONObject throws when obj is missing or not an object, and the outer
                    // catch reports that as the generic failure.
                    JSONObject obj = jobj.getJSONObject("obj");
                    if (obj == null || "null".equals(obj) || "".equals(obj)) {
                        result = new ComResult(success, jobj.getString("msg"));
                    } else {
                        SystemUser cardInfo = new SystemUser();
                        cardInfo.setName(obj.getString("name"));
                        cardInfo.setAccount(obj.getString("account"));
                        cardInfo.setCardNo(obj.getString("cardno"));
                        cardInfo.setSno(obj.getString("sno"));
                        cardInfo.setEmail(obj.getString("email"));
                        cardInfo.setPhone(obj.getString("phone"));
                        // getInt also accepts a numeric string such as "42". A missing or
                        // non-numeric id fails the whole sign-in.
                        cardInfo.setId(obj.getInt("id"));
                        // gender and myfuncs are optional, so the user is still returned without
                        // them. Because gender is read first, a missing gender also leaves myfuncs
                        // unset.
                        try {
                            cardInfo.setGender(obj.getString("gender"));
                            cardInfo.setMyFuncs(obj.getString("myfuncs"));
                        } catch (Exception e) {
                            System.out.println("this action is old,doesnot have return myfuncs");
                        }
                        result = new ComResult(success, jobj.getString("msg"), cardInfo);
                    }
                }
                else
                {
                    result = new ComResult(false, jobj.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }


}
