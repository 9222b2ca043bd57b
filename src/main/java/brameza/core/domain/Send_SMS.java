/*
 * Provides a view that requests an SMS verification code and then blocks repeat requests for a
 * countdown. The view inflates its layout and sizes the icons to the screen width. A click starts
 * a background task that calls Send_SMS_Server with the server URL, app code and token set
 * beforehand. The click also disables the button and starts one-second Handler ticks. Each tick
 * lowers recLen and relabels the button. At zero, the button is re-enabled and recLen is reset to
 * quantime. The callers set the URL, app code and token before the first click and read the typed
 * code with Get_SMS_MG.
 */
package brameza.core.domain;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import brameza.core.IService.ISendSMSService;
import brameza.core.R;
import brameza.core.service.Send_SMS_Server;

/**
 * 获取短信验证码组件
 *
 */
public class Send_SMS extends LinearLayout {
	/**图标适配的参考屏幕宽度（px）*/
	private static float WIDTH = 1080;
	/**图标适配的参考屏幕高度（px）*/
	private static float HEIGHT = 1920;
	/**重发验证码倒计时初始值*/
	private int recLen = 60;
	/**应用编码*/
	private String appCode;
	/**服务器路径*/
	private String serverURL = "";
	/**token*/
	private String token = "";
	/**重发验证码时间*/
	private int quantime = 60;
	
	/**是否显示验证码左边图标*/
	private Boolean isshowtxtleftpic = true;
	/**
	 * These values select which side of a view setImg puts the drawable on. Any other value leaves
	 * the view unchanged.
	 */
	public static final int LEFT = 0X01;
	public static final int TOP = 0X02;
	public static final int RIGHT = 0X03;
	public static final int BOTTOM = 0X04;
	
	private final Context mContext;
	/**获取验证码按钮*/
	private final Button btu_send_sms;
	/**验证码输入框*/
	private final EditText ed_send_sms;
	
	/**初始化组件*/
	public Send_SMS(Context context, AttributeSet attrs) {
		// Field initializers such as clickListener and handler run right after super, so both
		// already exist when the listener is attached below.
		super(context, attrs);
		mContext = context;
		// With attachToRoot set to true, the inflated children become part of this view. That is
		// why findViewById can locate the button and edit box only after this call.
		LayoutInflater.from(context).inflate(R.layout.send_sms, this, true);
		btu_send_sms = (Button) this.findViewById(R.id.btu_send_sms);
		ed_send_sms = (EditText) this.findViewById(R.id.ed_send_sms);
		btu_send_sms.setOnClickListener(clickListener);
		// The last two numbers are the icon width and height at the 1080-pixel reference width.
		// AdaptDrawableImg scales them to the actual screen.
		AdaptDrawableImg(mContext, R.drawable.sendsms_left, LEFT, btu_send_sms, 53, 52);
		AdaptDrawableImg(mContext, R.drawable.sendsmstxt_left, LEFT, ed_send_sms, 54, 56);
	}

	/**
	 * 获取验证码编辑框
	 * @return
	 */
	public View retView(){
		return ed_send_sms;
	}
	
	/**
	 * 传入token
	 * @param tk（多系统传入）
	 */
	public void Settoken(String tk){
		token = tk;
	}
	/**
	 * 是否显示文本框图标（默认显示）
	 * @param is
	 */
	public void Setshowtxtleftpic(Boolean is){
		isshowtxtleftpic = is;
	}
	/**
	 * 设置服务器路径 （入口）
	 * @param url 服务器路径（自定义）
	 */
	public void SetServerURL(String url){
		serverURL = url;
	}
	/**
	 * 设置应用编码
	 * @param code 应用编码（自定义）
	 */
	public void SetappCode(String code){
		appCode = code;
	}
	/**
	 * 设置重发时间
	 * @param time 重发时间（自定义）
	 */
	public void SetTime(int time){
		// Zero or negative values are ignored. A positive value sets both the running count and
		// the reset value, so calling this mid-countdown also changes the time left.
		if(time>0){
			recLen = time;
			quantime = time;
		}
	}	
	
	/**点击事件*/
	private final View.OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The app code and token are copied into the task at click time. serverURL is read
			// later, from this view, when the task runs.
			MyAsync reqOper = new MyAsync(mContext, appCode,token);
			String[] params = { "" };
			reqOper.execute(params);
			// The button is disabled at once, so repeated taps cannot start a second request or a
			// second chain of ticks.
			btu_send_sms.setEnabled(false);
			Message message = handler.obtainMessage(1);
			handler.sendMessageDelayed(message, 1000);
		}
	};

	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper. The view
	 * is created on the UI thread, so each tick can touch the button directly.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 1:
				// With the default of 60, the first tick shows 59. The sixtieth tick reaches 0 and
				// takes the else branch, so the button stays disabled about 60 seconds.
				recLen--;
				btu_send_sms.setText(" 重发验证码("+recLen+")");
				if (recLen > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
					btu_send_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.sendsms_button_no_selector));
				}else{
					btu_send_sms.setEnabled(true);
					btu_send_sms.setText(" 获取短信验证码");
					// Resetting to quantime prepares the next click to count down the full period
					// again.
					recLen = quantime;
					btu_send_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.sendsms_button_selector));
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获得短信验证码
	 * @class MyAsync
	 * 
	 */
	private class MyAsync extends AsyncTask<String, Void, Void> {
		private ComResult comResult;
		private final Context context;
		private String tokenstr="";
		private final String appCodes;

		public MyAsync(Context context, String appCodestr,String tks) {
			this.context = context;
			this.appCodes = appCodestr;
			this.tokenstr = tks;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// A new service object is built for each request, using whatever serverURL holds when
			// the background work starts.
			ISendSMSService iSendSMSService = new Send_SMS_Server(serverURL,
					context);
			comResult = iSendSMSService.Send_SMSs(appCodes,tokenstr);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Both branches show the service's message as a short toast, so the user sees the
			// result text on success and on failure alike.
			if (!comResult.isSuccess()) {
				Toast.makeText(context, comResult.getMessage(),Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, comResult.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 获取验证码输入框的值
	 * @return 验证码
	 */
	public String Get_SMS_MG() {
		String txtsms = "";
		// Any exception while reading the field leaves the empty string as the result. Surrounding
		// spaces in the typed code are trimmed off.
		try {
			txtsms = ed_send_sms.getText().toString().trim();
		} catch (Exception ex) {

		}
		return txtsms;
	}
	
	/**
	 * 设置文本框图标大小适配
	 * @param context 上下文
	 * @param imgResourceId 图片资源ID
	 * @param orientation 类型
	 * @param view 视图
	 * @param dpwidthpx 1080px下的宽度
	 * @param dpheightpx 1920px下的高度
	 */
	private void AdaptDrawableImg(Context context, int imgResourceId,
			int orientation, View view, float dpwidthpx, float dpheightpx) {
		DisplayMetrics dm2 = getResources().getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		int px_width = dm2.widthPixels;
		int screenHeight = dm2.heightPixels;
		// scaleX is the reference width divided by the real width. On a 720-pixel-wide screen it
		// is 1.5, so a 53×52 icon becomes 53/1.5 = 35 wide. Its height then becomes 35/(53/52) =
		// 34 after truncation.
		float scaleX = (float) ((double) WIDTH / px_width);
		int px_imagewidth = (int) (dpwidthpx / scaleX);
		// The height comes from the scaled width and the original aspect ratio, not from the
		// screen height, so the icon keeps its proportions.
		int px_imageheight = (int) (px_imagewidth / (dpwidthpx / dpheightpx));
		Resources res = context.getResources();
		Drawable drawable = res.getDrawable(imgResourceId);
		// setCompoundDrawables draws using the drawable's existing bounds, so the bounds have to
		// be set here first or the icon would not show at the computed size.
		drawable.setBounds(0, 0, px_imagewidth, px_imageheight);
		setImg(orientation, view, drawable);
	}

	
	private void setImg(int orientation, View view,
			Drawable drawable) {
		// Each branch puts the drawable on one side and clears the other three. A RadioButton is a
		// Button, so it is caught by the first instanceof test in every case. A view that is not a
		// TextView subclass gets no icon.
		switch (orientation) {
		case LEFT://0x01
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(drawable, null, null, null);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(drawable, null, null, null);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(drawable, null, null, null);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(drawable, null, null, null);
			}
			break;
		case TOP://0x02
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(null, drawable, null, null);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(null, drawable, null, null);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(null, drawable, null, null);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(null, drawable, null, null);
			}
			break;
		case RIGHT://0x03
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(null, null, drawable, null);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(null, null, drawable, null);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(null, null, drawable, null);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(null, null, drawable, null);
			}
			break;
		case BOTTOM://0x04
			if (view instanceof Button) {
				Button bt = (Button) view;
				bt.setCompoundDrawables(null, null, null, drawable);
			} else if (view instanceof RadioButton) {
				RadioButton rb = (RadioButton) view;
				rb.setCompoundDrawables(null, null, null, drawable);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setCompoundDrawables(null, null, null, drawable);
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setCompoundDrawables(null, null, null, drawable);
			}
			break;
		}
	}
	
}
