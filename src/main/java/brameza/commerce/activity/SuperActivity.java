/*
 * Base activity that subclasses extend; onCreate applies the orientation, registers the activity
 * with the shared activity manager, paints the window background, records screen and window sizes,
 * prepares the shared image loader, and then runs the subclass hooks setUpView, setListener and
 * initData in that order. It also adapts the title bar, offers one- and two-button dialog helpers
 * and a loading dialog, handles the options menu, and routes navigation through a login check.
 * User, token and other values are read from the application's key/value store. The dlg field
 * holds the latest two-button dialog so that TBDLdismiss can close it, and mdialog caches the
 * loading dialog built by onCreateDialog.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.thread.MyThread;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.FunctionIBDialog;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.common.utils.ScreenSizeUtil;
import brameza.core.domain.SystemUser;

public abstract class SuperActivity extends Activity {
	protected MyApplication myApplication;

	protected int px_width;
	protected int px_height;
	protected int windowWidth;
	protected int windowHeight;
	protected ImageButton ib_type;

	/**
	 * 中间部分背景隆起之内容
	 */
	protected LinearLayout ll_bg;
	/**
	 * 中间部分个人信息部分图标
	 */
	protected ImageView iv_icon;

	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	public AnimateFirstDisplayListener animateFirstListener;
	private GetResId resid=null;
	MyThread thread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application is fetched and the orientation applied before super.onCreate, so the
		// orientation call comes ahead of the framework's own creation step.
		myApplication=(MyApplication) getApplication();
		Util.setOrientation(this,myApplication);
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().addActivity(this);
		// 重写父类onCreat方法之后，初始化Activity变色
		View view = getWindow().getDecorView();
		view.setBackgroundColor(Color.parseColor("#f4f4f4"));
		// 获得屏幕高度和宽度和窗口高度和宽度
		getScreenSize();
		//圆角面板配置
		SetPicRound();
		// resid is built before the subclass hooks run, so the dialog helpers that read this field
		// (the second openDialog and showAlertDialog) find it set.
		resid= new GetResId(this);
		// 所有子类都要调用的方法，设置布局界面
		setUpView();
		// 所有子类都要调用的方法，设置事件监听
		setListener();
		// 所有子类都要调用的方法，初始化界面数据
		initData();
	}
	/**
	 * A static, synchronized list of URIs is shared by every activity instance in the process, so
	 * the fade-in plays only the first time a given URI is shown, whichever screen shows it.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		final static List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so the URI is not recorded and a later
			// successful load of it can still fade in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 圆角配置
	 */
	private void SetPicRound() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		animateFirstListener = new AnimateFirstDisplayListener();

		// The stub, empty-URI and failure cases all show headimg2; images are cached in memory
		// only and drawn with corners of radius 30.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.headimg2)
				.showImageForEmptyUri(R.drawable.headimg2)
				.showImageOnFail(R.drawable.headimg2).cacheInMemory(true)
				.cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(30)).build();
	}
	//右下角菜单
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        //获取id
        int id = item.getOrder();
        // Items are dispatched by their order value, not their id: 0 opens the main page, 1 asks
        // for exit confirmation, 2 opens the function menu; any other order only reaches super.
        switch (id){
            case 0:
                //跳转主页
                Intent intent = new Intent(this,MainFragmentActivity.class);
                startActivity(intent);

                break;
            case 1:
                //退出
                isExit();
                break;
            case 2:
                //菜单
                FunctionIBDialog.myMenuIntent(SuperActivity.this);
                break;
        }
        return super.onMenuItemSelected(featureId, item);

    }
    /**
     * On confirm, every activity registered with MyActivityManager is closed and the VM is ended
     * with System.exit(0); cancel only closes the dialog.
     */
    public void isExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SuperActivity.this);
        builder.setTitle("提示信息");
        builder.setMessage("确认退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyActivityManager.getInstance().exit();
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

	/**
	 * 获取屏幕尺寸和窗口尺寸，分别存入宽度和高度字段
	 */
	private void getScreenSize() {
		// Both helper arrays hold width at index 0 and height at index 1.
		int[] result = ScreenSizeUtil.getScreenSize(this);
		px_width = result[0];
		px_height = result[1];
		int[] temp = ScreenSizeUtil.getWindowSize(this);
		windowWidth = temp[0];
		windowHeight = temp[1];
	}

	/**
	 * 适配View,在activity中，要先初始化所需的View，然后调用此方法
	 * 
	 * @param isAdaptMore
	 *            为true,则适配中间部分的两个控件
	 * 
	 */
	protected  void adapterView(boolean isAdaptMore) {
		// Call this after the content view is set, since every view here comes from findViewById;
		// with isAdaptMore false only the title bar is adapted.
		if(isAdaptMore){
			ll_bg = (LinearLayout) findViewById(R.id.ll_header_function_bg);
			iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
			AdaptViewUitl.AdaptSpecialView(this, ll_bg,
					500, 	"LinearLayout");
			/* 从Const类中获取图标的长度和高度,并且适配iv_icon */
			AdaptViewUitl.AdaptSmallView(this, iv_icon,
					Const.basicinfo_userphone_with,
				Const.basicinfo_userphone_height, 	"LinearLayout");
		}
		fl_header_titlebar = (FrameLayout) findViewById(R.id.fl_header_titlebar);
		GetResId resid2 = new GetResId(this);
		// The title bar colour is a resource chosen by the current school code with the name
		// "head_back", so each school can have its own header colour.
		fl_header_titlebar.setBackgroundColor(getResources().getColor(
				resid2.getResColorIdFromStr(GetSchoolCode(), "head_back")));
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		/* 适配标题图片 */
		AdaptViewUitl.AdaptHugeView(this, iv_title, 1080, 120, "LinearLayout");
		/* 适配返回按钮 */
		AdaptViewUitl.AdaptSmallView(this, ib_back,76,
				55,"LinearLayout");
		/* 适配类型按钮 */
		AdaptViewUitl.AdaptSmallView(this, ib_type,66,
				67,"LinearLayout");
	}

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * The three hooks run from onCreate in the order setUpView, setListener, initData, so
	 * listeners and data can rely on the views already existing.
	 */
	protected abstract void setUpView();

	// ********************** 标题栏 相关view**************************//
	/**
	 * 标题栏布局的根布局(可用于改变整个标题栏的背景色)
	 */
	private FrameLayout fl_header_titlebar;
	/**
	 * 标题栏的返回按钮
	 */
	private ImageButton ib_back;
	/**
	 * 标题栏的图片
	 */
	private ImageView iv_title;

	// *********************标题栏 相关view END********************//
	public void openDialog(String title, String msg, int icoint) {
		try{
		// The dialog is shown before its window gets the custom layout, and the content is then
		// replaced; icoint is not read. Any exception is printed and swallowed, so a failure
		// leaves no dialog rather than crashing.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.one_bt_diloag);
		Button ok = (Button) window.findViewById(R.id.dl_bt);
		TextView dl_title=(TextView) window.findViewById(R.id.dl_title);
		// This overload builds its own GetResId instead of using the field.
		GetResId resid = new GetResId(this);
		dl_title.setBackgroundDrawable(getResources().getDrawable(resid.getResDrawableIdFromStr(GetSchoolCode(), "dialog_title_bk")));
		AdaptViewUitl.AdaptSmallView(this, ok, 200, 100,"LinearLayout");
		dl_title.setText(title);
		TextView dl_content = (TextView) window.findViewById(R.id.dl_content);
		dl_content.setText(brameza.commerce.utils.Util
				.ToDBC(msg));
		ok.setOnClickListener(new View.OnClickListener() {// 监听确定按钮
			public void onClick(View v) {
                dlg.cancel();
			}
		});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 第二个按钮
	 */
	private AlertDialog dlg;
	/*
	 * 直接确定按钮
	 */
	public void openDialog(String title, String msg, int icoint,OnClickListener sureclick) {
		try{
		// This local dlg hides the field, so TBDLdismiss cannot close a dialog opened here.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.one_bt_diloag);
		Button ok = (Button) window.findViewById(R.id.dl_bt);
		TextView dl_title=(TextView) window.findViewById(R.id.dl_title);
		dl_title.setBackgroundDrawable(getResources().getDrawable(resid.getResDrawableIdFromStr(GetSchoolCode(), "dialog_title_bk")));
		AdaptViewUitl.AdaptSmallView(this, ok, 200, 100,"LinearLayout");
		dl_title.setText(title);
		TextView dl_content = (TextView) window.findViewById(R.id.dl_content);
		dl_content.setText(brameza.commerce.utils.Util
				.ToDBC(msg));
		// With no listener the button cancels the dialog; a supplied listener replaces that
		// behaviour, and the dialog then stays open unless the listener closes it.
		if(sureclick==null){
		ok.setOnClickListener(new View.OnClickListener() {// 监听确定按钮
			// 设置点弹出窗口的监听器
			public void onClick(View v) {
                dlg.cancel();
			}
		});
		}else{
			ok.setOnClickListener(sureclick);// 监听确定按钮
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
    
	/**
	 * 只是信息提示
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            信息提示
	 * @param icoint
	 *            图标
	 */
	public void openDialog(String title, String msg, int icoint,final Context context, final boolean needBack) {
		// 创建Dialog的构造器
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(
				R.drawable.ic_launcher);
		// 设置窗口标题内容
		builder.setTitle(title);
		// 设置窗口显示信息内容
		builder.setMessage(brameza.commerce.utils.Util.ToDBC(msg));
		// 窗口显示图标效果
		builder.setIcon(icoint);
		// 设置确定按钮及监听

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			// The dialog is dismissed first; when needBack is set, the page chosen by
			// Util.ToDifPage from the Const flags is started and this activity is finished.
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 判断是否需要返回
				if (needBack) {
					//根据是否是第一次，来返回注册页面或者登陆页面
					startActivity(brameza.commerce.utils.Util.ToDifPage(context,
							Const.ismorepage, Const.isfirstlogin));
					// 关闭当前页面
					finish();
				}

			}
		});
		// 显示对话框
		if (builder != null) {
			builder.show();
		}
	}

	/**
	 * 第二个按钮
	 */
	public AlertDialog showAlertDialog(final Context context, String title, String content,
			OnClickListener sureclick,OnClickListener cancelListener) {
	 // Stored in the field, so each call replaces the previous reference and TBDLdismiss closes
	 // only the most recent one; context must be an Activity, or the casts below throw
	 // ClassCastException.
	 dlg = new AlertDialog.Builder(context)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.two_bt_diloag);
		Button ok = (Button) window.findViewById(R.id.dl_bts);
		Button cc = (Button) window.findViewById(R.id.dl_btc);
		TextView dl_title = (TextView) window.findViewById(R.id.dl_title);
		dl_title.setBackgroundDrawable(getResources().getDrawable(
				resid.getResDrawableIdFromStr(GetSchoolCode(),
						"dialog_title_bk")));
		AdaptViewUitl.AdaptSmallView((Activity) context, ok, 200, 100,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView((Activity) context, cc, 200, 100,
				"LinearLayout");
		dl_title.setText(title);
		TextView dl_content = (TextView) window.findViewById(R.id.dl_content);
		dl_content.setText(brameza.commerce.utils.Util.ToDBC(content));
		// sureclick is attached as given, so closing the dialog on confirm is up to it, for
		// example by calling TBDLdismiss.
		ok.setOnClickListener(sureclick);// 监听确定按钮
		// With no cancel listener, cancel closes the dialog through TBDLdismiss.
		if (cancelListener == null) {
			cc.setOnClickListener(new View.OnClickListener() {// 监听取消按钮
						// 设置点弹出窗口的监听器
						public void onClick(View v) {
							TBDLdismiss();
						}
					});
		} else {
			cc.setOnClickListener(cancelListener);// 监听取消按钮
		}
		return dlg;
	}
	// 关闭双按钮对话框
	protected void TBDLdismiss() {
		try{
		// Exceptions are swallowed, so a call with no dialog yet (dlg null) does nothing.
		dlg.cancel();
		}catch(Exception ex){
			
		}
	}
	
	/** 密码原样返回，不做加密 */
	protected String Encrypt(String pwd) {
		// The password is returned unchanged.
		String resultString = pwd;
		return resultString;
	}
	/**
	 * 退出程序
	 */
	public void exit() {
		// Uses the single-button dialog whose confirm listener kills this process, so the error
		// dialog stays up until the user confirms.
		openDialog("提示信息", "未知异常,点击确定退出",
				R.drawable.schoolcard_error,new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 删除这个进程
						Process.killProcess(Process.myPid());
					}
				});
	}


	/**
	 * 执行页面跳转
	 * 
	 * @param isneedlogin
	 *            要跳转活动是否需要登陆
	 */
	public void RedirectToActivity(boolean isneedlogin, String which,
			String paras) {
		try {
			Intent intent = new Intent();
			// The key is mapped to a class name by ActivityList; a null or empty name sends the
			// user to BlankActivity.
			String classname = ActivityList.getClassName(which);

			if (!StringUtil.isNullOrEmpty(classname)) {
				// 判断是否登陆
				if (!isLogin(isneedlogin)) {
					// 跳转到登陆页面
					intent.setClass(this, LoginActivity.class);

					intent.putExtra("which", which);
					intent.putExtra("Paras", paras);

				} else {
					// The target is loaded by reflection; an unknown class name throws, lands in
					// the catch and shows a toast with the message.
					intent.setClass(this, Class.forName(classname));
					intent.putExtra("Paras", paras);
					intent.putExtra("HeadTitle", ActivityList.getFuncName(which));
				}
			} else {
				intent.setClass(this, BlankActivity.class);
			}
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.i("mainActivity", "跳转出错:" + ex.getMessage());
			Toast.makeText(this, "跳转出错，请联系管理员!" + ex.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	// ----------------------------------------------------------------
	// 手势监听变量
	/**
	 * 开始按下手机的时候X轴的距离
	 */
	private int startX = 0;
	/**
	 * 手指按下时的时间
	 */
	private long startTime = 0;
	/**
	 * 手指滑动时X轴位置
	 */
	private int endX = 0;

	// 手势
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down records the time and raw X; each move is compared with a fifth of the display
		// width, e.g. 216 px on a 1080 px wide display.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTime = System.currentTimeMillis();
			startX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			endX = (int) event.getRawX();// 记录滑动时候位置
			// 向右滑动
			if (endX - startX > getWindowManager().getDefaultDisplay()
					.getWidth() / 5) {
				System.currentTimeMillis();
			}
			break;
		}
		// Returning true consumes every touch event that reaches the activity.
		return true;
	}

	// ----------------------------------------------------------------
	@Override
	protected void onStop() {
		super.onStop();
	}

	// ----------------------------------------------------
	/** 判断是否登陆 */
	protected boolean isLogin(boolean isNeedLogin) {
		// 获取登陆令牌

		String tokenString = GetToken();
		// Defaults to true, so pages that do not need login always pass; when login is needed, an
		// empty token means not logged in.
		boolean result = true;

		// 判断是否需要登陆， 如果需要登陆的时候，令牌为空则视为未登陆
		if (isNeedLogin) {
			result = !StringUtil.isNullOrEmpty(tokenString);
		}

		return result;
	}

	protected SystemUser GetUser() {

		// Returns null when "systemUser" is absent; a value of another type stored under that key
		// would make the cast throw.
		Object obj = ((MyApplication) getApplication()).get("systemUser");

		if (obj != null) {
			return (SystemUser) obj;
		}

		return null;
	}

	/**
	 * 获取登陆用户的学号
	 * 
	 * @return
	 */
	protected String GetSno() {
		SystemUser systemUser = GetUser();
		return systemUser != null ? systemUser.Sno : null;
	}

	/**
	 * 获取登陆用户的性别
	 * 
	 * @return
	 */
	protected String getGender() {
		SystemUser systemUser = GetUser();
		// A gender of "true" gives 男, any other value gives 女, and no logged-in user gives an
		// empty string.
		return systemUser != null ? ("true".equals(systemUser
				.getGender()) ? "男" : "女") : "";
	}
	/**
	 * 获取登陆用户的姓名
	 * 
	 * @return
	 */
	protected String GetName() {
		SystemUser systemUser = GetUser();
		return systemUser != null ? systemUser.Name : null;
	}
	/**
	 * 获取登陆用户的卡号
	 * 
	 * @return
	 */
	protected String GetCardNo() {
		SystemUser systemUser = GetUser();
		return systemUser != null ? systemUser.CardNo : null;
	}
	/**
	 * 获取学校编号
	 * 
	 * @return
	 */
	protected String GetSchoolCode() {
		// Returns an empty string when no school info is loaded, and the resource lookups above
		// then receive that empty code.
		return MyApplication.schoolInfo != null ? MyApplication.schoolInfo
				.getSchoolCode() : "";
	}
	/**
	 * 获取登陆令牌
	 * 
	 * @return
	 */
	public String GetToken() {
		// The login token is kept under this key in the application store; a missing token comes
		// back as an empty string.
		return getAppInfo("iPlanetDirectoryPro");
	}

	protected String getAppInfo(String key) {
		Object value = getAppValue(key);
		// Missing keys give an empty string instead of null, so callers can test with
		// isNullOrEmpty.
		return value != null ? value.toString() : "";
	}

	/**
	 * 通过key设置value
	 * 
	 * @param key
	 * @param value
	 */
	protected void setAppValue(String key, Object value) {
		((MyApplication) getApplication()).put(key, value);
	}

	/**
	 * 通过key获取value
	 * 
	 * @param key
	 * @return
	 */
	protected Object getAppValue(String key) {
		return ((MyApplication) getApplication()).get(key);
	}

	/**
	 * 获取服务地址
	 */
	public String GetServerUrl() {
		MyApplication application = (MyApplication) getApplication();
		// The base URL is read statically from MyApplication.
		return MyApplication.getBaseURL();
	}
	/** 加载提示 */
	protected Dialog mdialog = null;

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		// Id 1 builds a cancelable MyProgresss; any other id returns whatever mdialog already
		// holds, which may be null.
		case 1:
			MyProgresss myDialog = new MyProgresss(getThisContext());

			myDialog.setCancelable(true);

			mdialog = myDialog;

			break;

		}
		return mdialog;

	}
	private Activity getThisContext() {
		// When hosted inside a parent activity, the parent is used as the dialog's context.
		return getParent() != null ? getParent() : this;
	}
	protected void dialogDismiss() {
		// 关闭Dialog
		if (mdialog != null && mdialog.isShowing()) {
			dismissDialog(1);
		}
	}
}
