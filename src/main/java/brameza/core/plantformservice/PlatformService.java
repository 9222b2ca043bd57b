/*
 * Fetches the list of schools from the platform server and converts it into SchoolInfo objects
 * wrapped in a ComResult. The public GetAllSchools passes a fixed flag to the private request
 * method. That method checks in turn for an empty body, an unsuccessful reply, a null obj and an
 * empty array before it builds the list.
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
import brameza.core.IService.IPlatformService;
import brameza.core.domain.ComResult;
import brameza.core.domain.SchoolInfo;

public class PlatformService extends BaseService implements IPlatformService {

	public PlatformService(String serverUrl, String SchoolCode, Context context) {
		super(serverUrl, SchoolCode, context);
	}

	private ComResult GetSchoolList(String flag) {
		ComResult result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("flag", flag);
			String ret = httpHelper.DoConnection(GetSchList, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(ret)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject jsonObject = new JSONObject(ret);
				boolean isSuccess = jsonObject.getBoolean("success");
				if (isSuccess) {
					// org.json renders a JSON null as the text "null" through getString, so a null
					// obj is caught here before getJSONArray would fail on it, giving success true
					// with the "data is empty" message.
					if (jsonObject.getString("obj").equalsIgnoreCase("null")) {
						result = new ComResult(isSuccess, "获取数据为空", null);
					} else {
						JSONArray jsSchools = jsonObject.getJSONArray("obj");
						List<SchoolInfo> schools = getSchoolFromJsonArray(jsSchools);
						if (schools == null || schools.isEmpty()) {
							result = new ComResult(isSuccess, "获取数据为空", null);
						} else {
							result = new ComResult(isSuccess, "", schools);
						}
					}

				} else {
					result = new ComResult(false, jsonObject.getString("msg"),
							null);
				}
			}
		} catch (Exception e) {
			// The exception is not printed here, unlike in the account service; a missing field in
			// any school element also ends here, so the whole list is discarded.
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	private List<SchoolInfo> getSchoolFromJsonArray(JSONArray jsSchools)
			throws JSONException {
		List<SchoolInfo> schoolInfos = null;
		// Returns null for an empty array, which GetSchoolList reports as empty data with success
		// true.
		if (jsSchools.length() > 0) {
			schoolInfos = new ArrayList<SchoolInfo>();
			for (int i = 0; i < jsSchools.length(); i++) {
				JSONObject object = jsSchools.getJSONObject(i);
				SchoolInfo item = new SchoolInfo();
				item.setSchoolName(object.getString("SchoolName"));
				item.setSchoolCode(object.getString("SchoolCode"));
				item.setServerIP(object.getString("ServerIp"));
				item.setPort(object.getString("Port"));
				item.setIsEnable(object.getString("IsEnable"));
				schoolInfos.add(item);
			}
		}
		return schoolInfos;
	}

	@Override
	public ComResult GetAllSchools() {

		return GetSchoolList("synedu");
	}
}
