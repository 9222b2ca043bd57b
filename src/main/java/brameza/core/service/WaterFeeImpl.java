/*
 * Fetches payment types, campus and building lists and a room balance, and submits a payment,
 * against the server's WaterFee API. Each public method builds an HttpHelper and Puts its request
 * parameters. It then sends to serverUrl plus "/Api/WaterFee/" plus an action name and turns the
 * JSON reply of shape {success, msg, obj} into a ComResult. The list methods share
 * getLookUpsFromJsonArray and getLookUpFromJson, where a selector value decides how each array
 * entry is mapped. Each call assigns the inherited httpHelper field, the one piece of state the
 * methods share.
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

public class WaterFeeImpl extends BaseService {

    /**
     * Selector values passed to getLookUpsFromJsonArray; getLookUpFromJson maps only
     * POWERFEE_TYPE, XIAOQU and BUILD, and any other value makes it return null so the entry is
     * dropped.
     */
    private static int POWERFEE_TYPE = 1;
    private static int XIAOQU = 2;
    private static int BUILD = 3;
    private static int ISEXIST = 4;
    private static int BLANCE = 5;
    private static int DOPAY = 6;

    /**
     * @param ServerUrl 服务器地址
     */
    public WaterFeeImpl(String ServerUrl, Context context) {
        super(ServerUrl, context);

    }

    /**
     * 获取支付方式列表
     */
    public ComResult GetPayTypeList() {
        ComResult cr = null;
        String _result = null;
        // Each call assigns a new helper to the inherited field before adding its own parameters;
        // this method adds none.
        httpHelper = new HttpHelper(context);

        try {
            String url = serverUrl + "/Api/WaterFee/" + "GetPayTypeList";
            _result = httpHelper.DoConnection(url, requestMethod, contentType);

            // A null or empty reply is reported as a network failure rather than parsed.
            if (StringUtil.isNullOrEmpty(_result))
            {
                cr = new ComResult(false, "网络异常，请稍后再试");
            }
            else
            {
                JSONObject json = new JSONObject(_result);
                // A missing or non-boolean "success" makes getBoolean throw, which the catch below
                // turns into the network message.
                boolean reportSuccess = json.getBoolean("success");

                if (reportSuccess)
                {
                    // getString yields the text of "obj", so a JSON null or the string "null" in
                    // any case means no data; an array compares as its JSON text and passes.
                    if (!json.getString("obj").equalsIgnoreCase("null")) {

                        JSONArray DataArray = json
                                .getJSONArray("obj");

                        // Returns null for an empty array and skips entries it cannot map, so both
                        // null and an empty list mean no usable items.
                        List<LookUp> data = getLookUpsFromJsonArray(DataArray, POWERFEE_TYPE);
                        if (data == null || data.isEmpty()) {
                            cr = new ComResult(reportSuccess, "获取数据为空");
                        }
                        else {
                            cr = new ComResult(reportSuccess, "", data);
                        }


                    } else {
                        cr = new ComResult(reportSuccess, "获取数据为空");
                    }

                }
                else
                {
                    // When success is false the server's msg is passed through; a reply without
                    // msg throws and ends in the catch.
                    cr = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }

        return cr;
    }

    /**
     * 获取校区列表
     */
    public ComResult GetXiaoQu(String paytypecode,String token) {
        ComResult cr = null;
        String _result = null;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode",paytypecode);
        // The token travels as the iPlanetDirectoryPro request parameter in this and the later
        // calls.
        httpHelper.Put("iPlanetDirectoryPro",token);
        try {
            String url = serverUrl + "/Api/WaterFee/" + "GetXiaoQu";
            _result = httpHelper.DoConnection(url, requestMethod, contentType);

            if (StringUtil.isNullOrEmpty(_result))
            {
                cr = new ComResult(false, "网络异常，请稍后再试");
            }
            else
            {
                JSONObject json = new JSONObject(_result);
                boolean reportSuccess = json.getBoolean("success");

                if (reportSuccess)
                {
                    if (!json.getString("obj").equalsIgnoreCase("null")) {

                        JSONArray DataArray = json
                                .getJSONArray("obj");

                        // Campus entries carry only Name and Value; see getLookUpFromJson.
                        List<LookUp> data = getLookUpsFromJsonArray(DataArray, XIAOQU);
                        if (data == null || data.isEmpty()) {
                            cr = new ComResult(reportSuccess, "获取数据为空");
                        }
                        else {
                            cr = new ComResult(reportSuccess, "", data);
                        }


                    } else {
                        cr = new ComResult(reportSuccess, "获取数据为空");
                    }

                }
                else
                {
                    cr = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }

        return cr;
    }

    /**
     * 获取楼栋列表
     * @param paytypecode 支付方式
     * @param xiaoqu 校区
     */
    public ComResult GetBuild(String paytypecode,String xiaoqu,String token) {
        ComResult cr = null;
        String _result = null;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode",paytypecode);
        // Narrows the building list by the chosen pay type and campus values.
        httpHelper.Put("xiaoqu",xiaoqu);
        httpHelper.Put("iPlanetDirectoryPro",token);
        try {
            String url = serverUrl + "/Api/WaterFee/" + "GetBuild";
            _result = httpHelper.DoConnection(url, requestMethod, contentType);

            if (StringUtil.isNullOrEmpty(_result))
            {
                cr = new ComResult(false, "网络异常，请稍后再试");
            }
            else
            {
                JSONObject json = new JSONObject(_result);
                boolean reportSuccess = json.getBoolean("success");

                if (reportSuccess)
                {
                    if (!json.getString("obj").equalsIgnoreCase("null")) {

                        JSONArray DataArray = json
                                .getJSONArray("obj");

                        List<LookUp> data = getLookUpsFromJsonArray(DataArray, BUILD);
                        if (data == null || data.isEmpty()) {
                            cr = new ComResult(reportSuccess, "获取数据为空");
                        }
                        else {
                            cr = new ComResult(reportSuccess, "", data);
                        }


                    } else {
                        cr = new ComResult(reportSuccess, "获取数据为空");
                    }

                }
                else
                {
                    cr = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }

        return cr;


    }

    /**
     * 获取余额，成功时结果对象为 Float
     */
    public ComResult GetBalance(String paytypecode,String xiaoqu,String build,
                                String room,String token,String buildname) {
        ComResult cr = null;
        String _result = null;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode",paytypecode);
        httpHelper.Put("xiaoqu",xiaoqu);
        httpHelper.Put("build",build);
        httpHelper.Put("room",room);
        httpHelper.Put("iPlanetDirectoryPro",token);
        httpHelper.Put("buildname",buildname);
        try {
            String url = serverUrl + "/Api/WaterFee/" + "GetBanlace";
            _result = httpHelper.DoConnection(url, requestMethod, contentType);

            if (StringUtil.isNullOrEmpty(_result))
            {
                cr = new ComResult(false, "网络异常，请稍后再试");
            }
            else
            {
                JSONObject json = new JSONObject(_result);
                boolean reportSuccess = json.getBoolean("success");

                if (reportSuccess)
                {
                    if (!json.getString("obj").equalsIgnoreCase("null")) {

                        // obj is read as text and then parsed, so "12.5" or 12.5 both give 12.5f;
                        // a non-numeric value throws NumberFormatException and the catch reports
                        // it as a network error.
                        float data = Float.parseFloat( json.getString("obj"));

                            // Boxed as Float so the ComResult can carry it as its object.
                            cr = new ComResult(reportSuccess, "", Float.valueOf(data));


                    } else {
                        cr = new ComResult(reportSuccess, "获取数据为空");
                    }

                }
                else
                {
                    cr = new ComResult(false, json.getString("msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }

        return cr;
    }

    /**
     * Converts each element with getLookUpFromJson; an element that is not a JSON object throws
     * JSONException out to the calling method.
     */
    private List<LookUp> getLookUpsFromJsonArray(JSONArray dataArray,int which) throws JSONException {
        int totalNum = dataArray.length();

        // An empty array returns null rather than an empty list, which is why callers test both.
        if (totalNum > 0) {
            LookUp data = null;
            List<LookUp> moreSettingItems =new ArrayList<LookUp>();

            for (int i = 0; i < totalNum; i++) {
                JSONObject data_Json = dataArray.getJSONObject(i);
                data = getLookUpFromJson(data_Json,which);
                if (data != null) {
                    moreSettingItems.add(data);
                }
            }

            return moreSettingItems;
        } else {
            return null;
        }
    }


    /**
     * POWERFEE_TYPE reads ID, Code, Value and Name, while XIAOQU and BUILD read Name and Value
     * only. A missing key yields null, so that entry is skipped.
     */
    private LookUp getLookUpFromJson(JSONObject json,int which) {
        LookUp data = null;

        try {
            if(which == POWERFEE_TYPE)
            {
                data = new LookUp();
                // ID arrives as a string and is parsed; a non-numeric ID throws
                // NumberFormatException, which the JSONException catch does not handle, so it
                // reaches the public method's catch and fails the whole list.
                data.setID(Integer.parseInt(json.getString("ID")));
                data.setCode(json.getString("Code"));
                data.setValue(json.getString("Value"));
                data.setName(json.getString("Name"));
            }
            else if(which == XIAOQU || which == BUILD)
            {
                data = new LookUp();
                data.setName(json.getString("Name"));
                data.setValue(json.getString("Value"));
            }

        } catch (JSONException e) {
            data = null;
            e.printStackTrace();
        }

        return data;
    }



    /**
     * 支付水电费
     *paytypecode 支付方式的code
     pwd 支付密码
     xiaoqu 缴费校区
     xiaoquName 校区名
     build 楼号
     buildName 楼号的name
     room 房号
     amount 充值金额
     unit 单位名
     bankpwd 银行卡密码
     */
    public ComResult DoWaterPay(String paytypecode, String pwd, String xiaoqu,
                                String xiaoquName, String build,
                                String buildName, String room,String amount,String cookie, String unit, String bankpwd) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("paytypecode",paytypecode);
        httpHelper.Put("pwd",pwd);
        httpHelper.Put("xiaoqu",xiaoqu);
        httpHelper.Put("xiaoquName",xiaoquName);
        httpHelper.Put("build",build);
        httpHelper.Put("buildName",buildName);
        httpHelper.Put("room",room);
        httpHelper.Put("amount",amount);
        httpHelper.Put("iPlanetDirectoryPro",cookie);
        // Unlike the lookups, this call adds clientType "Android" to the payment fields, and the
        // cookie argument is sent as iPlanetDirectoryPro.
        httpHelper.Put("clientType", "Android");
        httpHelper.Put("unit", unit);
        httpHelper.Put("bankpwd", bankpwd);
        String _result = null;
        try {
            String url = serverUrl + "/Api/WaterFee/" + "DoPay";
            _result = httpHelper.DoConnection(url, requestMethod, contentType);

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Reading the reply, including a null one, is left to the inherited
        // GetResultFromNormalJsonString.
        return GetResultFromNormalJsonString(_result);
    }
}
