/*
 * Wraps the BocPay payment endpoints: listing the caller's own orders in a date range, requesting
 * a trade journal for an item and amount, and listing fee items and one item's detail. Each call
 * sends the session key as iPlanetDirectoryPro with its own parameters and hands the JSON reply to
 * JsonHelper or the inherited GetResultFromNormalJsonString to build the ComResult.
 * GetMyOrderLists and GetTradeJnl replace the shared httpHelper field, while the two fee methods
 * use a local HttpHelper and leave the field untouched.
 */
package brameza.core.bocpayservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.bocpay.FeeBase;
import brameza.core.domain.bocpay.FeeDetail;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

/// <summary>
/// 服务类,获获取商品、订单等信息
/// </summary>
public class PayService extends BaseService {

	public PayService(String serverUrl, Context context) {
		super(serverUrl, context);
	}



	/**
	 * Like every endpoint field, it is built after the superclass constructor has run, so it
	 * reflects serverUrl at that point.
	 */
	private final String getMyOrderList = this.serverUrl + "/Api/BocPay/GetMyOrderLists";

	/// <summary>
	/// 获取交易记录列表(自己的)
	/// </summary>
	/// <param name="startDate">开始时间</param>
	/// <param name="endDate">结束时间</param>
	/// <param name="pageIndex">页码</param>
	/// <param name="pageSize">页数</param>
	/// <param name="token">服务器验证Key</param>
	/// <returns>交易基本信息</returns>
	public ComResult GetMyOrderLists(String startDate, String endDate,
			int pageIndex, int pageSize, String token) {
		// 提交参数
		this.httpHelper = new HttpHelper(this.context);
		// No try block here: anything thrown by the request reaches the caller, and pageIndex and
		// pageSize are put as ints.
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("startDate", startDate);
		this.httpHelper.Put("endDate", endDate);
		this.httpHelper.Put("pageIndex", pageIndex);
		this.httpHelper.Put("pageSize", pageSize);

		String result = this.httpHelper.DoConnection(this.getMyOrderList,
				this.requestMethod, this.contentType);

		// Each item of the reply is mapped onto PaymentQuerySub.
		return JsonHelper.GetItemList(result, PaymentQuerySub.class);
	}


	/// <summary>
	/// 获取银联订单号(建订单)
	/// </summary>
	/// <param name="itemID">商品ID</param>
	/// <param name="amt">金额</param>
	/// <param name="token">服务器验证Key</param>
	/// <returns>银联订单号</returns>
	private final String getUnironJnl = this.serverUrl + "/Api/BocPay/GetUnicornJnl";
	public ComResult GetTradeJnl(String itemID, String amt, String payType,
			String schoolcode, String token) {
		ComResult comResult = null;
		
		// 提交参数
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("itemID", itemID);
		this.httpHelper.Put("amt", amt);
		// The client type is always sent as the fixed value Android.
		this.httpHelper.Put("clientType", "Android");

		String result;
		try {
			result = this.httpHelper.DoConnection(this.getUnironJnl,
					this.requestMethod, this.contentType);

			comResult = this.GetResultFromNormalJsonString(result);
		} catch (Exception e) {
			// A failure here carries the exception's own message, which can be null, instead of
			// the network error text.
			comResult = new ComResult(false, e.getMessage());
		}
		return comResult;
	}

	private final String getFeeList = this.serverUrl + "/Api/BocPay/GetMyFeeList";

	/// <summary>
	/// 获取代缴费项目列表
	/// </summary>
	/// <param name="token">服务器验证Key</param>
	/// <returns>代缴费项目列表</returns>
	@SuppressWarnings("unchecked")
	public ComResult GetMyFeeList(String token) {
		ComResult comResult = null;
		// 提交参数
		HttpHelper httpHelper = new HttpHelper(this.context);
		httpHelper.Put("iPlanetDirectoryPro", token);


		String retString = null;
		try {
			retString = httpHelper.DoConnection(this.getFeeList, this.requestMethod, this.contentType);

			// 转换成JSON
			comResult = JsonHelper.GetItemList(retString, FeeBase.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;

	}

	private final String getFeeDetial = this.serverUrl + "/Api/BocPay/GetFeeDetail";

	/// <summary>
	/// 获取代缴费项目详情
	/// </summary>
	/// <param name="token">服务器验证Key</param>
	/// <param name="id">其中代缴费项目ID</param>
	/// <returns>代缴费项目详情</returns>
	public ComResult GetFeeTermDetail(String token, int id) {
		ComResult comResult = null;
		// 提交参数
		HttpHelper httpHelper = new HttpHelper(this.context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		// The id goes out under ItemID, and the reply is read as one FeeDetail through GetOneItem.
		httpHelper.Put("ItemID", id);


		String retString = null;
		try {
			retString = httpHelper.DoConnection(this.getFeeDetial,
					this.requestMethod, this.contentType);

			// 转换成JSON
			comResult = JsonHelper.GetOneItem(retString, FeeDetail.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	

	/// <summary>
	/// 解析代收项目集合
	/// </summary>
	/// <param name="agentFeeArray">代收项目数组</param>
	/// <returns></returns>
	private List<FeeBase> getAgentFeeListFromJsonArray(JSONArray agentFeeArray)
			throws JSONException {
		// Returns null for a zero-length array; entries that fail to parse come back null and are
		// skipped, so three entries with the second lacking Qfje give a list of two.
		List<FeeBase> agentFees = null;
		int count = agentFeeArray.length();
		if (count > 0) {
			agentFees = new ArrayList<FeeBase>();
			for (int i = 0; i < count; ++i) {
				FeeBase agentFee = getAgentFeeFromJson(agentFeeArray
						.getJSONObject(i));
				if (agentFee != null) {
					agentFees.add(agentFee);
				}
			}
		}
		return agentFees;
	}

	/// <summary>
	/// 根据Json字符串获取一条代收项目数据
	/// </summary>
	/// <param name="jobj">Json对象</param>
	/// <returns></returns>
	private FeeBase getAgentFeeFromJson(JSONObject jobj) {
		// Any missing key discards the whole entry by returning null instead of a partly filled
		// FeeBase.
		FeeBase agentFee = new FeeBase();
		try {
			agentFee.setID(jobj.getString("ID"));
			agentFee.setQfje(jobj.getString("Qfje"));
			agentFee.setName(jobj.getString("Name"));

		} catch (JSONException e) {
			e.printStackTrace();
			agentFee = null;
		}

		return agentFee;
	}

}
