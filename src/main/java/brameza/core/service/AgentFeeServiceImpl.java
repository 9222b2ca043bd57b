/*
 * Client wrappers for the fee and payment endpoints of a remote server. Each public method builds
 * a fresh HttpHelper and puts the iPlanetDirectoryPro token plus its own parameters. It sends them
 * to serverUrl joined with an /Api/<area>/<name> path, using the requestMethod and contentType
 * inherited from BaseService, and turns the reply into a ComResult. The four list calls and the
 * two detail calls parse the success/obj/msg envelope by hand into AgentFee objects; the pay-tool
 * lookups delegate to JsonHelper.GetItemList and the payment call to
 * GetResultFromNormalJsonString. Any exception thrown during a public call is caught and returned
 * as a failed result with the network-error text ("network error, please try again later") rather
 * than rethrown.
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
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.AgentFee;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.utils.JsonHelper;

public class AgentFeeServiceImpl extends BaseService implements IAgentFeeService {
	public AgentFeeServiceImpl(String serverUrl,Context context) {
		super(serverUrl,context);
	}

	/**
	 * Fetches one page of uncalled fees, passing pageIndex and pageSize through unchecked, so the
	 * paging rules are the server's. An empty reply or any exception gives failure with the
	 * network-error text. success=false gives failure with the server's msg. success=true with a
	 * null obj, an empty array or no parseable entries gives success with the "fetched data is
	 * empty" message and no items; otherwise the result is success carrying the AgentFee list.
	 */
	@Override
	public ComResult GetUncalledFee(String token,int pageIndex,int pageSize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("pageIndex",pageIndex);
		httpHelper.Put("pageSize",pageSize);
		
		ComResult result;
		try {
			String funName="GetUncalledFee";
			String request=serverUrl+"/Api/Unicorn/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			// A null or empty body means no usable reply arrived, so it is reported as a network
			// error without attempting JSON parsing.
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			} 
			else {
				JSONObject root=new JSONObject(retString);
				// getBoolean throws if success is missing or not boolean-like, which lands in the
				// catch below as a network error.
				boolean success = root.getBoolean("success");
				
				if (success) {
					String objString = root.getString("obj");
					if(!objString.equalsIgnoreCase("null")){//obj为null时不解析
						// getJSONArray throws if obj is an object or plain string instead of an
						// array, and that too is reported as a network error.
						JSONArray objArray = root.getJSONArray("obj");			
						// For obj [{"ID":5,"RawAmount":"12.5","RealAmount":"10","Name":"A"}] this
						// yields one AgentFee with id 5, raw amount 12.5f and real amount 10.0f.
						List<AgentFee> list_grades = getAgentFeeListFromJsonArray(objArray);
						
						// The helper returns null for a zero-length array and an empty list when
						// every entry failed to parse; both cases are treated as an empty
						// successful result.
						if(list_grades!=null&&!list_grades.isEmpty()){
							result=new ComResult(success, "", list_grades);
						}
						else{
							result=new ComResult(success, "获取数据为空");
						}
					}
					else{
						result=new ComResult(success, "获取数据为空");
					}
				}else {
					result=new ComResult(false, root.getString("msg"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Builds the list using the raw/real amount field layout. It returns null rather than an empty
	 * list when the array has no elements, and it silently drops entries whose parser returned
	 * null, so the list can be shorter than the array.
	 */
	private List<AgentFee> getAgentFeeListFromJsonArray(JSONArray objJsonArray) throws JSONException {
		int count=objJsonArray.length();
		if(count>0){
			List<AgentFee> items=new ArrayList<AgentFee>();
			for(int i=0;i<count;i++){
				// getJSONObject throws JSONException for a non-object element; this propagates to
				// the public caller and fails the whole call instead of skipping the element.
				JSONObject objJson=objJsonArray.getJSONObject(i);
				AgentFee obj=getAgentFeeFromJson(objJson);
				if(obj!=null)
				{
					items.add(obj);
				}
			}
			return items;
		}
		return null;
	}

	/**
	 * Maps one entry from ID, RawAmount, RealAmount and Name; a missing key or wrong type yields
	 * null so the caller skips the entry. Amounts are read as strings and then parsed. A
	 * non-numeric amount throws NumberFormatException, which this catch does not handle, so it
	 * reaches the public method's catch-all and the whole call reports a network error.
	 */
	private AgentFee getAgentFeeFromJson(JSONObject root) {
		AgentFee g = new AgentFee();
		try {
			g.setId(root.getInt("ID"));
			g.setRawAmount(Float.parseFloat(root.getString("RawAmount")));
			g.setRealAmount(Float.parseFloat(root.getString("RealAmount")));
			g.setName(root.getString("Name"));
		} catch (JSONException e) {
			g = null;
			e.printStackTrace();
		}
		return g;
	}

	/**
	 * Same request and envelope handling as GetUncalledFee, but against GetSelectableFee, and
	 * entries are parsed with the FeeTermID/Amount layout instead of raw and real amounts.
	 */
	@Override
	public ComResult GetSelectableFee(String token,int pageIndex,int pageSize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("pageIndex",pageIndex);
		httpHelper.Put("pageSize",pageSize);
		
		ComResult result;
		try {
			String funName="GetSelectableFee";
			String request=serverUrl+"/Api/Unicorn/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			} 
			else {
				JSONObject root=new JSONObject(retString);
				boolean success = root.getBoolean("success");
				
				if (success) {
					String objString = root.getString("obj");
					if(!objString.equalsIgnoreCase("null")){//obj为null时不解析
						JSONArray objArray = root.getJSONArray("obj");			
						List<AgentFee> list_grades = getAgentFeeListFromJsonArray3(objArray);
						
						if(list_grades!=null&&!list_grades.isEmpty()){
							result=new ComResult(success, "", list_grades);
						}
						else{
							result=new ComResult(success, "获取数据为空");
						}
					}
					else{
						result=new ComResult(success, "获取数据为空");
					}
				}else {
					result=new ComResult(false, root.getString("msg"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Counterpart of getAgentFeeListFromJsonArray for the FeeTermID/Amount layout, with the same
	 * null-on-empty and skip-on-null behavior.
	 */
	private List<AgentFee> getAgentFeeListFromJsonArray3(JSONArray objJsonArray) throws Exception {
		int count=objJsonArray.length();
		if(count>0){
			List<AgentFee> items=new ArrayList<AgentFee>();
			for(int i=0;i<count;i++){
				JSONObject objJson=objJsonArray.getJSONObject(i);
				AgentFee obj=getAgentFeeFromJson3(objJson);
				if(obj!=null)
				{
					items.add(obj);
				}
			}
			return items;
		}
		return null;
	}

	/**
	 * Reads ID, FeeTermID, Amount and Name. As with the raw/real parser, a JSON error nulls the
	 * entry while a bad number escapes to the caller.
	 */
	private AgentFee getAgentFeeFromJson3(JSONObject root) {
		AgentFee g = new AgentFee();
		try {
			g.setId(root.getInt("ID"));
			g.setFeeTermID(root.getInt("FeeTermID"));
			g.setAmount(Float.parseFloat(root.getString("Amount")));
			g.setName(root.getString("Name"));
		} catch (JSONException e) {
			g = null;
			e.printStackTrace();
		}
		return g;
	}

	/**
	 * Paid fees use the same raw/real amount layout and parser as uncalled fees.
	 */
	@Override
	public ComResult GetPaidFee(String token,int pageIndex,int pageSize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("pageIndex",pageIndex);
		httpHelper.Put("pageSize",pageSize);
		
		ComResult result;
		try {
			String funName="GetPaidFee";
			String request=serverUrl+"/Api/Unicorn/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			} 
			else {
				JSONObject root=new JSONObject(retString);
				boolean success = root.getBoolean("success");
				
				if (success) {
					String objString = root.getString("obj");
					if(!objString.equalsIgnoreCase("null")){//obj为null时不解析
						JSONArray objArray = root.getJSONArray("obj");			
						List<AgentFee> list_grades = getAgentFeeListFromJsonArray(objArray);
						
						if(list_grades!=null&&!list_grades.isEmpty()){
							result=new ComResult(success, "", list_grades);
						}
						else{
							result=new ComResult(success, "获取数据为空");
						}
					}
					else{
						result=new ComResult(success, "获取数据为空");
					}
				}else {
					result=new ComResult(false, root.getString("msg"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Expired fees likewise reuse the raw/real amount parser and the same empty-result rules.
	 */
	@Override
	public ComResult GetOutDateFee(String token,int pageIndex,int pageSize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("pageIndex",pageIndex);
		httpHelper.Put("pageSize",pageSize);
		
		ComResult result;
		try {
			String funName="GetOutDateFee";
			String request=serverUrl+"/Api/Unicorn/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			} 
			else {
				JSONObject root=new JSONObject(retString);
				boolean success = root.getBoolean("success");
				
				if (success) {
					String objString = root.getString("obj");
					if(!objString.equalsIgnoreCase("null")){//obj为null时不解析
						JSONArray objArray = root.getJSONArray("obj");			
						List<AgentFee> list_grades = getAgentFeeListFromJsonArray(objArray);
						
						if(list_grades!=null&&!list_grades.isEmpty()){
							result=new ComResult(success, "", list_grades);
						}
						else{
							result=new ComResult(success, "获取数据为空");
						}
					}
					else{
						result=new ComResult(success, "获取数据为空");
					}
				}else {
					result=new ComResult(false, root.getString("msg"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Fetches one fee term by ID and returns a single AgentFee, not a list. Unlike the list calls,
	 * obj is read with getJSONObject without a null check, so a null or missing obj, or any
	 * missing field, throws and is reported as the network error.
	 */
	@Override
	public ComResult GetFeeTermDetail(String token, int id) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("ID",id);		
	
		ComResult result;
		try {
			String funName="GetFeeTermDetail";
			String request=serverUrl+"/Api/Unicorn/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			} 
			else {
				JSONObject root=new JSONObject(retString);
				boolean success = root.getBoolean("success");
				
				if (success) {					
					JSONObject objJson=root.getJSONObject("obj");
						
					AgentFee obj=new AgentFee();
					// Dates come from the StrStartDate and StrEndDate keys and are stored as
					// strings without parsing.
					obj.setStartDate(objJson.getString("StrStartDate"));
					obj.setEndDate(objJson.getString("StrEndDate"));
					obj.setMerc(objJson.getString("Merc"));
					obj.setMercName(objJson.getString("MercName"));
					obj.setId(objJson.getInt("ID"));
					obj.setFeeTermID(objJson.getInt("FeeTermID"));
					// A RawAmount of "8.80" becomes 8.8f, so values carry float precision rather
					// than exact decimals.
					obj.setRawAmount(Float.parseFloat(objJson.getString("RawAmount")));
					obj.setRealAmount(Float.parseFloat(objJson.getString("RealAmount")));
					obj.setName(objJson.getString("Name"));			
						
					result=new ComResult(success, "", obj);
				}else {
					result=new ComResult(success, root.getString("msg"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Looks up payment tools for an item and pay type. The body, including a null or empty one,
	 * goes unchanged to JsonHelper.GetItemList with LookUpNormal as the item type, so no envelope
	 * check happens here.
	 */
	@Override
	public ComResult GetPayTools(String token, int itemId,String payType) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("itemId",itemId);
		httpHelper.Put("payType",payType);	
		
		ComResult result;
		try {
			String funName="GetPayTools";
			String request=serverUrl+"/Api/Unicorn/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			result=JsonHelper.GetItemList(retString,LookUpNormal.class);
		} 
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Detail of a selectable fee, with the same flow as GetFeeTermDetail but reading a single
	 * Amount instead of raw and real amounts.
	 */
	@Override
	public ComResult GetSelectFeeDetail(String token, int id) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("ID",id);		
		
		ComResult result;
		try {
			String funName="GetSelectFeeDetail";
			String request=serverUrl+"/Api/Unicorn/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			} 
			else {
				JSONObject root=new JSONObject(retString);
				boolean success = root.getBoolean("success");
				
				if (success) {					
					JSONObject objJson=root.getJSONObject("obj");
						
					AgentFee obj=new AgentFee();
					obj.setStartDate(objJson.getString("StrStartDate"));
					obj.setEndDate(objJson.getString("StrEndDate"));
					obj.setMerc(objJson.getString("Merc"));
					obj.setMercName(objJson.getString("MercName"));
					obj.setId(objJson.getInt("ID"));
					obj.setFeeTermID(objJson.getInt("FeeTermID"));
					obj.setAmount(Float.parseFloat(objJson.getString("Amount")));
					obj.setName(objJson.getString("Name"));			
						
					result=new ComResult(success, "", obj);
				}else {
					result=new ComResult(success, root.getString("msg"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Submits a payment. It posts to the SynPay area instead of Unicorn, sends the amount as the
	 * caller's string without conversion, and leaves interpretation of the reply to the inherited
	 * GetResultFromNormalJsonString.
	 */
	@Override
	public ComResult DoUnicornPay(String token,int itemID,String tradeWay,String clientType,
			String accType,String accPwd, String amt,String payType) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("itemID",itemID);
		httpHelper.Put("tradeWay",tradeWay);	
		httpHelper.Put("clientType",clientType);
		httpHelper.Put("accType",accType);
		httpHelper.Put("accPwd",accPwd);
		httpHelper.Put("amt",amt);
		httpHelper.Put("payType",payType);	
		
		ComResult result;
		try {
			String funName="DoUnicornPay";
			String request=serverUrl+"/Api/SynPay/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			result=GetResultFromNormalJsonString(retString);
		} 
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Card-area lookup of pay tools by pay type alone, parsed into LookUpNormal items the same way
	 * as GetPayTools.
	 */
	@Override
	public ComResult GetPayToolsSimpleInfo(String token, String payType) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("payType",payType);
		
		ComResult result;
		try {
			String funName="GetPayToolsSimpleInfo";
			String request=serverUrl+"/Api/Card/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			result=JsonHelper.GetItemList(retString,LookUpNormal.class);
		} 
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
}
