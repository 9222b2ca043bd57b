/*
 * Fetches two school-wide statistics from the server and wraps each in a ComResult: one aggregate
 * totals record, or a list of name/count click entries. Each public method puts a new HttpHelper
 * into the inherited httpHelper field, adds the school code and calls DoConnection with an
 * inherited endpoint, request method and content type. It then reads the reply's success, msg and
 * obj fields. An empty reply, or any exception, becomes a failed result carrying the network-error
 * message.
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
import brameza.core.IService.IStatisticalService;
import brameza.core.domain.ClickApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.HistroyTotal;

public class StatisticalImpl extends BaseService implements
		IStatisticalService {

	public StatisticalImpl(String serveruri, String SchoolCode, Context context) {
		super(serveruri, SchoolCode, context);
	}

	@Override
	public ComResult GetHisTotal() {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetHisTotal,
					requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject object = new JSONObject(retString);
				boolean isSuccess = object.getBoolean("success");
				if (isSuccess) {
					// obj is first read as a string so that a JSON null obj gives a successful
					// result with only the message; if obj is absent, getString throws and the
					// catch below turns it into the network-error failure.
					if(!object.getString("obj").equalsIgnoreCase("null")){
					JSONObject obj = object.getJSONObject("obj");
					HistroyTotal histroyTotal = new HistroyTotal();
					// A missing or non-numeric field here throws JSONException, which the outer
					// catch maps to the network-error failure rather than a partial record.
					histroyTotal.setNewAddUser(obj.getInt("NewAddUser"));
					histroyTotal.setUserCount(obj.getInt("UserCount"));
					histroyTotal.setDownLoadTime(obj.getInt("DownLoadTime"));
					histroyTotal.setSucceedCount(obj.getInt("SucceedCount"));
					histroyTotal.setSucceedAmount(obj.getDouble("SucceedAmount"));
					histroyTotal.setFailCount(obj.getInt("FailCount"));
					histroyTotal.setFailAmount(obj.getDouble("FailAmount"));
					result = new ComResult(isSuccess, object.getString("msg"),
							histroyTotal);}
					else{
						result = new ComResult(isSuccess, object.getString("msg"));
					}
				} else {
					result = new ComResult(false, object.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetClickApp() {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetClickApp,
					requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject object = new JSONObject(retString);
				boolean isSuccess = object.getBoolean("success");
				if (isSuccess) {
					if(!object.getString("obj").equalsIgnoreCase("null")){
					JSONArray jsonArray = object.getJSONArray("obj");
					List<ClickApp> clickApps = getClickAppsFromJsonArray(jsonArray);
					// Success without data covers both an empty array (helper returns null) and an
					// array whose entries all failed to parse (helper returns an empty list).
					if (clickApps == null || clickApps.isEmpty())
						result = new ComResult(isSuccess, object.getString("msg"));
					else
						result = new ComResult(isSuccess, object.getString("msg"),
							clickApps);}
					else{result = new ComResult(isSuccess, object.getString("msg"));}
				} else {
					result = new ComResult(false, object.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	/**
	 * Returns null when the array is empty, otherwise the entries that parsed; a non-object
	 * element makes getJSONObject throw, and that propagates to GetClickApp's catch.
	 */
	private List<ClickApp> getClickAppsFromJsonArray(JSONArray jsonArray)
			throws Exception {
		int length = jsonArray.length();
		if (length > 0) {
			List<ClickApp> clickApps = new ArrayList<ClickApp>();
			for (int i = 0; i < length; i++) {
				ClickApp clickApp = getClickAppFromJson(jsonArray
						.getJSONObject(i));
				if (clickApp != null)
					clickApps.add(clickApp);
			}
			return clickApps;
		}
		return null;
	}
	
	/**
	 * Returns null if Count or Name is missing or mistyped, so the caller drops that entry instead
	 * of failing the whole list.
	 */
	private ClickApp getClickAppFromJson(JSONObject object) {
		ClickApp clickApp = null;
		try {
			clickApp = new ClickApp();
			clickApp.setCount(object.getInt("Count"));
			clickApp.setName(object.getString("Name"));
		} catch (JSONException e) {
			clickApp = null;
			e.printStackTrace();
		}
		return clickApp;
	}
}
