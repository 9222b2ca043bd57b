/*
 * Fetches office-automation data for a user identified by a cookie value: an unread count, a page
 * of tasks and a page of OA items. The first two hand the response to JsonHelper and let
 * exceptions propagate. getMyOAInfo parses the JSON itself into OASystems objects with nested
 * OAAttachm lists. It turns any failure into a failed ComResult with a fixed network-error
 * message.
 */
package brameza.core.plantformservice;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IOAsystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NewsNotice;
import brameza.core.domain.OAAttachm;
import brameza.core.domain.OASystems;
import brameza.core.utils.JsonHelper;

/**
 * OA办公系统
 * 
 */
public class OAsystemImpl extends BaseService implements IOAsystemService {

	public OAsystemImpl(String serverUrl, String SchoolCode, Context context) {
		super(serverUrl, SchoolCode, context);
	}

	@Override
	public ComResult getOAUnreadCount(String Cookie) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		// The caller's cookie value is sent as the iPlanetDirectoryPro parameter, as in every
		// request of this class.
		httpHelper.Put("iPlanetDirectoryPro", Cookie);
		String results = httpHelper.DoConnection(GetFileCount, requestMethod,
				contentType);
		return JsonHelper.GetNormalResult(results);
	}

	@Override
	public ComResult getOATasks(String Cookie, int PageIndex, int PageSize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Cookie);
		httpHelper.Put("pageIndex", PageIndex);
		httpHelper.Put("pageSize", PageSize);
		String result = httpHelper.DoConnection(GetTasks, requestMethod,
				contentType);
		// Task items are mapped to NewsNotice.
		return JsonHelper.GetItemList(result, NewsNotice.class);
	}

	@Override
	public ComResult getMyOAInfo(String Cookie, int PageIndex, int PageSize,
			String type) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", Cookie);
		httpHelper.Put("pageIndex", PageIndex);
		httpHelper.Put("pageSize", PageSize);
		httpHelper.Put("oaType", type);
		String res = httpHelper.DoConnection(GetMyOAInfo, requestMethod,
				contentType);
		ComResult result = null;
		try {
			// A null or empty body is reported as a network error before any parsing.
			if (StringUtil.isNullOrEmpty(res)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}

			JSONObject jsonObject;

			jsonObject = new JSONObject(res);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				Object obj = jsonObject.get("obj");
				// A JSON null for obj prints as the text null, so this test separates a null
				// payload from a real array; the null case returns the success flag with the
				// server's msg.
				if (obj != null && !obj.toString().equalsIgnoreCase("null")) {
					JSONArray objects = jsonObject.getJSONArray("obj");
					List<OASystems> oasyses = new ArrayList<OASystems>();
					for (int i = 0; i < objects.length(); i++) {
						JSONObject object = objects.getJSONObject(i);
						OASystems oasysInfo = new OASystems();
						// Each field is read with getString, which throws if the key is missing,
						// so one bad item discards the whole page through the outer catch.
						String Title = object.getString("Title");
						oasysInfo.setTitle(Title);
						String DateTime = object.getString("DateTime");
						oasysInfo.setDateTime(DateTime);
						String Name = object.getString("Name");
						oasysInfo.setName(Name);
						String Url = object.getString("Url");
						oasysInfo.setUrl(Url);
						JSONArray attachms = object.getJSONArray("Attachments");
						// An empty Attachments array still passes this test and yields an empty
						// list; a missing Attachments key has already thrown at getJSONArray
						// above.
						if (!TextUtils.isEmpty(attachms.toString())) {
							List<OAAttachm> list_attachm = new ArrayList<OAAttachm>();
							for (int j = 0; j < attachms.length(); j++) {
								OAAttachm attachm = new OAAttachm();
								JSONObject attachmss = (JSONObject) attachms
										.get(j);
								String attacmentTitle = attachmss
										.getString("Title");
								attachm.setTitle(attacmentTitle);
								String attacmentUrl = attachmss
										.getString("Url");
								attachm.setUrl(attacmentUrl);

								list_attachm.add(attachm);
							}
							oasysInfo.setAttachms(list_attachm);
						}
						oasyses.add(oasysInfo);
					}
					result = new ComResult(success, "", oasyses);
				} else {
					result = new ComResult(success,
							jsonObject.getString("msg"));
				}
			} else {
				result = new ComResult(success, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			// Any JSON or cast error, including an attachment that is not an object, ends here and
			// replaces the result with the generic network message.
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;

	}

}
