/*
 * Client for the payment endpoints. Each public method sends the token and its own parameters to
 * one /Api/Order or /Api/SynPay endpoint and turns the JSON reply into a ComResult. Every method
 * follows the same steps: it creates a local HttpHelper, treats an empty reply as a network error,
 * reads the success flag first, and folds any exception into a failed result. The list calls share
 * private builders that map array elements to Merchants or Orders and skip elements that fail to
 * parse. The detail calls read a single object inline.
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
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.MercInfo;
import brameza.core.domain.Merchants;
import brameza.core.domain.Orders;

public class MobilePayServiceImpl extends BaseService implements IMobilePayService {

	public MobilePayServiceImpl(String url, Context context) {
		super(url, context);
	}

	/** 
	 * 获取商家列表
	 * 
	 * @param iPlanetDirectoryPro 验证token
	 * @param schoolcode 学校编码
	 * @param pageIndex 页号
	 * @param pageSize 每页条数
	 */ 
	@Override
	public ComResult GetMerchants(String iPlanetDirectoryPro, String schoolcode,
			int pageIndex, int pageSize) {
		ComResult result=null;

		// The helper is local to the call, so parameters put here go only into this request.
		HttpHelper httpHelper = new HttpHelper(context);
			
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("schoolcode", schoolcode);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);

		try {
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Order/"+"GetMerchants",
					requestMethod, contentType);
			// A null or empty reply gets the same message as the catch block and is rejected
			// before any JSON parsing.
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}
			JSONObject jobj = new JSONObject(retString);
			boolean success = jobj.getBoolean("success");
			if(success)
			{
				// Worked cases: a reply of {"success":true,"obj":null} gives the text "null" and a
				// successful empty-data result. With "obj":[] the builder returns null, and the
				// result is the same. With "obj":[{...}] the result carries a list.
				if(!jobj.getString("obj").equalsIgnoreCase("null"))
				{
					JSONArray arr=jobj.getJSONArray("obj");
					List<Merchants> list_merchants = getMerchantsListFromJsonArray(arr);
					// When no merchant is usable, success stays true but the result holds the
					// empty-data message and no list. Callers must look at the data, not the flag,
					// to tell an empty page from a filled one.
					if(list_merchants!=null && !list_merchants.isEmpty())
						result=new ComResult(success,"",list_merchants);
					else
						result=new ComResult(success,"获取数据为空");
				}else
				{
					result = new ComResult(success, "获取数据为空");
				}					
			}
			else
			{
				// On failure the server's msg is passed through unchanged. A reply without msg
				// throws and falls into the catch.
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}

	/**
	 * Returns null, not an empty list, for a zero-length array. An empty list comes back instead
	 * when every element fails to parse, and the caller treats both as no data. getJSONObject
	 * throws if an element is not an object, and that aborts the whole call rather than skipping
	 * the element.
	 */
	private List<Merchants> getMerchantsListFromJsonArray(JSONArray jsonArray) throws JSONException
	{
		int m=jsonArray.length();
		List<Merchants> list_merchants;
		if(m>0)
		{
			list_merchants=new ArrayList<Merchants>();
			for (int i = 0; i < m; i++) {
				JSONObject obj=jsonArray.getJSONObject(i);
				Merchants merchants=getMerchantsFromJson(obj);
				if(merchants!=null)
					list_merchants.add(merchants);
			}
			return list_merchants;
		}
		return null;
	}
	
	/**
	 * ID is read with getInt, so a value that cannot be converted to an int rejects the element,
	 * just as a missing Name, MerAcc, Logo or Info key does. The JSON key Logo is stored through
	 * setLogoUrl.
	 */
	private Merchants getMerchantsFromJson(JSONObject obj)
	{
		Merchants merchants;
		try {
			merchants=new Merchants();
			merchants.setId(obj.getInt("ID"));
			merchants.setName(obj.getString("Name"));
			merchants.setMerAcc(obj.getString("MerAcc"));
			merchants.setLogoUrl(obj.getString("Logo"));
			merchants.setInfo(obj.getString("Info"));
		} catch (JSONException e) {
			e.printStackTrace();
			merchants=null;
		}
		return merchants;
	}

	/** 
	 * 向商家支付
	 * 
	 * @param iPlanetDirectoryPro 验证token
	 * @param merID 商家id
	 * @param payAcc 支付账号
	 * @param pwd 支付密码
	 * @param amt 支付金额
	 * @param remark 备注
	 * @param smsCode 验证码
	 */ 
	@Override
	public ComResult DoMercPay(String iPlanetDirectoryPro, String merID,
			String payAcc, String pwd, String amt, String remark,
			String smsCode) {
		ComResult result=null;
		
			// The amount is sent as the caller's string with no local checks, and the server alone
			// decides whether the payment succeeds.
			HttpHelper httpHelper = new HttpHelper(context);
				
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("merID", merID);
			httpHelper.Put("payAcc", payAcc);
			httpHelper.Put("pwd", pwd);
			httpHelper.Put("amt", amt);
			httpHelper.Put("remark", remark);
			httpHelper.Put("clientType", "Android");//客户端类型
			httpHelper.Put("smsCode", smsCode);

			try {
				String retString = httpHelper.DoConnection(serverUrl + "/Api/SynPay/"+"DoMercPay",
						requestMethod, contentType);
				if (StringUtil.isNullOrEmpty(retString)) {
					result = new ComResult(false, "网络异常，请稍后再试");
					return result;
				}
				JSONObject jobj = new JSONObject(retString);
				boolean success = jobj.getBoolean("success");
				// Both branches build the result from the server's msg only, with no data object.
				// A reply without msg throws and is reported with the network-error message.
				if(success)
				{
					result=new ComResult(success,jobj.getString("msg"));
				}
				else
				{
					result = new ComResult(false, jobj.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = new ComResult(false, "网络异常，请稍后再试");
			}

		return result;
	}
	
	/** 
	 * 获取商家基本信息：累计金额和是否管理员
	 * 
	 * @param iPlanetDirectoryPro 验证token
	 * @param merID 商家id
	 */ 
	@Override
	public ComResult GetMercInfo(String iPlanetDirectoryPro, String merID) {
		ComResult result=null;
				
		HttpHelper httpHelper = new HttpHelper(context);
			
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("merID", merID);	

		try {
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Order/"+"GetMercInfo",
					requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}
			JSONObject jobj = new JSONObject(retString);
			boolean success = jobj.getBoolean("success");
			if(success)
			{
				// Here obj must be a single object, not an array. TotalAmt is kept as a string.
				// IsAdmin must be a boolean or the text true/false, otherwise getBoolean throws
				// and the whole call returns the network-error result.
				if(!jobj.getString("obj").equalsIgnoreCase("null"))
				{
					MercInfo mercInfo=new MercInfo();
					JSONObject obj=jobj.getJSONObject("obj");
					String totalAmt=obj.getString("TotalAmt");
					boolean isAdmin=obj.getBoolean("IsAdmin");				
					mercInfo.setTotalAmt(totalAmt);
					mercInfo.setAdmin(isAdmin);
					
					result=new ComResult(success,"",mercInfo);
				}else
				{
					result = new ComResult(success, "获取数据为空");
				}					
			}
			else
			{
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}
	
	/** 
	 * 学生个人获取订单列表
	 * 
	 * @param iPlanetDirectoryPro 验证token
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @param pageIndex 页号
	 * @param pageSize 每页条数
	 */ 
	@Override
	public ComResult GetMyOrders(String iPlanetDirectoryPro, String startDate,
			String endDate, int pageIndex, int pageSize) {
		ComResult result=null;

		HttpHelper httpHelper = new HttpHelper(context);
			
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("startDate", startDate);
		httpHelper.Put("endDate", endDate);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);

		try {
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Order/"+"GetMyOrders",
					requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}
			JSONObject jobj = new JSONObject(retString);
			boolean success = jobj.getBoolean("success");
			if(success)
			{
				if(!jobj.getString("obj").equalsIgnoreCase("null"))
				{
					JSONArray arr=jobj.getJSONArray("obj");
					// Shares getOrdersListFromJsonArray with GetMercOrders, so list entries fill
					// only Date, Amt, ID, Name and Status. Acc and SN are set only by the two
					// detail calls.
					List<Orders> list_orders = getOrdersListFromJsonArray(arr);
					if(list_orders!=null && !list_orders.isEmpty())
						result=new ComResult(success,"",list_orders);
					else
						result=new ComResult(success,"获取数据为空");
				}else
				{
					result = new ComResult(success, "获取数据为空");
				}					
			}
			else
			{
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}

	/**
	 * Same contract as the merchant builder: null for a zero-length array, an empty list when
	 * every element fails to parse, and a thrown exception for an element that is not an object.
	 */
	private List<Orders> getOrdersListFromJsonArray(JSONArray jsonArray) throws JSONException
	{
		int m=jsonArray.length();
		List<Orders> list_orders;
		if(m>0)
		{
			list_orders=new ArrayList<Orders>();
			for (int i = 0; i < m; i++) {
				JSONObject obj=jsonArray.getJSONObject(i);
				Orders orders=getOrdersFromJson(obj);
				if(orders!=null)
					list_orders.add(orders);
			}
			return list_orders;
		}
		return null;
	}
	
	/**
	 * All five fields are read as strings, ID included, unlike the int ID of merchants. A missing
	 * key drops only this order from the page.
	 */
	private Orders getOrdersFromJson(JSONObject obj)
	{
		Orders orders;
		try {
			orders=new Orders();
			orders.setDate(obj.getString("Date"));
			orders.setAmt(obj.getString("Amt"));
			orders.setId(obj.getString("ID"));
			orders.setName(obj.getString("Name"));
			orders.setStatus(obj.getString("Status"));
		} catch (JSONException e) {
			e.printStackTrace();
			orders=null;
		}
		return orders;
	}
	
	/** 
	 * 商家端获取订单列表
	 * 
	 * @param iPlanetDirectoryPro 验证token
	 * @param merID 商家id
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @param pageIndex 页号
	 * @param pageSize 每页条数
	 */ 
	@Override
	public ComResult GetMercOrders(String iPlanetDirectoryPro, String merID,
			String startDate, String endDate, int pageIndex, int pageSize) {
		ComResult result=null;

		// Same parameters as GetMyOrders plus merID, sent to the merchant-side endpoint. The reply
		// is handled identically, with the same empty-data and error paths.
		HttpHelper httpHelper = new HttpHelper(context);
			
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("merID", merID);
		httpHelper.Put("startDate", startDate);
		httpHelper.Put("endDate", endDate);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);

		try {
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Order/"+"GetMercOrders",
					requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}
			JSONObject jobj = new JSONObject(retString);
			boolean success = jobj.getBoolean("success");
			if(success)
			{
				if(!jobj.getString("obj").equalsIgnoreCase("null"))
				{
					JSONArray arr=jobj.getJSONArray("obj");
					List<Orders> list_orders = getOrdersListFromJsonArray(arr);
					if(list_orders!=null && !list_orders.isEmpty())
						result=new ComResult(success,"",list_orders);
					else
						result=new ComResult(success,"获取数据为空");
				}else
				{
					result = new ComResult(success, "获取数据为空");
				}					
			}
			else
			{
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}
	
	/** 
	 * 学生个人获取订单详情
	 * 
	 * @param iPlanetDirectoryPro 验证token
	 * @param id 订单号
	 */ 
	@Override
	public ComResult GetCusOrder(String iPlanetDirectoryPro, String id) {
		ComResult result=null;

			HttpHelper httpHelper = new HttpHelper(context);
				
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			// The order number is sent under the upper-case key ID, not a camel-case name like the
			// other parameters.
			httpHelper.Put("ID", id);

			try {
				String retString = httpHelper.DoConnection(serverUrl + "/Api/Order/"+"GetCusOrder",
						requestMethod, contentType);
				if (StringUtil.isNullOrEmpty(retString)) {
					result = new ComResult(false, "网络异常，请稍后再试");
					return result;
				}
				JSONObject jobj = new JSONObject(retString);
				boolean success = jobj.getBoolean("success");
				if(success)
				{
					// Unlike the list path, these fields are read inline with no per-record catch.
					// A missing Acc or SN therefore fails the whole call with the network-error
					// message instead of returning a partial order.
					if(!jobj.getString("obj").equalsIgnoreCase("null"))
					{					
						Orders orders=new Orders();
						JSONObject obj=jobj.getJSONObject("obj");
						orders.setDate(obj.getString("Date"));
						orders.setAmt(obj.getString("Amt"));
						orders.setId(obj.getString("ID"));
						orders.setName(obj.getString("Name"));
						orders.setStatus(obj.getString("Status"));
						orders.setAcc(obj.getString("Acc"));
						orders.setSn(obj.getString("SN"));
						
						result=new ComResult(success,"",orders);
					}else
					{
						result = new ComResult(success, "获取数据为空");
					}					
				}
				else
				{
					result = new ComResult(false, jobj.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = new ComResult(false, "网络异常，请稍后再试");
			}

		return result;
	}
	
	/** 
	 * 商家获取订单详情
	 * 
	 * @param iPlanetDirectoryPro 验证token
	 * @param id 订单号
	 */ 
	@Override
	public ComResult GetMercOrder(String iPlanetDirectoryPro, String id) {
		ComResult result=null;

			HttpHelper httpHelper = new HttpHelper(context);
				
			httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
			httpHelper.Put("ID", id);

			try {
				// Only the endpoint differs from GetCusOrder. The reply is parsed into the same
				// seven Orders fields, so keep the two field lists in step when the order format
				// changes.
				String retString = httpHelper.DoConnection(serverUrl + "/Api/Order/"+"GetMercOrder",
						requestMethod, contentType);
				if (StringUtil.isNullOrEmpty(retString)) {
					result = new ComResult(false, "网络异常，请稍后再试");
					return result;
				}
				JSONObject jobj = new JSONObject(retString);
				boolean success = jobj.getBoolean("success");
				if(success)
				{
					if(!jobj.getString("obj").equalsIgnoreCase("null"))
					{					
						Orders orders=new Orders();
						JSONObject obj=jobj.getJSONObject("obj");
						orders.setDate(obj.getString("Date"));
						orders.setAmt(obj.getString("Amt"));
						orders.setId(obj.getString("ID"));
						orders.setName(obj.getString("Name"));
						orders.setStatus(obj.getString("Status"));
						orders.setAcc(obj.getString("Acc"));
						orders.setSn(obj.getString("SN"));
						
						result=new ComResult(success,"",orders);
					}else
					{
						result = new ComResult(success, "获取数据为空");
					}					
				}
				else
				{
					result = new ComResult(false, jobj.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = new ComResult(false, "网络异常，请稍后再试");
			}

		return result;
	}
}
