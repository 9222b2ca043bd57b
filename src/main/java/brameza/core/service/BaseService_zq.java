/*
 * Holds the shared settings and JSON helpers for the service classes. These include the field
 * names used in server replies, the default request method and content type, the page size, and
 * endpoint URLs built from the server address given to the constructor. Replies are parsed either
 * into a generic ComResult carrying success, message and an optional payload, or into TrjnInfo and
 * EaccInfo records read field by field from JSON objects. Mapping failures are logged and turned
 * into null or a failed result rather than thrown, except where a method declares JSONException.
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
import brameza.core.domain.EaccInfo;
import brameza.core.domain.TrjnInfo;

public class BaseService_zq {
	
	protected final String cookiekey="iPlanetDirectoryPro";
	protected final String accountkey="account";
	protected final String schoolcode="schoolcode";   
	protected final String successTag="success";
	protected final String msgTag="msg";
	protected final String objTag="obj";
	protected final String nullTag="null";
	protected final String netException="网络异常，请稍后再试";
	protected final String systemException="系统异常，请稍后再试";
	
	protected String getNotificationLm = "";	
	protected String requestMethod = "POST";
	protected HttpHelper httpHelper;
	protected String contentType = "application/x-www-form-urlencoded";
	protected Context context;
	
	protected final int PAGESIZE = 10;
	protected final String clientType = "Android";
	
	protected String serverUrl = "http://203.0.113.10:8070";
	
	//获取最新版本服务器路径
	protected String updatevesionURLString;
	//模块入口
	protected String mainlistURLString;
	protected String basemainlistURLString;
	protected String baseCardUrlString;
	protected String subLostCard;
	
	/**
	 * Each endpoint is the given base followed by a fixed path, so a base X gives X + "/Api/Card/"
	 * for cards; the serverUrl field itself is not set here and keeps its default.
	 */
	public BaseService_zq(String serverurl,Context context) {
		this.updatevesionURLString = serverurl + "/Api/system/GetLatestUpgrade";
		this.mainlistURLString = serverurl + "/Api/System/GetAppList";
		this.basemainlistURLString = serverurl + "/Api/System/GetAppChild";
		this.baseCardUrlString = serverurl + "/Api/Card/";
		this.subLostCard = serverurl + "/Api/SynNotice/";
		this.context = context;
	}
	
	/**
	 * A null or empty reply counts as a network failure. Text that is not JSON, or a reply missing
	 * its success or msg field, yields a failed result with the parse error message. A missing obj
	 * field is only logged and leaves the result's object unset.
	 */
	protected ComResult GetResultFromNormalJsonString(String josnString) {
		ComResult res;
		try {
			if(StringUtil.isNullOrEmpty(josnString))
				return new ComResult(false, this.netException);
			JSONObject jsonObject = new JSONObject(josnString);
			res = new ComResult(jsonObject.getBoolean(successTag), jsonObject.getString(msgTag));
			try {
				Object object = jsonObject.get(objTag);
				res.setObject(object);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return res;
		} catch (Exception e) {
			return new ComResult(false, "json数据解析错误");
		}
	}
	
	/**
	 * Returns null rather than an empty list when the array has no entries. Entries that fail to
	 * map are skipped, but an entry that is not a JSON object makes getJSONObject throw out of
	 * this method.
	 */
	protected List<TrjnInfo> getTrjnInfosFromJsonArray(JSONArray array) throws JSONException{
		TrjnInfo ti=null;
		List<TrjnInfo> trjnInfos=null;
		int count=array.length();
		if(count>0){
			trjnInfos=new ArrayList<TrjnInfo>();
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				ti = getTrjnInfoFromJson(jsonObject);
				if(ti!=null)trjnInfos.add(ti);
			}
		}
		return trjnInfos;
	}
	
	/**
	 * All ten fields are required; if any one is missing, the whole record is discarded and null
	 * is returned.
	 */
	protected TrjnInfo getTrjnInfoFromJson(JSONObject jsonObject){
		TrjnInfo ti=new TrjnInfo();
		try {
			ti.setAccount(jsonObject.getString("Account"));
			ti.setJnDateTime(jsonObject.getString("JnDateTime"));
			ti.setLogicDate(jsonObject.getString("LogicDate"));
			ti.setMercName(jsonObject.getString("MercName"));
			ti.setSysName(jsonObject.getString("SysName"));
			ti.setTranAmt(jsonObject.getString("TranAmt"));
			ti.setTranName(jsonObject.getString("TranName"));
			ti.setCardBalance(jsonObject.getString("CardBalance"));
			ti.setSysCode(jsonObject.getString("SysCode"));
			ti.setPosCode(jsonObject.getString("PosCode"));
		} catch (JSONException e) {
			e.printStackTrace();
			ti=null;
		}
		return ti;
	}
	
	/**
	 * The four lower-case keys are all required; a missing one drops the record and returns null.
	 */
	protected EaccInfo getEaccInfoFromJson(JSONObject jsonObject){
		EaccInfo ei=new EaccInfo();
		try {
			ei.setAccount(jsonObject.getString("account"));
			ei.setAccamt(jsonObject.getString("accamt"));
			ei.setAcctype(jsonObject.getString("acctype"));
			ei.setName(jsonObject.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
			ei=null;
		}
		return ei;
	}
}
