/*
 * Wraps the school server's messaging endpoints. Each method builds a fresh HttpHelper with its
 * own parameters plus the inherited SchoolCode. It sends the request to an endpoint URL inherited
 * from BaseService, using the shared requestMethod and contentType. It then either returns the raw
 * response text or turns it into a ComResult through JsonHelper. String methods swallow exceptions
 * and return null; most ComResult methods let exceptions reach the caller, while getMyMsg and
 * getMyPlatMsg return a failed ComResult instead. Only getMyPlatMsg reads a stored override for
 * its URL.
 */
package brameza.core.plantformservice;

import android.content.Context;
import android.text.TextUtils;

import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IMyNewsService;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyNewsInfo;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.utils.JsonHelper;

/**
 * 我的消息
 */
public class MyNewsServiceImpl extends BaseService implements IMyNewsService {

	/**
	 * Replaced by a new HttpHelper at the start of every request, so it only ever holds the
	 * parameters of the latest call.
	 */
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";

	public MyNewsServiceImpl(String serUrl, String SchoolCode, Context context) {
		super(serUrl, SchoolCode, context);
	}

	// 获取发送列表
	public String getSendList(String senderID, int pageIndex, int pageSize) {
		String result = null;
		try {
			// A new helper per call keeps an earlier request's parameters out of this one; the
			// same build, put and send steps recur in every method below.
			httpHelper = new HttpHelper(context);
			httpHelper.Put("senderId", senderID);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("schoolCode", SchoolCode);
			// The raw response text is returned as is, with no JSON parsing here.
			result = httpHelper.DoConnection(GetSendList, requestMethod,
					contentType);

		} catch (Exception e) {
		}
		// Stays null if anything in the try block throws, since the empty catch discards the
		// exception.
		return result;
	}

	// 获取收件箱
	public String getReceiveList(String userID, int pageIndex, int pageSize) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("userId", userID);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetReceiveList, requestMethod,
					contentType);

		} catch (Exception e) {
		}
		return result;
	}

	// 获取内容
	public String getContent(String contentId) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentId);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetContent, requestMethod,
					contentType);

		} catch (Exception e) {
		}
		return result;
	}

	// 设置已读
	public String setReaded(String contentId, String userId) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentId);
			httpHelper.Put("userId", userId);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(SetIsReaded, requestMethod,
					contentType);

		} catch (Exception e) {
		}
		return result;
	}

	// 获取未读
	public ComResult getUnReadCount(String userId) {
		// Unlike the String methods, there is no try block: an exception from the helper or from
		// JsonHelper reaches the caller.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("userId", userId);
		httpHelper.Put("schoolCode", SchoolCode);
		String results = httpHelper.DoConnection(GetUnReadCount, requestMethod,
				contentType);

		return JsonHelper.GetNormalResult(results);

	}

	// 删除消息
	public String delReceive(String contentId, String userId) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentId);
			httpHelper.Put("userId", userId);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(DelReceive, requestMethod,
					contentType);

		} catch (Exception e) {
		}
		return result;
	}

	// 获取读取记录
	public String getRecByContent(String contentId) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("contentId", contentId);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetRecByContent, requestMethod,
					contentType);

		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public ComResult getMesList(String userId, int pageIndex, int pageSize,
			int type) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("userId", userId);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("type", type);
		httpHelper.Put("schoolCode", SchoolCode);
		String result = httpHelper.DoConnection(GetMesList, requestMethod,
				contentType);
		// Same unguarded pattern, but JsonHelper.GetItemList maps the response to a list of
		// MyNewsInfo items.
		return JsonHelper.GetItemList(result, MyNewsInfo.class);
	}

	@Override
	public ComResult setIsReadOrDelRec(String userId, String contentId, int type) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("userId", userId);
		httpHelper.Put("contentId", contentId);
		httpHelper.Put("type", type);
		httpHelper.Put("schoolCode", SchoolCode);
		// The type value is passed through unchecked alongside the two ids, and the response is
		// reduced to a normal ComResult.
		String result = httpHelper.DoConnection(SetIsReadOrDelRec, requestMethod,
				contentType);
		return JsonHelper.GetNormalResult(result);
	}

	@Override
	public String getMyCardMessage(String sno) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetMySnoMessage, requestMethod,
					contentType);

		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public String getMyMessage(String userid, int bigContentID) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			// Sent as lowercase userid, unlike the userId key used by the other requests in this
			// class.
			httpHelper.Put("userid", userid);
			httpHelper.Put("bigContentID", bigContentID);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(GetMyMessage, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public ComResult getCopyrightContact() {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		String result = httpHelper.DoConnection(GetCopyrightContact,
				requestMethod, contentType);
		// Only schoolCode is sent, and the items are mapped to SignTypeSub.
		return JsonHelper.GetItemList(result, SignTypeSub.class);
	}

	@Override
	public String setMessageIsReaded(String sno, String strMessageID) {
		String result = null;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			// The id string goes out under the key ids to the SetMsgIsPushed endpoint, not the
			// SetIsReaded endpoint that setReaded uses.
			httpHelper.Put("ids", strMessageID);
			httpHelper.Put("schoolCode", SchoolCode);
			result = httpHelper.DoConnection(SetMsgIsPushed, requestMethod,
					contentType);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public ComResult getMyMsg(String sno, String userid, int bigContentID,
			int bigNotiID, String trancode, String cardNo) {
		// Starts as a failed result, so any exception during the request or parsing yields success
		// false instead of null.
		ComResult com = new ComResult(false);
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			// userid is sent as sysUserID and cardNo as cardno; the parameter set matches
			// getMyPlatMsg, which differs only in the URL it calls.
			httpHelper.Put("sysUserID", userid);
			httpHelper.Put("bigContentID", bigContentID);
			httpHelper.Put("bigNotiID", bigNotiID);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("cardno", cardNo);
			String result = httpHelper.DoConnection(GetMyMsg, requestMethod,
					contentType);
			JsonHelper jsonHelper = new JsonHelper();
			com = jsonHelper.GetNormalResult(result);
		} catch (Exception e) {
		}
		return com;
	}

	@Override
	public ComResult getMyPlatMsg(String sno, String userid, int bigContentID,
			int bigNotiID, String trancode, String cardNo) {
		ComResult com = new ComResult(false);
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno", sno);
			httpHelper.Put("sysUserID", userid);
			httpHelper.Put("bigContentID", bigContentID);
			httpHelper.Put("bigNotiID", bigNotiID);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("cardno", cardNo);
			// 走平台推送
			if (null == sharUtil) {
				sharUtil = new SharePreferenceUtil(context, "set");
			}
			String baseUrl = sharUtil
					.loadStringSharedPreference("ServerPushUrl");
			// A stored ServerPushUrl wins; when it is missing or empty, the built-in GetMyPlatMsg
			// endpoint is used, so an empty stored value behaves as no override.
			if (TextUtils.isEmpty(baseUrl)) {
				baseUrl = GetMyPlatMsg;
			}
			String result = httpHelper.DoConnection(baseUrl, requestMethod,
					contentType);

			JsonHelper jsonHelper = new JsonHelper();
			com = jsonHelper.GetNormalResult(result);
		} catch (Exception e) {
		}
		return com;
	}
}
