/*
 * Queries order records from /Api/Order, returning either a page of orders or a total count for
 * the same sno, feeType and date filters. Both public methods fill the inherited httpHelper, call
 * DoConnection, and read the reply's success, obj and msg into a ComResult. An empty reply or any
 * exception inside the try becomes a failed result with a fixed network-error message. The private
 * helpers build Order objects from the list reply's obj array.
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
import brameza.core.domain.Order;

public class OrderService extends BaseService {
    public OrderService(String ServerUrl, Context context) {
        super(ServerUrl, context);
    }

    public ComResult GetOrderList(String sno, String feeType, String startDate, String endDate, int pageIndex, int pageSize, String cookie) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("sno", sno);
        httpHelper.Put("feeType", feeType);
        httpHelper.Put("startDate", startDate);
        httpHelper.Put("endDate", endDate);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        // Only the list request carries the cookie; GetOrderCount sends the filters without it.
        httpHelper.Put("iPlanetDirectoryPro", cookie);
        ComResult result = null;
        try {
            String retString = httpHelper.DoConnection(serverUrl + "/Api/Order/" + "GetOrderList", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // A JSON null in obj shows up here as the text null, so it is reported as
                    // success with the empty-data message instead of reaching getJSONArray.
                    if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        List<Order> orders = this.getOrdersFromJsonArray(array);
                        // getOrdersFromJsonArray returns null for an empty array, so both null and
                        // an empty list end as success with the empty-data message.
                        if (orders == null || orders.isEmpty()) {
                            result = new ComResult(success, "获取数据为空");
                        } else {
                            result = new ComResult(success, "", orders);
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

    /**
     * Returns null for an empty array. Entries that getOrderFromJson rejects for a missing field
     * are dropped, and the rest are kept in order.
     */
    private List<Order> getOrdersFromJsonArray(JSONArray array) throws JSONException {
        List<Order> orders = null;
        int count = array.length();
        if (count > 0) {
            orders = new ArrayList<Order>();
            for (int i = 0; i < count; i++) {
                Order order = this.getOrderFromJson(array.getJSONObject(i));
                if (order != null) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }
private Order getOrderFromJson(JSONObject jsonObject) {
        Order order = null;
        try {
        order = new Order();
        order.setSn(jsonObject.getString("SN"));
        order.setCode(jsonObject.getString("Code"));
        order.setNameMemo(jsonObject.getString("NameMemo"));
        // Amount is read as text and then parsed. A non-numeric value throws
        // NumberFormatException, which escapes the catch below and turns the whole GetOrderList
        // into the network-error result.
        order.setAmount(Float.parseFloat(jsonObject.getString("Amount")));
        // Boolean.parseBoolean gives true only for the text true in any letter case, so values
        // such as 1 or null read as false.
        order.setPayState(Boolean.parseBoolean(jsonObject.getString("PayState")));
        order.setFeeState(Boolean.parseBoolean(jsonObject.getString("FeeState")));
        order.setStrCreateTime(jsonObject.getString("StrCreateTime"));
        } catch (JSONException e) {
            order = null;
            e.printStackTrace();
        }
        return order;
        }

    public ComResult GetOrderCount(String sno, String feeType, String startDate, String endDate) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("sno", sno);
        httpHelper.Put("feeType", feeType);
        httpHelper.Put("startDate", startDate);
        httpHelper.Put("endDate", endDate);
        ComResult result = null;
        try {
        String retString = httpHelper.DoConnection(serverUrl + "/Api/Order/" + "GetOrderCount", requestMethod, contentType);
        if (StringUtil.isNullOrEmpty(retString)) {
        result = new ComResult(false, "网络异常，请稍后再试");
        } else {
        JSONObject jsonObject = new JSONObject(retString);
        boolean success = jsonObject.getBoolean("success");
        if (success) {
        if (!jsonObject.getString("obj").equalsIgnoreCase("null")) {
        // getInt accepts a number or numeric text, and anything else throws JSONException, which
        // is reported as the network-error result. The count is returned as the result's data with
        // an empty message.
        int count = jsonObject.getInt("obj");
        result = new ComResult(success, "", count);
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
}
