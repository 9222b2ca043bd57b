/*
 * Queries payment orders, fee types and order counts for a student number, parsing each JSON
 * response by hand into ComResult values. Every public method sends its parameters and rejects an
 * empty body as a network error. It then checks the success flag, treats an obj of JSON null as an
 * empty result, and otherwise converts obj through the private array and object mappers. A mapper
 * failure on a single item drops that item, while other exceptions fall to the catch and become
 * the generic network-error result.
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
import brameza.core.IService.IOrderService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeType;
import brameza.core.domain.Order;

/**
 * 订单管理
 * 
 */
public class OrderService extends BaseService implements IOrderService {

	public OrderService(String serverUrl, String SchoolCode, Context context) {
		super(serverUrl, SchoolCode, context);
	}

	/*
	 * @see brameza.core.IService.IOrderService#GetOrderList(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, int, int,
	 * java.lang.String)
	 */
	@Override
	public ComResult GetOrderList(String sno, String feeType,
			String startDate, String endDate, int pageIndex, int pageSize,
			String cookie) {
		this.httpHelper = new HttpHelper(context);
		this.httpHelper.Put("schoolCode", this.SchoolCode);
		this.httpHelper.Put("sno", sno);
		this.httpHelper.Put("feeType", feeType);
		this.httpHelper.Put("startDate", startDate);
		this.httpHelper.Put("endDate", endDate);
		this.httpHelper.Put("pageIndex", pageIndex);
		this.httpHelper.Put("pageSize", pageSize);
		this.httpHelper.Put("iPlanetDirectoryPro", cookie);
		ComResult result = null;

		try {
			String retString = this.httpHelper.DoConnection(
					GetOrderList, this.requestMethod, this.contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}
			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				// getString on a JSON null yields the text null, while an array yields its JSON
				// text, so only a null payload stops here with success and an empty-data message.
				if (jsonObject.getString("obj").equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
					return result;
				}

				JSONArray array = jsonObject.getJSONArray("obj");
				List<Order> orders = getOrdersFromJsonArray(array);
				// The mapper returns null for an empty array, so both null and an empty list are
				// reported as success with the empty-data message.
				if (orders == null || orders.isEmpty()) {
					result = new ComResult(success, "获取数据为空");
				} else {
					result = new ComResult(success, "", orders);
				}

			} else {
				// Failure keeps the server's msg; a missing msg key throws and turns into the
				// network message.
				result = new ComResult(false, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}

	private List<Order> getOrdersFromJsonArray(JSONArray array)
			throws JSONException {
		// Null rather than an empty list when the array has no elements, so callers must check for
		// both.
		List<Order> list = null;
		int count = array.length();

		if (count > 0) {
			list = new ArrayList<Order>();
			for (int i = 0; i < count; i++) {
				// getJSONObject throws for an element that is not an object, which aborts the
				// whole list instead of skipping that element.
				Order order = getOrderFromJson(array.getJSONObject(i));
				if (order != null) {
					list.add(order);
				}
			}
		}

		return list;
	}

	private Order getOrderFromJson(JSONObject object) {
		Order order = null;
		try {
			order = new Order();
			order.setSn(object.getString("SN"));
			order.setCode(object.getString("Code"));
			order.setNameMemo(object.getString("NameMemo"));
			// Amount arrives as text and is parsed here; a non-numeric value throws
			// NumberFormatException, which this catch does not handle, so it reaches the caller's
			// catch and fails the whole request.
			order.setAmount(Float.parseFloat(object.getString("Amount")));
			// parseBoolean is true only for the text true in any letter case, so a value such as 1
			// or yes becomes false.
			order.setPayState(Boolean.parseBoolean(object
					.getString("PayState")));
			order.setFeeState(Boolean.parseBoolean(object
					.getString("FeeState")));
			order.setStrCreateTime(object.getString("StrCreateTime"));
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing field makes this order null, so the list builder skips it.
			order = null;
		}

		return order;
	}

	@Override
	public ComResult GetFeeTypeList() {
		this.httpHelper = new HttpHelper(context);
		this.httpHelper.Put("schoolCode", this.SchoolCode);
		ComResult result = null;

		try {
			String retString = this.httpHelper.DoConnection(
					GetFeeTypeList, this.requestMethod, this.contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}

			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				if (jsonObject.getString("obj").equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
					return result;
				}

				JSONArray array = jsonObject.getJSONArray("obj");
				List<FeeType> feeTypes = getFeeTypesFromJsonArray(array);

				if (feeTypes == null || feeTypes.isEmpty()) {
					result = new ComResult(success, "获取数据为空");
				} else {
					result = new ComResult(success, "", feeTypes);
				}
			} else {
				result = new ComResult(false, jsonObject.getString("msg"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}

	private List<FeeType> getFeeTypesFromJsonArray(JSONArray array)
			throws JSONException {
		List<FeeType> list = null;
		int count = array.length();

		if (count > 0) {
			list = new ArrayList<FeeType>();
			for (int i = 0; i < count; i++) {
				FeeType feeType = getFeeTypeFromJson(array.getJSONObject(i));
				if (feeType != null) {
					list.add(feeType);
				}
			}
		}

		return list;
	}

	private FeeType getFeeTypeFromJson(JSONObject object) {
		FeeType feeType = null;
		try {
			feeType = new FeeType();
			feeType.setName(object.getString("Name"));
			// Both fields are read as text; a missing key makes the result null, and the fee type
			// is skipped.
			feeType.setValue(object.getString("Value"));
		} catch (JSONException e) {
			e.printStackTrace();
			feeType = null;
		}

		return feeType;
	}

	@Override
	public ComResult GetOrderCount(String sno, String feeType,
			String startDate, String endDate) {
		this.httpHelper = new HttpHelper(context);
		this.httpHelper.Put("schoolCode", this.SchoolCode);
		this.httpHelper.Put("sno", sno);
		this.httpHelper.Put("feeType", feeType);
		this.httpHelper.Put("startDate", startDate);
		this.httpHelper.Put("endDate", endDate);
		ComResult result = null;

		try {
			String retString = this.httpHelper.DoConnection(
					GetOrderCount, this.requestMethod, this.contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}

			JSONObject jsonObject = new JSONObject(retString);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				if (jsonObject.getString("obj").equalsIgnoreCase("null")) {
					result = new ComResult(success, "获取数据为空");
					return result;
				}

				// getInt accepts a JSON number or a numeric string, so an obj of 12 or "12" both
				// give 12; anything else throws and becomes the network message.
				int count = jsonObject.getInt("obj");
				// The count is returned boxed as the ComResult payload.
				result = new ComResult(success, "", Integer.valueOf(count));
			} else {
				result = new ComResult(false, jsonObject.getString("msg"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}
}
