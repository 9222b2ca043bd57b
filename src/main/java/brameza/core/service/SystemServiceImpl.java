/*
 * Fetches app-wide data from the server, such as menus, version and school details, transfer
 * settings, pictures, configuration pairs and prompt texts. Each method builds a new HttpHelper
 * from the inherited context, puts its parameters and calls an endpoint. It then either
 * hand-parses the JSON envelope with the fields success, msg and obj, or hands the text to
 * JsonHelper. Exceptions in connecting or parsing are caught and become a ComResult with success
 * false, mostly with a fixed network-error message. Callers therefore read the outcome from the
 * result instead of catching exceptions.
 */
package brameza.core.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ISystemService;
import brameza.core.domain.BannerPic;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.SchoolInfo;
import brameza.core.domain.TransferInfo;
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.utils.JsonHelper;

public class SystemServiceImpl extends BaseService implements ISystemService {

	/**
	 * Form key for the login token; in this class only GetTransferInfo sends a token.
	 */
	protected final String cookiekey = "iPlanetDirectoryPro";

	/// summary >
	/// 构造方法(Server URL，上下文)
    /// /summary>
    /// param name="ServerUrl"></param>
    /// param name="context"></param>
    public SystemServiceImpl(String ServerUrl, Context context) {
        super(ServerUrl, context);
    }

    // #region  菜单

	///  summary >
	///  获取主菜单信息
	/// </ summary >
	///  < param name = "SchoolCode" > 学校编码</param>
	///  <param name="clientType">客户端类型(必须)</param>
	 @Override
	 public ComResult GetMainListInfo(String SchoolCode, String clientType){
		 // An empty reply gives failure with the network message. Success with a non-empty obj
		 // array gives the Function list as the result object. Success with an empty array still
		 // reports success true, but with the 获取数据为空 message and no object. success false passes
		 // the server's msg through.
		 ComResult result;
		 try{
			 httpHelper = new HttpHelper(context);
			 httpHelper.Put("schoolcode", SchoolCode);
			 httpHelper.Put("type", clientType);
			 // mainlistURLString is a complete URL inherited from BaseService, not built from
			 // serverUrl like most endpoints in this class.
			 String res = httpHelper.DoConnection(mainlistURLString,requestMethod, contentType);
			 if (StringUtil.isNullOrEmpty(res)) {
				 result = new ComResult(false, "网络异常，请稍后再试");
			 } else {
				 JSONObject jsObj = new JSONObject(res);
				 boolean success = jsObj.getBoolean("success");
				 if (success) {
					 JSONArray array = jsObj.getJSONArray("obj");
					 List<Function> functionList = getMaiInfosFromJsonArray(array);
					 if (functionList != null && !functionList.isEmpty()) {
						 result = new ComResult(success, "", functionList);
					 } else {
						 result = new ComResult(success, "获取数据为空");
					 }
				 } else {
					 String msg = jsObj.getString("msg");
					 result = new ComResult(success, msg);
				 }
			 }
		 } catch (Exception ex) {
			 result = new ComResult(false, "网络异常，请稍后再试");
		 }
		 return result;
	 }

	 /**
	  * Returns null rather than an empty list when the array has no items, which is why the caller
	  * checks for both. Otherwise items keep the server's order; for example, an array of three
	  * objects yields a three-element list.
	  */
	 private List<Function> getMaiInfosFromJsonArray(JSONArray array) throws JSONException {
		 int arraySize = array.length();
		 List<Function> groupInfos = null;
		 if (arraySize > 0) {
			 groupInfos = new ArrayList<>();
			 for (int i = 0; i < arraySize; i++) {
				 JSONObject item = array.getJSONObject(i);
				 Function staticsItem = this.getMainInfoFromJson(item);
				 if (groupInfos != null)
					 groupInfos.add(staticsItem);
			 }
		 }
		 return groupInfos;
	 }

	/**
	 * The ten menu fields are read in order inside one try block, so a missing key stops the rest.
	 * For example, if Name is absent, ID and Code are kept while Name and every later field stay
	 * unset. The exception is only printed, so one bad item never fails the whole menu. ParentID
	 * is read on its own, so only its absence sets it to "0".
	 */
	private Function getMainInfoFromJson(JSONObject json) {
		Function info = new Function();
		try {
			info.setFuncID(json.getString("ID"));
			info.setCode(json.getString("Code"));
			info.setName(json.getString("Name"));
			info.setIsDisplay(json.getString("IsDisplay"));
			info.setIsEnable(json.getString("IsEnable"));
			info.setIconName(json.getString("IconName"));
			info.setOrders(json.getString("Order"));
			info.setIsNeedLogin(json.getString("IsNeedLogin"));
			info.setParas(json.getString("Paras"));
			info.setIsNeedPermission(json.getString("IsNeedPermission"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			info.setParentID(json.getString("ParentID"));
		} catch (JSONException e) {
			info.setParentID("0");
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Every field of obj is read with a throwing getter. A missing key, or one of the wrong type
	 * such as a FunVesion that is not an int, lands in the outer catch. The caller then gets the
	 * network message instead of partial version info.
	 */
	@Override
	public ComResult GetUpdateVesionInfo(String SchoolCode, String clientType) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolcode", SchoolCode);
			httpHelper.Put("type", clientType);
			String res = httpHelper.DoConnection(updatevesionURLString, requestMethod, contentType);

			if (StringUtil.isNullOrEmpty(res)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsObj = new JSONObject(res);
				boolean success = jsObj.getBoolean("success");
				if (success) {

					JSONObject obj = jsObj.getJSONObject("obj");
					UpdateVesionInfo info = new UpdateVesionInfo();
					info.setVesion(obj.getString("Vesion"));
					info.setFunVesion(obj.getInt("FunVesion"));
					info.setServerUrl(obj.getString("ServerUrl"));
					info.setName(obj.getString("Name"));
					info.setIsMustUpgrade(obj.getBoolean("IsMustUpgrade"));
					info.setRemark(obj.getString("Remark"));
					info.setSize(obj.getLong("Size"));
					if (info != null) {
						result = new ComResult(success, "", info);
					} else
						result = new ComResult(success, "获取数据为空");

				} else {
					String msg = jsObj.getString("msg");
					result = new ComResult(success, msg);
				}
			}
		} catch (Exception ex) {
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetSchoolInfo(String serverIP) {
		ComResult result;
		try {

			httpHelper = new HttpHelper(context);
			httpHelper.Put("ServerIP", serverIP);
			// The request key is ServerIP but the reply field is read as ServerIp. As in the
			// version lookup, any missing reply key ends in the generic network failure.
			String res = httpHelper.DoConnection(serverUrl + "/Api/System/GetSchoolInfo", requestMethod, contentType);

			if (StringUtil.isNullOrEmpty(res)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsObj = new JSONObject(res);
				boolean success = jsObj.getBoolean("success");
				if (success) {
					JSONObject obj = jsObj.getJSONObject("obj");
					SchoolInfo schoolInfo = new SchoolInfo();
					schoolInfo.setSchoolName(obj.getString("SchoolName"));
					schoolInfo.setSchoolCode(obj.getString("SchoolCode"));
					schoolInfo.setLogoName(obj.getString("LogoName"));
					schoolInfo.setServerIP(obj.getString("ServerIp"));
					schoolInfo.setRemark(obj.getString("Remark"));
					result = new ComResult(success, "", schoolInfo);
				} else {
					String msg = jsObj.getString("msg");
					result = new ComResult(success, msg);
				}
			}
		} catch (Exception ex) {
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Put as the result object only when the transfer reply is empty. Every other outcome carries
	 * a TransferInfo, so callers must check the object's type before casting.
	 */
	private final int transferLimit = 100;

	///<summary >
	///<获取转账信息</summary>
	///<param name="token"></param>
	///<returns>result.obj 为转账信息</returns>
	public ComResult GetTransferInfo(String token) {
		TransferInfo Transferinfo=new TransferInfo();
		ComResult result;
		String strResult;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put(cookiekey, token);

			strResult = httpHelper.DoConnection(serverUrl + "/Api/Card/" + "GetTransferInfo", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(strResult)) {
				result = new ComResult(false, "网络异常，请稍后再试", transferLimit);
			}else{
				JSONObject jsObj = new JSONObject(strResult);
				boolean success = jsObj.getBoolean("success");
				if (success) {
					JSONObject obj = jsObj.getJSONObject("obj");
					// The inner try keeps whatever was set before a missing key. For example, if
					// isNeedBankPwd is absent, limit and isNeedBankNo keep their values, the rest
					// stay unset, and the result still reports success.
					try {
						Transferinfo.setLimit(obj.getInt("limit"));
						Transferinfo.setIsNeedBankNo(obj.getBoolean("isNeedBankNo"));
						Transferinfo.setIsNeedBankPwd(obj.getBoolean("isNeedBankPwd"));
						Transferinfo.setShowBankNO(obj.getString("Prompt"));
					} catch (Exception ex) {}
					result = new ComResult(success, "", Transferinfo);
				} else {
					String msg = jsObj.getString("msg");
					result = new ComResult(success, msg, Transferinfo);
				}
			}
		}catch(Exception ex){
			// Even here, the TransferInfo created at the start is returned as the object, so obj
			// is never null on this path.
			result = new ComResult(false, "网络异常，请稍后再试",Transferinfo);
		}
		return result;
	}
	@Override
	public ComResult GetPicByType(String SchoolCode, String type) {
		ComResult result;
		try {
			String jstr = "";
			httpHelper = new HttpHelper(context);
			// A null or empty type selects the GetPicture endpoint, with the school code under the
			// key code. Any other type uses GetPicByType with schoolcode and type. Both replies
			// are parsed as BannerPic lists.
			if (type == null || TextUtils.isEmpty(type))
			{
				httpHelper.Put("code", SchoolCode);
				jstr = httpHelper.DoConnection(serverUrl + "/Api/System/GetPicture", requestMethod, contentType);
			} else {
				httpHelper.Put("schoolcode", SchoolCode);
				httpHelper.Put("type", type);
				jstr = httpHelper.DoConnection(serverUrl + "/Api/system/GetPicByType", requestMethod, contentType);
			}

			result = JsonHelper.GetItemList(jstr, BannerPic.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetAppInfo(String serverIP, String clientType) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("ServerIP", serverIP);
			httpHelper.Put("clientType", clientType);
			String jstr = httpHelper.DoConnection(serverUrl + "/Api/System/getappconfig", requestMethod, contentType);
			// Turns the LookUpKV list into a map from K to V. With a repeated key the later item
			// wins, because HashMap.put replaces the earlier value. Success and message are copied
			// from the list result, while the object becomes the map.
			Map<String, String> appconfigs = new HashMap<>();
			if (StringUtil.isNullOrEmpty(jstr)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				ComResult comResult = JsonHelper.GetItemList(jstr, LookUpKV.class);
				boolean success = comResult.isSuccess();
				@SuppressWarnings("unchecked")
				List<LookUpKV> configs = (List<LookUpKV>) comResult.getObject();
				LookUpKV kv = null;
				// An empty list leaves the map empty but still yields a result.
				for (int i = 0; i < configs.size(); i++) {
					kv = configs.get(i);
					appconfigs.put(kv.getK(), kv.getV());
				}
				result = new ComResult(success, comResult.getMessage(), appconfigs);
			}
		} catch (Exception ex) {
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	@Override
	public ComResult GetPhoneByImsi(String imsi) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("imsi", imsi);
			String jstr = httpHelper.DoConnection(serverUrl + "/Api/AirTransfer/GetPhoneByImsi", requestMethod, contentType);
			// Unlike the hand-parsed methods, an empty reply is not checked here and is left to
			// JsonHelper.
			result = JsonHelper.GetItemList(jstr, LookUpNormal.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetPrompt(String appCode) {
		ComResult result;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("appCode", appCode);
			String jstr = httpHelper.DoConnection(serverUrl + "/Api/System/GetPrompt", requestMethod, contentType);
			// Prompt texts come back as a list of LookUpKV pairs, not converted to a map as in
			// GetAppInfo.
			result = JsonHelper.GetItemList(jstr, LookUpKV.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
}
