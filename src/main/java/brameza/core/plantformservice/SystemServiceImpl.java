/*
 * Wraps the platform's system-level HTTP endpoints (function menu, update version, school info,
 * pictures by type, app configuration, phone lookup by IMSI and prompts) and turns each JSON reply
 * into a ComResult. Each public method builds a new HttpHelper into the inherited httpHelper
 * field, puts its form parameters, and calls DoConnection with an inherited endpoint, request
 * method and content type. It then parses the reply by hand or through JsonHelper.GetItemList. Any
 * exception becomes a failed ComResult with the network-error message, so callers test the result
 * instead of catching. Each call overwrites the shared httpHelper field, so the instance holds
 * only the latest call's helper.
 */
package brameza.core.plantformservice;

import android.content.Context;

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
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.utils.JsonHelper;

public class SystemServiceImpl extends BaseService implements ISystemService {
	/**
	 * Same name that the account service uses as the form key for the session value sk.
	 */
	protected final String cookiekey = "iPlanetDirectoryPro";
	private final int transferLimit = 100;

	/**
	 * The school code goes to the base class. GetSchoolInfo, GetAppInfo, GetPhoneByImsi and
	 * GetPrompt send that inherited SchoolCode rather than taking one as a parameter.
	 */
	public SystemServiceImpl(String serverUrl, String SchoolCode,
			Context context) {
		super(serverUrl, SchoolCode, context);
	}

	/**
	 * Here the SchoolCode parameter shadows the inherited field, so the caller's value is sent. An
	 * empty reply gives the network error, and success false gives the server's msg. Success with
	 * an empty obj array gives success true with the data-empty message and no object; otherwise
	 * the result carries the list of Function.
	 */
	@Override
	public ComResult GetMainListInfo(String SchoolCode, String clientType) {
		ComResult com;
		try {
			String retString;
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("type", clientType);
			retString = httpHelper.DoConnection(GetFuncList, requestMethod,
					contentType);

			if (StringUtil.isNullOrEmpty(retString)) {
				com = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					// Throws if obj is absent or not an array; the outer catch reports this as a
					// network error.
					JSONArray array = jsonObject.getJSONArray("obj");
					List<Function> mainListInfos = getMaiInfosFromJsonArray(array);
					if (mainListInfos == null || mainListInfos.isEmpty()) {
						com = new ComResult(success, "获取数据为空");
					} else {
						com = new ComResult(success, "", mainListInfos);
					}
				} else {
					com = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Returns null rather than an empty list for a zero-length array; the caller treats null and
	 * empty alike. A non-object element makes getJSONObject throw, and the exception propagates to
	 * the caller's catch.
	 */
	private List<Function> getMaiInfosFromJsonArray(JSONArray array)
			throws JSONException {
		int count = array.length();
		if (count > 0) {
			List<Function> list = new ArrayList<Function>();
			for (int i = 0; i < count; i++) {
				Function mainListInfo = getMainInfoFromJson(array
						.getJSONObject(i));
				if (list != null) {
					list.add(mainListInfo);
				}
			}
			return list;
		} else {
			return null;
		}
	}

	// 获取功能信息
	private Function getMainInfoFromJson(JSONObject object) {
		// The first try stops at the first missing key, so later fields stay unset but the partial
		// Function is still returned. ParentID is read in its own try so its default applies even
		// when earlier keys failed.
		Function info = new Function();
		try {
			info.setFuncID(object.getString("ID"));
			info.setCode(object.getString("Code"));
			info.setName((object.getString("Name")));
			info.setIsDisplay(object.getString("IsDisplay"));
			info.setIsEnable(object.getString("IsEnable"));
			info.setIconName(object.getString("IconName"));
			info.setOrders(object.getString("Order"));
			info.setIsNeedLogin(object.getString("IsNeedLogin"));
			info.setParas(object.getString("Paras"));
			info.setIsNeedPermission(object.getString("IsNeedPermission"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			info.setParentID(object.getString("ParentID")); // 缺少父ID时默认为 "0"
		} catch (JSONException e) {
			info.setParentID("0");
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Every key of obj is required with the right type: FunVesion as int, IsMustUpgrade as
	 * boolean, Size as long. One missing or mistyped key throws and the whole call reports a
	 * network error.
	 */
	@Override
	public ComResult GetUpdateVesionInfo(String SchoolCode, String clientType) {
		ComResult com;
		try {
			String retString;
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("type", clientType);
			retString = httpHelper.DoConnection(updatevesionURLString,
					requestMethod, contentType);

			if (StringUtil.isNullOrEmpty(retString)) {
				com = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					JSONObject object = jsonObject.getJSONObject("obj");
					UpdateVesionInfo info = new UpdateVesionInfo();
					info.setVesion(object.getString("Vesion"));
					info.setFunVesion(object.getInt("FunVesion"));
					info.setServerUrl(object.getString("ServerUrl"));
					info.setName(object.getString("Name"));
					info.setIsMustUpgrade(object.getBoolean("IsMustUpgrade"));
					info.setRemark(object.getString("Remark"));
					info.setSize(object.getLong("Size"));
					if (info == null) {
						com = new ComResult(success, "获取数据为空");
					} else {
						com = new ComResult(success, "", info);
					}
				} else {
					com = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * The request key is ServerIP, while the reply is read from ServerIp. All five reply keys are
	 * required.
	 */
	@Override
	public ComResult GetSchoolInfo(String serverIP) {

		ComResult com;
		try {
			String retString;
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("ServerIP", serverIP);
			retString = httpHelper.DoConnection(GetSchoolInfo, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				com = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					JSONObject object = jsonObject.getJSONObject("obj");
					SchoolInfo schoolInfo = new SchoolInfo();
					schoolInfo.setSchoolName(object.getString("SchoolName"));
					schoolInfo.setSchoolCode(object.getString("SchoolCode"));
					schoolInfo.setLogoName(object.getString("LogoName"));
					schoolInfo.setServerIP(object.getString("ServerIp"));
					schoolInfo.setRemark(object.getString("Remark"));
					com = new ComResult(success, "", schoolInfo);
				} else {
					com = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * The result comes straight from JsonHelper.GetItemList with BannerPic items, including that
	 * helper's handling of an empty reply.
	 */
	@Override
	public ComResult GetPicByType(String SchoolCode, String type) {
		ComResult com;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("type", type);
			String retString = httpHelper.DoConnection(GetPicByType,
					requestMethod, contentType);
			com = JsonHelper.GetItemList(retString, BannerPic.class);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Flattens the K/V items into a map, and a later duplicate key overwrites an earlier one:
	 * items {K:"a",V:"1"} then {K:"a",V:"2"} give {a:"2"}. Success and message are copied from the
	 * item-list result.
	 */
	@Override
	public ComResult GetAppInfo(String serverIP, String clientType) {
		ComResult com;
		try {
			String retString;
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("ServerIP", serverIP);
			httpHelper.Put("clientType", clientType);
			retString = httpHelper.DoConnection(getappconfig, requestMethod,
					contentType);
			Map<String, String> map = new HashMap<String, String>();
			if (!StringUtil.isNullOrEmpty(retString)) {
				ComResult com_kvs = JsonHelper.GetItemList(retString,
						LookUpKV.class);
				boolean success = com_kvs.isSuccess();
				// If the item-list result has no object, list.size() throws, and the catch turns
				// this into the network error.
				List<LookUpKV> list = (List<LookUpKV>) com_kvs.getObject();
				for (int i = 0; i < list.size(); i++) {
					LookUpKV lookupkv = list.get(i);
					map.put(lookupkv.getK(), lookupkv.getV());
				}
				com = new ComResult(success, com_kvs.getMessage(), map);
			} else {
				com = new ComResult(false, "网络异常，请稍后再试");
			}
		} catch (Exception e) {
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * The reply is parsed as a list of LookUpNormal items.
	 */
	@Override
	public ComResult GetPhoneByImsi(String imsi) {
		ComResult com;
		try {
			String retString;
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("imsi", imsi);
			retString = httpHelper.DoConnection(GetPhoneByImsi, requestMethod,
					contentType);
			com = JsonHelper.GetItemList(retString, LookUpNormal.class);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}

	/**
	 * Parsed as LookUpKV items like GetAppInfo, but returned as the list, not flattened into a
	 * map.
	 */
	@Override
	public ComResult GetPrompt(String appCode) {
		ComResult com;
		try {
			String retString;
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("appCode", appCode);
			retString = httpHelper.DoConnection(GetPrompt, requestMethod,
					contentType);
			com = JsonHelper.GetItemList(retString, LookUpKV.class);
		} catch (Exception e) {
			e.printStackTrace();
			com = new ComResult(false, "网络异常，请稍后再试");
		}
		return com;
	}
}
