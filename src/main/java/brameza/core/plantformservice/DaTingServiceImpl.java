/*
 * Provides the app-hall calls: a paged list of apps and a download request for one version. Each
 * posts the school code and its own parameters to an endpoint inherited from BaseService.
 */
package brameza.core.plantformservice;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IDaTingService;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.utils.JsonHelper;

public class DaTingServiceImpl extends BaseService implements IDaTingService {

	public DaTingServiceImpl(String serverUrl, String SchoolCode,
			Context context) {
		super(serverUrl, SchoolCode, context);
	}

	@Override
	public ComResult GetAppList(String index, String pageSize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("pageIndex", index);
		httpHelper.Put("pageSize", pageSize);
		String retString = httpHelper.DoConnection(GetAppList, requestMethod,
				contentType);
		// Parsing into a list of ApkInfo and any error handling are left to
		// JsonHelper.GetItemList; this method has no try block of its own.
		return JsonHelper.GetItemList(retString, ApkInfo.class);
	}

	@Override
	public ComResult DownLoad(int verid) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("verId", verid);

		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(DownLoad, requestMethod,
					contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
			} else {
				JSONObject retjson = new JSONObject(retString);

				boolean succes = retjson.getBoolean("success");
				// Only the success flag and msg are kept, and any other content in the reply is
				// ignored; a missing key lands in the catch as a network error.
				result = new ComResult(succes, retjson.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
}
