/*
 * A service that fetches card messages from the server each time it is started after the first
 * time. NotifiThread's body reloads sno, card number, user id and the last notice id from the
 * "setting" preferences, points MyApplication at the saved server and launches an AsyncTask. The
 * task fetches messages in the background. Then, on the main thread, it stores each message whose
 * Flag differs from the flag saved for its Type, saves the new flag and posts a notification.
 * Those per-type flags in "setting" are what stop a message from being stored and shown twice.
 */
package brameza.commerce.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.activity.MyCardMessageActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IMyNewsService;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyCardMessageInfo;
import brameza.core.service.MyNewsServiceImpl;

public class MyService extends Service {

	private final Context mContext = this;
	String sno;
	public String cardNo;
	public String currentBigContentID;
	public int bignoticeid;
	private String userId;
	SharePreferenceUtil shareUtil;

	private SharePreferenceManager manager;

	private boolean isfirst;

	String strTotalMessageID = "";

	// 后台服务中的开启新的线程
	NotifiThread nt;
	MyCardMessageService mss;
	boolean isDone = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		// With this set, the first onStart loads and fetches nothing (see NotifiThread).
		isfirst = true;
		mss = new MyCardMessageService(this);
		shareUtil = new SharePreferenceUtil(this, "setting");
		manager = new SharePreferenceManager(this);
		manager.GetSchoolIp();
		nt = new NotifiThread();
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// Calling run() directly executes the body on the thread that calls onStart, not a new
		// thread, and the network call still happens off that thread inside the AsyncTask.
		nt.run();
		super.onStart(intent, startId);

	}

	@Override
	public void onDestroy() {
		Log.e("service", "start onDestroy~~~");
		super.onDestroy();
	}

	private void GetMessgeAndOpration() {
		new AsyncTask<Void, Void, ComResult>() {
			protected ComResult doInBackground(Void... paramVarArgs) {
				ComResult result = GetResult();
				return result;
			}

			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				CreatNotificationAndOpratData(result);
			}
		}.execute(new Void[0]);
	}

	protected ComResult GetResult() {
		IMyNewsService iMyNewsService = new MyNewsServiceImpl(
				MyApplication.getBaseURL(), mContext);

		// These fields were loaded by NotifiThread before the task started; page 1 and the empty
		// string are fixed values.
		ComResult cr = iMyNewsService.getMyMsg(sno, userId, 1, bignoticeid, "",
				cardNo);
		return cr;
	}

	protected void CreatNotificationAndOpratData(ComResult result) {
		boolean success = result.isSuccess();
		try {

			if (success) {

				JSONObject Msgs = (JSONObject) result.getObject();
				// The server sends CardMsg as text. The literal "null" (any case) means there are
				// no messages, and anything else is parsed as a JSON array.
				if (!Msgs.getString("CardMsg").equalsIgnoreCase("null")) {
					JSONArray MyMsgArray = new JSONArray(
							Msgs.getString("CardMsg"));
					int length = MyMsgArray.length();
					for (int i = 0; i < length; i++) {

						JSONObject currentmess = MyMsgArray.getJSONObject(i);
						// 通过类型匹配获取对应本地flag
						String typeFlag = shareUtil
								.loadStringSharedPreference(currentmess
										.getString("Type").trim());
						// 如果接收到的msg 的flag与本地不一致，则进行数据库操作
						if (!currentmess.getString("Flag").equals(typeFlag)) {
							// 实例化消息类
							MyCardMessageInfo myMessage = new MyCardMessageInfo();
							// 发现新的消息 数据入库
							SetMyMessageAndInsert(myMessage, currentmess);
							// Only a new entry at index 0 updates the saved bignoticeid for this
							// sno, which the next poll sends. The array index also serves as the
							// notification id, so entry i of a later poll replaces entry i of this
							// one in the status bar.
							if (i == 0)
								shareUtil.saveSharedPreferences("bignoticeid"
										+ sno, currentmess.getInt("ID"));

							// 系统通知栏显示消息
							MyNotification.createNotification(mContext,
									MyCardMessageActivity.class, i,
									myMessage.getContext(),
									R.drawable.set_notice_2x,
									myMessage.getTitle(),
									myMessage.getContext(), myMessage.getType());
						}

					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Copies the entry's fields and marks it unread and undeleted under this sno. It then inserts
	 * it, and only after that saves the Type's new Flag. If any field is missing, the exception is
	 * printed and the flag is not saved, so the same entry counts as new on the next poll.
	 */
	private void SetMyMessageAndInsert(MyCardMessageInfo myMessage,
			JSONObject currentmess) {
		try {

			myMessage.setTitle(currentmess.getString("Title").trim());
			myMessage.setContext(currentmess.getString("Context").trim());
			myMessage.setFlag(currentmess.getString("Flag").trim());
			myMessage.setType(currentmess.getString("Type").trim());
			// Name has no field of its own in the reply and is filled from Title.
			myMessage.setName(currentmess.getString("Title").trim());
			myMessage.setMessageID(currentmess.getString("ID").trim());
			myMessage.setIsRead("false");
			myMessage.setIsDelete("false");
			myMessage.setUserID(sno);
			// 数据库插入后台接收回来的消息
			mss.Insert(myMessage);
			shareUtil.saveSharedPreferences(myMessage.getType(),
					myMessage.getFlag());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置新的线程来获取并操作消息
	class NotifiThread extends Thread {
		@Override
		public void run() {
			// 服务第一次开启，不进行耗时和阻塞等操作，必须要等用户登陆成功以后获取数据
			if (isfirst) {
				isfirst = false;
			} else {
				String baseURL = manager.GetSchoolIp();
				cardNo = shareUtil.loadStringSharedPreference("cardNo");
				sno = shareUtil.loadStringSharedPreference("sno");
				userId = shareUtil.loadStringSharedPreference("userId");
				currentBigContentID = shareUtil
						.loadStringSharedPreference("bigContentID1" + sno);
				// The key is suffixed with sno, the same key CreatNotificationAndOpratData writes,
				// so each user keeps a separate last notice id.
				bignoticeid = shareUtil.loadIntSharedPreference("bignoticeid"
						+ sno);
				// This must come before the fetch, because GetResult builds its service from
				// MyApplication.getBaseURL().
				MyApplication.setBaseURL(baseURL, manager.GetSchoolPort());
				// This locks only the thread object while the task is started, and the fetch
				// itself runs later on the AsyncTask's thread.
				synchronized (this) {
					GetMessgeAndOpration();
				}
			}
		}
	}
}
