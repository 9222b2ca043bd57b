/*
 * Wraps the notice and information endpoints: card notice columns and their paged lists,
 * information categories and paged contents selected by a query-style parameter string, the unread
 * count for a session and the lost-card lookup. Each call replaces the httpHelper field with a new
 * helper and adds the school code and its own parameters. It then hands the raw reply to
 * JsonHelper, which parses it into the matching domain type.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FAQInfo;
import brameza.core.domain.LookUp;
import brameza.core.domain.NoticeContent;
import brameza.core.domain.USearchType;
import brameza.core.utils.JsonHelper;

public class NoticeServiceImpl extends BaseService implements INoticeService {

	private static int PAGEINDEX = 1;
	/**
	 * This declaration hides the inherited field of the same name; every method overwrites it
	 * before use, so no request data carries over between calls.
	 */
	private HttpHelper httpHelper;
	private final int CURRENT = 0;

	public NoticeServiceImpl(String serverUrl, String SchoolCode,
			Context context) {
		super(serverUrl, SchoolCode, context);

	}

	@Override
	public ComResult getCardNotificationLM() {

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("account", "");
		String result = httpHelper.DoConnection(GetCardType, requestMethod,
				contentType);
		return JsonHelper.GetItemList(result, USearchType.class);

	}

	@Override
	public ComResult getCardNotificationList(String lmid, int pindex, int psize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("lmid", lmid);
		httpHelper.Put("pageIndex", pindex);
		httpHelper.Put("pageSize", psize);

		String result = httpHelper.DoConnection(GetCardNoticeList,
				requestMethod, contentType);

		return JsonHelper.GetItemList(result, NoticeContent.class);

	}

	@Override
	public ComResult getCommonInfomation(String paras) {
		List<String> result = new ArrayList<String>();
		List<String> k_vp = new ArrayList<String>();
		List<String> parasList = StringUtil.split(paras, "&");

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);

		// The loop starts at index 1, so the first "&" segment is never examined, and of the rest
		// only typeCode is forwarded; for paras "x=1&typeCode=7&y=2", only typeCode=7 is sent.
		for (int i = 1; i < parasList.size(); i++) {
			List<String> paraskeyvalue = StringUtil.split(parasList.get(i), "=");

			if (paraskeyvalue.get(0).equals("typeCode"))
				httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));

		}
		String resultstr = null;

		resultstr = httpHelper.DoConnection(GetChildType, requestMethod,
				contentType);

		return JsonHelper.GetItemList(resultstr, USearchType.class);

	}

	@Override
	public ComResult getCommonInfomationList(String paras, String typeCode,
			int pindex, int psize) {
		List<String> result = new ArrayList<String>();
		List<String> k_vp = new ArrayList<String>();
		List<String> parasList = StringUtil.split(paras, "&");

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);

		for (int i = 1; i < parasList.size(); i++) {
			List<String> paraskeyvalue = StringUtil.split(parasList.get(i), "=");
			if (paraskeyvalue.get(0).equals("sysCode"))
				httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));
			// A non-empty typeCode argument replaces the value from paras, but only when paras
			// contains a typeCode segment; without one, the argument is not sent at all, and a
			// null typeCode with such a segment throws NullPointerException here.
			if (paraskeyvalue.get(0).equals("typeCode"))
				if (typeCode.equals(""))
					httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));
				else
					httpHelper.Put(paraskeyvalue.get(0), typeCode);

		}
		httpHelper.Put("pageIndex", pindex);
		httpHelper.Put("pageSize", psize);

		String resultstr = null;

		resultstr = httpHelper.DoConnection(GetContents, requestMethod,
				contentType);

		return JsonHelper.GetItemList(resultstr, FAQInfo.class);

	}

	@Override
	public ComResult GetMyUnReadCount(String sk) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sk);

		String result = httpHelper.DoConnection(GetMyUnRead, requestMethod,
				contentType);
		return JsonHelper.GetItemList(result, LookUp.class);

	}

	@Override
	public ComResult GetMyLossCard(String sk) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", sk);
		// Unlike the list calls, the reply is read as a plain result through GetNormalResult
		// rather than as a typed item list.
		return JsonHelper.GetNormalResult(httpHelper.DoConnection(
				FindLostCard, requestMethod, contentType));

	}

}
