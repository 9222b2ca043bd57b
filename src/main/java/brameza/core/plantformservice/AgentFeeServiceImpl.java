/*
 * Wraps a school fee-payment web API. Each public method builds a fresh HttpHelper holding the
 * caller's token under iPlanetDirectoryPro and a school code, which is the inherited SchoolCode
 * except in GetFeeByCode. It sends the request to an inherited endpoint name using the inherited
 * request method and content type, then turns the reply into a ComResult. List endpoints read a
 * success/msg/obj envelope and map each obj element into an AgentFee through a private
 * array-walker and item-mapper pair. Detail endpoints map a single obj object inline. Every public
 * method catches any exception and returns a failed ComResult with the network-error message.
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
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.AgentFee;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.utils.JsonHelper;

/**
 * Declares no fields of its own. The context, SchoolCode, requestMethod and contentType values,
 * and the endpoint names passed to DoConnection, are not declared here and come through
 * BaseService.
 */
public class AgentFeeServiceImpl extends BaseService implements IAgentFeeService {

    /**
     * Passes the three values to BaseService. Most requests below then send the SchoolCode set
     * here as schoolCode.
     */
    public AgentFeeServiceImpl(String serverUrl, String SchoolCode,
                               Context context) {
        super(serverUrl, SchoolCode, context);
    }

    /**
     * Fetches one page of uncalled fees. pageIndex and pageSize are sent unchanged, with no range
     * check, so a zero or negative value reaches the server as is.
     */
    @Override
    public ComResult GetUncalledFee(String token, int pageIndex, int pageSize) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);

        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetUncalledFee,
                    requestMethod, contentType);
            // A null or empty reply becomes the network-error result without being parsed. Any
            // other non-JSON text throws in the JSONObject constructor and reaches the same
            // message through the catch.
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                // getBoolean throws when success is absent or not boolean-like, so such a reply is
                // also reported as a network error.
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // obj is first read as text. A JSON null, which reads as the text null, is
                    // then reported as empty data instead of making getJSONArray throw.
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        List<AgentFee> list_grades = getAgentFeeListFromJsonArray(array);
                        // The helper returns null for an empty array, and an empty list when every
                        // element failed to map. Both cases give success true with the empty-data
                        // message, so callers must look at the data and not only the flag.
                        if (list_grades == null || list_grades.isEmpty()) {
                            result = new ComResult(success, "获取数据为空");
                        } else {
                            result = new ComResult(success, "", list_grades);
                        }
                    } else {
                        result = new ComResult(success, "获取数据为空");
                    }
                } else {
                    // If msg is missing this getString throws, and the failure is reported with
                    // the network-error message instead of the server's text.
                    result = new ComResult(false,
                            jsonObject.getString("msg"));
                }

            }
        } catch (Exception e) {
            // Parse errors, missing fields and connection failures all arrive here, so the message
            // cannot tell them apart.
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Same flow as GetUncalledFee, but against the GetUncalledFeeByCode endpoint. It sends the
     * schoolcode argument under the lower-case key schoolcode instead of the inherited SchoolCode.
     */
    @Override
    public ComResult GetFeeByCode(String token, String schoolcode,
                                  int pageIndex, int pageSize) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        httpHelper.Put("schoolcode", schoolcode);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetUncalledFeeByCode,
                    requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        List<AgentFee> list_grades = getAgentFeeListFromJsonArray(array);
                        if (list_grades == null || list_grades.isEmpty()) {
                            result = new ComResult(success, "获取数据为空");
                        } else {
                            result = new ComResult(success, "", list_grades);
                        }
                    }else {
                        result = new ComResult(success, "获取数据为空");
                    }
                } else {
                    result = new ComResult(false,
                            jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;

    }

    /**
     * Walks the array in order and keeps only the items the mapper accepts. For example, given
     * [{ID:1,RawAmount:"10.5",RealAmount:"9",Name:"A"},{ID:2,Name:"B"}], the second item lacks
     * RawAmount, maps to null and is skipped, so a one-element list comes back. An element that is
     * not an object makes getJSONObject throw out of the whole call.
     */
    private List<AgentFee> getAgentFeeListFromJsonArray(JSONArray array)
            throws JSONException {
        int count = array.length();
        if (count > 0) {
            List<AgentFee> list = new ArrayList<AgentFee>();
            for (int i = 0; i < count; i++) {
                AgentFee noPayFee = getAgentFeeFromJson(array
                        .getJSONObject(i));
                // A null from the mapper means that item had a missing or mistyped field. It is
                // dropped without affecting its neighbours.
                if (noPayFee != null) {
                    list.add(noPayFee);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Reads ID, RawAmount, RealAmount and Name, all required. Only a JSONException is caught here.
     * A present but non-numeric amount, for example "abc", makes Float.parseFloat throw
     * NumberFormatException, which escapes to the public method's catch and fails the whole
     * request.
     */
    private AgentFee getAgentFeeFromJson(JSONObject object) {
        AgentFee noPayFee = new AgentFee();
        try {
            noPayFee.setId(object.getInt("ID"));
            noPayFee.setRawAmount(Float.parseFloat(object
                    .getString("RawAmount")));
            noPayFee.setRealAmount(Float.parseFloat(object
                    .getString("RealAmount")));
            noPayFee.setName(object.getString("Name"));
            return noPayFee;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same envelope handling as GetUncalledFee, but the items are mapped by the variant 3 helpers.
     * Selectable fees therefore carry FeeTermID and Amount instead of RawAmount and RealAmount.
     */
    @Override
    public ComResult GetSelectableFee(String token, int pageIndex, int pageSize) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetSelectableFee,
                    requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        List<AgentFee> list_grades = getAgentFeeListFromJsonArray3(array);
                        if (list_grades == null || list_grades.isEmpty()) {
                            result = new ComResult(success, "获取数据为空");
                        } else {
                            result = new ComResult(success, "", list_grades);
                        }
                    }else {
                        result = new ComResult(success, "获取数据为空");
                    }
                } else {
                    result = new ComResult(false, jsonObject.getString("msg"));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Same walk as getAgentFeeListFromJsonArray, including null for an empty array and skipping of
     * unmapped items. The only difference is the item mapper it calls.
     */
    private List<AgentFee> getAgentFeeListFromJsonArray3(JSONArray array)
            throws Exception {
        int count = array.length();
        if (count > 0) {
            List<AgentFee> list = new ArrayList<AgentFee>();
            for (int i = 0; i < count; i++) {
                AgentFee noPayFee = getAgentFeeFromJson3(array
                        .getJSONObject(i));
                if (noPayFee != null) {
                    list.add(noPayFee);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Requires ID, FeeTermID, Amount and Name. A missing field returns null so the item is
     * skipped, while a non-numeric Amount throws out of the request as in getAgentFeeFromJson.
     */
    private AgentFee getAgentFeeFromJson3(JSONObject object) {

        AgentFee noPayFee = new AgentFee();
        try {
            noPayFee.setId(object.getInt("ID"));
            noPayFee.setFeeTermID(object.getInt("FeeTermID"));
            noPayFee.setAmount(Float.parseFloat(object.getString("Amount")));
            noPayFee.setName(object.getString("Name"));
            return noPayFee;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Identical flow to GetUncalledFee against the GetPaidFee endpoint. It uses the same mapper,
     * so paid items must also carry RawAmount and RealAmount or be skipped.
     */
    @Override
    public ComResult GetPaidFee(String token, int pageIndex, int pageSize) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetPaidFee,
                    requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        List<AgentFee> list_grades = getAgentFeeListFromJsonArray(array);
                        if (list_grades == null || list_grades.isEmpty()) {
                            result = new ComResult(success, "获取数据为空");
                        } else {
                            result = new ComResult(success, "", list_grades);
                        }
                    }else {
                        result = new ComResult(success, "获取数据为空");
                    }
                } else {
                    result = new ComResult(false,
                            jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Identical flow to GetPaidFee against the GetOutDateFee endpoint, with the same item mapping
     * and empty-data handling.
     */
    @Override
    public ComResult GetOutDateFee(String token, int pageIndex, int pageSize) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetOutDateFee,
                    requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        List<AgentFee> list_grades = getAgentFeeListFromJsonArray(array);
                        if (list_grades == null || list_grades.isEmpty()) {
                            result = new ComResult(success, "获取数据为空");
                        } else {
                            result = new ComResult(success, "", list_grades);
                        }
                    }else {
                        result = new ComResult(success, "获取数据为空");
                    }
                } else {
                    result = new ComResult(false,
                            jsonObject.getString("msg"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;

    }

    /**
     * Fetches one fee item by ID and returns a single AgentFee, not a list. There is no empty-data
     * branch: obj must be a JSON object holding all ten fields read below, or the request ends
     * with the network-error message.
     */
    @Override
    public ComResult GetFeeTermDetail(String token, int id) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("ID", id);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetFeeTermDetail,
                    requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // getJSONObject throws when obj is null or an array, so a successful reply
                    // without a detail object is reported as a network error.
                    JSONObject object = jsonObject.getJSONObject("obj");
                    AgentFee fee = new AgentFee();
                    fee.setStartDate(object.getString("StrStartDate"));
                    fee.setEndDate(object.getString("StrEndDate"));
                    fee.setMerc(object.getString("Merc"));
                    fee.setMercName(object.getString("MercName"));
                    fee.setId(object.getInt("ID"));
                    fee.setFeeTermID(object.getInt("FeeTermID"));
                    fee.setRawAmount(Float.parseFloat(object
                            .getString("RawAmount")));
                    fee.setRealAmount(Float.parseFloat(object
                            .getString("RealAmount")));
                    fee.setName(object.getString("Name"));
                    result = new ComResult(success, "", fee);
                } else {
                    // success is false on this branch, so passing the variable is the same as
                    // passing false.
                    result = new ComResult(success,
                            jsonObject.getString("msg"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Lists the payment tools for one item and pay type. The reply goes straight to
     * JsonHelper.GetItemList as LookUpNormal items, without the empty-reply check the list methods
     * above make.
     */
    @Override
    public ComResult GetPayTools(String token, int itemId, String payType) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("itemId", itemId);
        httpHelper.Put("payType", payType);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetPayTools,
                    requestMethod, contentType);
            result= JsonHelper.GetItemList(retString,LookUpNormal.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    @SuppressWarnings("unused")
    private List<AgentFee> GetPayToolsListFromJsonArray(JSONArray array)
            throws JSONException {
        int count = array.length();
        if (count > 0) {
            List<AgentFee> list = new ArrayList<AgentFee>();
            for (int i = 0; i < count; i++) {
                AgentFee noPayFee = getAgentFeeFromJson2(array
                        .getJSONObject(i));
                if (noPayFee != null) {
                    list.add(noPayFee);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    private AgentFee getAgentFeeFromJson2(JSONObject object) {
        AgentFee noPayFee = new AgentFee();
        try {
            noPayFee.setPayCode(object.getString("payCode"));
            noPayFee.setPayName(object.getString("payName"));
            return noPayFee;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as GetFeeTermDetail against the GetSelectFeeDetail endpoint. A single Amount
     * replaces RawAmount and RealAmount, so every listed field is required.
     */
    @Override
    public ComResult GetSelectFeeDetail(String token, int id) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("ID", id);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetSelectFeeDetail,
                    requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject object = jsonObject.getJSONObject("obj");
                    AgentFee fee = new AgentFee();
                    fee.setStartDate(object.getString("StrStartDate"));
                    fee.setEndDate(object.getString("StrEndDate"));
                    fee.setMerc(object.getString("Merc"));
                    fee.setMercName(object.getString("MercName"));
                    fee.setId(object.getInt("ID"));
                    fee.setFeeTermID(object.getInt("FeeTermID"));
                    fee.setAmount(Float.parseFloat(object.getString("Amount")));
                    fee.setName(object.getString("Name"));
                    result = new ComResult(success, "", fee);
                } else {
                    result = new ComResult(success,
                            jsonObject.getString("msg"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Calls the GetPayToolsInfo endpoint and maps each obj element to an AgentFee holding only
     * Name, Code and Value. Empty, null and failure replies are handled as in GetUncalledFee.
     */
    @Override
    public ComResult GetPayToolsInfo_bb(String token, String payType) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("payType", payType);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetPayToolsInfo,
                    requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        List<AgentFee> list_grades = getBalancesListFromJsonArray(array);
                        if (list_grades == null || list_grades.isEmpty()) {
                            result = new ComResult(success, "获取数据为空");
                        } else {
                            result = new ComResult(success, "", list_grades);
                        }

                    }else {
                        result = new ComResult(success, "获取数据为空");
                    }
                } else {
                    result = new ComResult(false, jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Same walk as the other list helpers: null for an empty array, and items that fail to map are
     * left out.
     */
    private List<AgentFee> getBalancesListFromJsonArray(JSONArray array)
            throws Exception {
        int count = array.length();
        if (count > 0) {
            List<AgentFee> list = new ArrayList<AgentFee>();
            for (int i = 0; i < count; i++) {
                AgentFee noPayFee = getBalancesFromJson(array
                        .getJSONObject(i));
                if (noPayFee != null) {
                    list.add(noPayFee);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * All three fields are read as strings, so unlike the fee mappers nothing here can throw a
     * number-format error. A missing field just drops the item.
     */
    private AgentFee getBalancesFromJson(JSONObject object) {

        AgentFee fee = new AgentFee();
        try {
            fee.setName(object.getString("Name"));
            fee.setCode(object.getString("Code"));
            fee.setValue(object.getString("Value"));
            return fee;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Sends the payment request with every argument passed through as given, the amount included
     * as a string. The reply is interpreted by the inherited GetResultFromNormalJsonString, and
     * only exceptions are mapped to the network-error message here.
     */
    @Override
    public ComResult DoUnicornPay(String token, int itemID, String tradeWay,
                                  String clientType, String accType, String accPwd,
                                  String amt, String payType) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("itemID", itemID);
        httpHelper.Put("tradeWay", tradeWay);
        httpHelper.Put("clientType", clientType);
        httpHelper.Put("accType", accType);
        httpHelper.Put("accPwd", accPwd);
        httpHelper.Put("amt", amt);
        httpHelper.Put("payType", payType);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(DoUnicornPay,
                    requestMethod, contentType);
            result = GetResultFromNormalJsonString(retString);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Like GetPayTools, but with no itemId and against the GetPayToolsSimpleInfo endpoint. The
     * reply is parsed by JsonHelper.GetItemList into LookUpNormal items.
     */
    @Override
    public ComResult GetPayToolsSimpleInfo(String token, String payType) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("payType", payType);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetPayToolsSimpleInfo,
                    requestMethod, contentType);
            result= JsonHelper.GetItemList(retString,LookUpNormal.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

}
