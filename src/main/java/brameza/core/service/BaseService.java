/*
 * Base class for the app's HTTP service classes. The constructor builds endpoint URLs from a
 * server root. Subclasses POST form-encoded parameters through an HttpHelper and turn the JSON
 * reply into a ComResult. Replies use an envelope with a success boolean, a msg string and an obj
 * payload, and the protected tag fields hold those key names. The helpers here convert that
 * envelope, or arrays inside it, into ComResult, TrjnInfo and EaccInfo objects, and return null
 * for entries that lack a field.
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

public class BaseService {
	// 请求参数key及返回结果标识
	protected final String cookiekey = "iPlanetDirectoryPro";
	protected final String accountkey = "account";
	protected final String schoolcode = "schoolcode";
	protected final String successTag = "success";
	protected final String msgTag = "msg";
	protected final String objTag = "obj";
	protected final String nullTag = "null";
	protected final String netException = "网络异常，请稍后再试";
	protected final String systemException = "系统异常，请稍后再试";
	protected final int PAGESIZE = 10;

	/**
	 * Subclasses such as FreeRiceService assign a new HttpHelper to this field at the start of
	 * each call and then use it, so every call on one instance shares this field.
	 */
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";
	protected String requestMethod = "POST";
	protected String contentType = "application/x-www-form-urlencoded";
	protected String serverUrl;
	protected Context context;

	/**
	 * serverUrl is joined to each path with no separator. A root that ends in a slash would
	 * therefore produce a double slash before "Api".
	 */
	public BaseService(String serverUrl, Context context) {
		this.serverUrl = serverUrl;
		this.updatevesionURLString = this.serverUrl + "/Api/system/GetLatestUpgrade";
		this.mainlistURLString = this.serverUrl + "/Api/System/GetAppList";
		this.basemainlistURLString = this.serverUrl + "/Api/System/GetAppChild";
		this.baseCardUrlString = this.serverUrl + "/Api/Card/";
		this.subLostCard = this.serverUrl+"/Api/SynNotice/";
		this.context = context;
	}

	/**
	 * Empty or null input gives the network-error message. If the obj key is missing, success and
	 * msg are kept and no object is set. Any other failure, such as malformed JSON or a missing
	 * success or msg key, returns a failure with the JSON parse error message. For example,
	 * {"success":true,"msg":"ok"} yields success true, msg "ok" and no object.
	 */
	protected ComResult GetResultFromNormalJsonString(String josnString) {
		try {
			if (StringUtil.isNullOrEmpty(josnString)) {
				return new ComResult(false, netException);
			}
			JSONObject jsonObject = new JSONObject(josnString);
			ComResult returnObj = new ComResult(
					jsonObject.getBoolean(successTag),
					jsonObject.getString(msgTag));
			try {
				// get returns whatever is stored under obj: a JSONObject, a JSONArray, a primitive
				// wrapper or JSONObject.NULL. Callers must check its type.
				Object obj = jsonObject.get(objTag);
				returnObj.setObject(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return returnObj;
		} catch (Exception e) {
		}
		return new ComResult(false, "json数据解析错误");
	}
	/**
	 * 解析交易流水列表
	 */
	protected List<TrjnInfo> getTrjnInfosFromJsonArray(JSONArray joc) throws JSONException {
		// An empty array returns null instead of an empty list, so callers must test for both.
		// Entries that fail conversion are dropped, so the list can be shorter than the array. A
		// non-object element makes getJSONObject throw, and that JSONException reaches the caller.
		int x = joc.length();
		if (x > 0) {

			List<TrjnInfo> al = new ArrayList<TrjnInfo>();
			for (int i = 0; i < x; i++) {
				TrjnInfo uod = getTrjnInfoFromJson(joc.getJSONObject(i));
				if (uod != null) {
					al.add(uod);
				}
			}
			return al;
		}
		return null;

	}

	/**
	 * json obj转换实体
	 */
	protected TrjnInfo getTrjnInfoFromJson(JSONObject jo) {
		TrjnInfo uod = new TrjnInfo();
		try {
			uod.setAccount(jo.getString("Account"));
			uod.setJnDateTime(jo.getString("JnDateTime"));
			uod.setLogicDate(jo.getString("LogicDate"));
			uod.setMercName(jo.getString("MercName"));
			uod.setSysName(jo.getString("SysName"));
			uod.setTranAmt(jo.getString("TranAmt"));
			uod.setTranName(jo.getString("TranName"));
			uod.setCardBalance(jo.getString("CardBalance"));
			uod.setSysCode(jo.getString("SysCode"));
			uod.setPosCode(jo.getString("PosCode"));
		} catch (JSONException e) {
			uod = null;
			e.printStackTrace();
		}
		return uod;
	}

	/**
	 * Uses lowercase keys, unlike the capitalised keys of the transaction converter. Any missing
	 * key returns null instead of a partly filled object.
	 */
	protected EaccInfo getEaccInfoFromJson(JSONObject jo) {
		EaccInfo eaccInfo = new EaccInfo();
		try {
			eaccInfo.setAccount(jo.getString("account"));
			eaccInfo.setAccamt(jo.getString("accamt"));
			eaccInfo.setAcctype(jo.getString("acctype"));
			eaccInfo.setName(jo.getString("name"));
		} catch (JSONException e) {
			eaccInfo = null;
			e.printStackTrace();
		}
		return eaccInfo;
	}

	
	// 客户端类型
	protected final String clientType = "Android";
		
	// 更新信息的链接
	protected String updatevesionURLString;
	
	// 应用列表的链接地址
    protected String mainlistURLString;
    protected String basemainlistURLString;
    
    /**
     * This URL ends with a slash, so callers append a method name directly, as FreeRiceService
     * does with GetMFTrjns.
     */
    protected String baseCardUrlString;
    
    protected String subLostCard;
	
	
}
