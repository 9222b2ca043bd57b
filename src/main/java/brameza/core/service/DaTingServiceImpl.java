/*
 * Calls two app-management endpoints. One fetches a page of app entries and hands the raw reply to
 * JsonHelper.GetItemList as ApkInfo items. The other sends a version id and reports only the
 * server's success flag and message.
 */
package brameza.core.service;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IDaTingService;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.utils.JsonHelper;

public class DaTingServiceImpl extends BaseService implements IDaTingService{
	
	public DaTingServiceImpl(String serverUrl,Context context) {
		super(serverUrl,context);
	}
	
	@Override
	public ComResult GetAppList(String pageIndex, String pageSize) {
		// Builds a local HttpHelper instead of using the inherited field, so concurrent calls on
		// one instance do not share request parameters.
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("clientType", clientType);
		String url = serverUrl + "/Api/AppManage/"+"GetAppList";
		String retString = httpHelper.DoConnection(url, requestMethod, contentType);
		// There is no try block here, so an exception from DoConnection or GetItemList reaches the
		// caller.
		return JsonHelper.GetItemList(retString, ApkInfo.class);
	}
	
	@Override
	public ComResult DownLoad(int verId) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("verId", verId);
		// An empty reply and any exception, including a missing success or msg key, both produce
		// the network-error message. A parse failure therefore looks the same as a connection
		// failure. Any obj payload is ignored.
		ComResult rst;
		try {
			String url = serverUrl + "/Api/AppManage/"+"DownLoad";
			String retString = httpHelper.DoConnection(url, requestMethod, contentType);
			if(StringUtil.isNullOrEmpty(retString)){
				rst = new ComResult(false, netException);
			}else{
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean(successTag);
				rst = new ComResult(success, jsonObject.getString(msgTag));
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
	}

}
