/*
 * Talks to the network-fee endpoints under /Api/SynNetFee to list fee types, read a balance and
 * make a payment. Each public method fills the inherited httpHelper, calls DoConnection, and reads
 * the JSON reply's success, obj and msg fields into a ComResult. An empty reply or any exception
 * inside the try becomes a failed result with a fixed network-error message, while server-side
 * failures carry the server's msg. The two private helpers turn GetNetFeeType's obj array into
 * LookUp items.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;

public class NetFeeImpl extends BaseService {

    public NetFeeImpl(String ServerUrl, Context context) {
        super(ServerUrl, context);
    }

    //获取网费种类
    public ComResult GetNetFeeType() {
        httpHelper = new HttpHelper(context);

        ComResult result = null;
        try {
            String retString = httpHelper.DoConnection(serverUrl + "/Api/SynNetFee/" + "GetNetFeeType", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // getString renders obj as text, so a JSON null in obj is caught here by its
                    // text form before getJSONArray is tried. Such a reply still counts as
                    // success, with the empty-data message.
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        List<LookUp> lookUps = this.getLookUpsFromJsonArray(array);
                        // getLookUpsFromJsonArray returns null for an empty array and may drop
                        // malformed entries, so both null and an empty list end in the empty-data
                        // message with success still true.
                        if (lookUps == null || lookUps.isEmpty()) {
                            result = new ComResult(success, "获取数据为空");
                        } else {
                            result = new ComResult(success, "", lookUps);
                        }
                    } else {
                        result = new ComResult(success, "获取数据为空");
                    }
                } else {
                    result = new ComResult(false, jsonObject.getString("msg"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    // 获取余额 参数1为支付方式
    public ComResult GetBalance(String paytype, String xiaoqu, String account) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytype", paytype);
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("account", account);
        ComResult result = null;
        try {
            String retString = httpHelper.DoConnection(serverUrl + "/Api/SynNetFee/" + "GetBalance", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        // The balance is kept as the raw text of obj, not parsed into a number,
                        // and the server's msg is passed along with it.
                        String blance = jsonObject.getString("obj");
                        // get throws if msg is absent, which sends a successful balance reply
                        // without msg to the network-error result.
                        String msg = jsonObject.get("msg").toString();
                        result = new ComResult(success, msg + "", blance);
                    } else {
                        result = new ComResult(success, "获取数据为空");
                    }
                } else {
                    result = new ComResult(false, jsonObject.getString("msg"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

	/*
     * 参数1为支付方式 参数3为网费小区 参数7为充值金额
	 *参数9为 cookie值 参数10  为sms验证码
	 */

    public ComResult DoPay(String paytype, String pwd, String xiaoqu, String xiaoquName, String sno, String account, String amount, String cardNO, String cookie, String smsCode, String pay_bankpwd) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytype", paytype);
        httpHelper.Put("pwd", pwd);
        httpHelper.Put("xiaoqu", xiaoqu);
        httpHelper.Put("xiaoquName", xiaoquName);
        httpHelper.Put("sno", sno);
        httpHelper.Put("account", account);
        httpHelper.Put("amount", amount);
        httpHelper.Put("cardNO", cardNO);
        // The cookie argument travels under the key iPlanetDirectoryPro, and clientType below is
        // fixed to Android.
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        httpHelper.Put("smsCode", smsCode);
        httpHelper.Put("bankpwd", pay_bankpwd);
        httpHelper.Put("clientType", "Android");
        ComResult result = null;
        try {
            String retString = httpHelper.DoConnection(serverUrl + "/Api/SynNetFee/" + "DoPay", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // On success only the server's msg is kept and the data is null, so callers
                    // must check the success flag, not the data.
                    result = new ComResult(success, jsonObject.getString("msg"), null);
                } else {
                    result = new ComResult(false, jsonObject.getString("msg"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }


    /**
     * Returns null, not an empty list, when the array is empty. Otherwise it keeps only the
     * entries getLookUpFromJson could build, so three entries where one lacks Code give a list of
     * two.
     */
    private List<LookUp> getLookUpsFromJsonArray(JSONArray array) throws JSONException {
        List<LookUp> lookUps = null;
        int count = array.length();
        if (count > 0) {
            lookUps = new ArrayList<LookUp>();
            for (int i = 0; i < count; i++) {
                LookUp lookUp = this.getLookUpFromJson(array.getJSONObject(i));
                if (lookUp != null) {
                    lookUps.add(lookUp);
                }
            }
        }
        return lookUps;
    }

    /**
     * A JSONException from any missing key yields null, and the entry is skipped. A non-numeric ID
     * instead throws NumberFormatException, which is not caught here and turns the whole
     * GetNetFeeType call into the network-error result.
     */
    private LookUp getLookUpFromJson(JSONObject jsonObject) {
        LookUp lookUp = null;
        try {
            lookUp = new LookUp();
            lookUp.setID(Integer.parseInt(jsonObject.getString("ID")));
            lookUp.setCode(jsonObject.getString("Code"));
            lookUp.setValue(jsonObject.getString("Value"));
            lookUp.setName(jsonObject.getString("Name"));
        } catch (JSONException e) {
            lookUp = null;
            e.printStackTrace();
        }
        return lookUp;
    }
}
