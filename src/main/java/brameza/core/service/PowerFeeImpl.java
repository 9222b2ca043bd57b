/*
 * Client for the electricity-fee endpoints under /Api/PowerFee. It covers listing pay types,
 * residential areas and buildings, checking that a room exists, reading its balance and paying.
 * Each method puts its form values in a new HttpHelper, posts with the inherited requestMethod and
 * contentType, and turns the JSON reply into a ComResult. The three list queries share one parse
 * path: the obj array goes through getLookUpsFromJsonArray, and getLookUpFromJson reads the fields
 * chosen by the type flag. IsExist and both DoPay overloads hand the raw reply to
 * GetResultFromNormalJsonString instead.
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

/**
 * @remark 用于实现电费
 *
 */
public class PowerFeeImpl extends BaseService {

	public PowerFeeImpl(String ServerUrl,Context context)
	{
		super(ServerUrl,context);
	}
	
	
	//查询支持充电的交易类型
	public ComResult GetPayTypeList()
	{
		String urlSufix = "GetPayTypeList";
		httpHelper = new HttpHelper(context);
		ComResult result;
		try {
			String retString = httpHelper.DoConnection(serverUrl+"/Api/PowerFee/"+urlSufix, requestMethod, contentType);
			
			if(StringUtil.isNullOrEmpty(retString)){
				result = new ComResult(false,"网络异常，请稍后再试");
			}else {
				JSONObject jsonObject = new JSONObject(retString);	
				boolean success=jsonObject.getBoolean("success");
				if (success) {
					//如果obj不为空
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray array = jsonObject.getJSONArray("obj");
						 // The POWERFEE_TYPE flag makes each entry read ID, Code, Value and Name.
						 // A non-numeric ID throws NumberFormatException, which getLookUpFromJson
						 // does not catch, so the whole call falls to the network-error branch.
						 List<LookUp> lookUps = getLookUpsFromJsonArray(array, POWERFEE_TYPE);
						 if(lookUps==null||lookUps.isEmpty())
						 {
						 	result = new ComResult(success,"获取数据为空");
						 }else{
						 	result=new ComResult(success, "",lookUps);
						 }
					}else {//obj为空
						result = new ComResult(success,"获取数据为空");
					}
						
				}else {//如果解析成功,返回失败的分支
					result=new ComResult(false,jsonObject.getString("msg"));
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
			//解析异常
			result = new ComResult(false,"网络异常，请稍后再试");
		}
		return result;
	}
	//充电小区查询
	public ComResult GetXiaoQu(String paytypecode,String token){
		String urlSufix = "GetXiaoQu";
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult result;
		try {
			String retString=httpHelper.DoConnection(serverUrl+"/Api/PowerFee/"+urlSufix, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			}else {
				JSONObject jsonObject=new JSONObject(retString);
				boolean success=jsonObject.getBoolean("success");
				if (success) {
					//如果obj不为空
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray array = jsonObject.getJSONArray("obj");
						List<LookUp> lookUps = getLookUpsFromJsonArray(array, XIAOQU);
						if(lookUps==null||lookUps.isEmpty())
						 {
						 	result = new ComResult(success,"获取数据为空");
						 }else{
						 	result=new ComResult(success,"", lookUps);
						 }
					}else {//obj为空
						result = new ComResult(success,"获取数据为空");
					}
				}else {//如果解析成功,返回失败的分支
					result=new ComResult(false, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			//解析异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	//楼号查询
	public ComResult GetBuild(String paytypecode,String xiaoqu,String token){
		String urlSufix = "GetBuild";
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult result;
		try {
			String retString=httpHelper.DoConnection(serverUrl+"/Api/PowerFee/"+urlSufix, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			}else {
				JSONObject jsonObject=new JSONObject(retString);
				boolean success=jsonObject.getBoolean("success");
				if (success) {
					//如果obj不为空
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						JSONArray array = jsonObject.getJSONArray("obj");
						List<LookUp> lookUps = getLookUpsFromJsonArray(array, BUILD);
						if(lookUps==null||lookUps.isEmpty())
						 {
						 	result = new ComResult(success,"获取数据为空");
						 }else{
						 	result=new ComResult(success, "",lookUps);
						 }
					}else {//obj为空
						result = new ComResult(success,"获取数据为空");
					}	
				}else {//如果解析成功,返回失败的分支
					result=new ComResult(false,jsonObject.getString("msg"));
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
			//解析异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	//充电房号是否存在查询
	public ComResult IsExist(String paytypecode,String xiaoqu,String build,String room,String token){
		String urlSufix="IsExist";
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("build", build);
		httpHelper.Put("room", room);
		httpHelper.Put("iPlanetDirectoryPro", token);
		String retString = null;
		try {
			retString = httpHelper.DoConnection(serverUrl+"/Api/PowerFee/"+urlSufix, requestMethod, contentType);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return GetResultFromNormalJsonString(retString);
	}
	//余额查询
	public ComResult GetBalance(String paytypecode,String xiaoqu,String build,String room,String unit,String token,String buildname){
		String urlSufix = "GetBanlace";
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("build", build);
		httpHelper.Put("room", room);
		httpHelper.Put("unit", unit);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("buildname", buildname);
		ComResult result;
		try {
			String retString=httpHelper.DoConnection(serverUrl+"/Api/PowerFee/"+urlSufix, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result=new ComResult(false, "网络异常，请稍后再试");
			}else {
				JSONObject jsonObject=new JSONObject(retString);
				boolean success=jsonObject.getBoolean("success");
				if (success) {
					//如果obj不为空
					if(!jsonObject.getString("obj").equalsIgnoreCase("null")){
						String blance=jsonObject.getString("obj");
						String msg=jsonObject.get("msg").toString();
						result=new ComResult(success,msg+"", blance);
					}else {//obj为空
						result = new ComResult(success,"获取数据为空");
					}
				}else {//如果解析成功,返回失败的分支
					result=new ComResult(false, jsonObject.getString("msg"));
				}
					
			}	
		} catch (Exception e) {
			e.printStackTrace();
			//解析异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	//电表充电
	public ComResult DoPay (String paytypecode,String pwd,String xiaoqu,String xiaoquName,
			String build,String buildName,String room,String amount,String cookie){
		String urlSufix="DoPay";
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("pwd", pwd);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("xiaoquName", xiaoquName);
		httpHelper.Put("build", build);
		httpHelper.Put("buildName", buildName);
		httpHelper.Put("room", room);
		httpHelper.Put("amount", amount);
		httpHelper.Put("iPlanetDirectoryPro", cookie);
		httpHelper.Put("clientType", "Android");  
		String retString = null;
		try {
			retString = httpHelper.DoConnection(serverUrl+"/Api/PowerFee/"+urlSufix, requestMethod, contentType);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return GetResultFromNormalJsonString(retString);
	}
	/**
	 * Sends the same request as the nine-argument DoPay plus unit and bankpwd. The shorter
	 * overload leaves both of these keys out of the request entirely.
	 */
	public ComResult DoPay (String paytypecode,String pwd,String xiaoqu,String xiaoquName,
			String build,String buildName,String room,String amount,String cookie,String unit,String bankpwd){
		String urlSufix="DoPay";
		httpHelper = new HttpHelper(context);
		httpHelper.Put("paytypecode", paytypecode);
		httpHelper.Put("pwd", pwd);
		httpHelper.Put("xiaoqu", xiaoqu);
		httpHelper.Put("xiaoquName", xiaoquName);
		httpHelper.Put("build", build);
		httpHelper.Put("buildName", buildName);
		httpHelper.Put("room", room);
		httpHelper.Put("amount", amount);
		httpHelper.Put("iPlanetDirectoryPro", cookie);
		httpHelper.Put("clientType", "Android");  
		httpHelper.Put("unit", unit);
		httpHelper.Put("bankpwd", bankpwd);
		String retString = null;
		try {
			retString = httpHelper.DoConnection(serverUrl+"/Api/PowerFee/"+urlSufix, requestMethod, contentType);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return GetResultFromNormalJsonString(retString);
	}

	
	//查询支持充电的交易类型；充电小区查询，楼号查询
	private List<LookUp> getLookUpsFromJsonArray(JSONArray array,int flag_type) throws JSONException
	{
		int count = array.length();
		if(count > 0)
		{
			List<LookUp> list = new ArrayList<LookUp>();
			for(int i = 0 ; i < count ; i++)
			{
				JSONObject childObject = array.getJSONObject(i);
				//解析lookup对象
				LookUp lookUp = getLookUpFromJson(childObject,flag_type);
				if(lookUp != null)
					list.add(lookUp);
			}
			return list;
		}
		else return null;
	}
	/**
	 * The list queries pass one of these flags to tell getLookUpFromJson which fields to read.
	 * Only 1 to 3 are handled there, so any other flag yields null for every entry.
	 */
	private static int POWERFEE_TYPE=1;
	private static int XIAOQU=2;
	private static int BUILD=3;
	private static int ISEXIST=4;
	private static int BLANCE=5;
	private static int DOPAY=6;
	
	private LookUp getLookUpFromJson(JSONObject object,int flag_type)
	{
		LookUp lookUp = null;
		try {
			// A missing key throws JSONException partway through. The partly filled object is then
			// discarded and null is returned, so the entry is dropped rather than kept half set.
			if (flag_type==POWERFEE_TYPE) {//返回值为：ID，Code,Value,Name
				lookUp = new LookUp();
				lookUp.setID(Integer.parseInt(object.getString("ID")));
				lookUp.setCode(object.getString("Code"));
				lookUp.setValue(object.getString("Value"));
				lookUp.setName(object.getString("Name"));
			}else if (flag_type==XIAOQU||flag_type==BUILD) {//返回值为Name,Value
				lookUp = new LookUp();
				lookUp.setName(object.getString("Name"));
				lookUp.setValue(object.getString("Value"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			lookUp = null;
		}
		
		return lookUp;
	}
	
}
