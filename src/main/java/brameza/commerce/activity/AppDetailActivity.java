/*
 * Shows the details of one app, passed in the intent as a serializable ApkInfo, and lets the user
 * act on it according to its numeric state: 1 download, 2 add, 3 open, 4 update. initData fills
 * the labels and the icon, using a bundled drawable for local apps and the image loader for remote
 * ones. It also reads from shared preferences whether the app was already rated. onClick
 * dispatches the main button by state, where adding writes a function entry through
 * FunctionService in AddItemToPage. The rating button stores a one-time rated flag keyed by the
 * app's AppName.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.AppInfoUtil;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.UpdateManager;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.Function;

public class AppDetailActivity extends SuperActivity implements OnClickListener {
	private TextView appname;
	private ImageView icon;
	private ImageButton ib_back;
	private LinearLayout ll_back;

	private LinearLayout bt_query, bt_libquery;
	private TextView version;
	private TextView memo;
	private TextView tv_state;
	private TextView tv_title;
	private TextView tv_query;
	private TextView size;
	private RatingBar rab_pj;
	private ApkInfo appInfo;
	private Bundle params;
	private FunctionService functionService;
	/**
	 * Parent id read from the intent, defaulting to 0; it becomes the parent of the function entry
	 * when the app is added.
	 */
	private int parentid = 0;
	/**
	 * Whether this app has been rated, loaded from shared preferences under the app's AppName.
	 */
	private boolean ispj;
	private SharePreferenceUtil sharutil;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.appdetail);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		appname = (TextView) findViewById(R.id.tv_appname);
		version = (TextView) findViewById(R.id.vision);
		size = (TextView) findViewById(R.id.size);
		memo = (TextView) findViewById(R.id.memo);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_query = (TextView) findViewById(R.id.tv_query);
		icon = (ImageView) findViewById(R.id.im_icon);
		bt_query = (LinearLayout) findViewById(R.id.bt_query);
		bt_libquery = (LinearLayout) findViewById(R.id.bt_libquery);
		rab_pj = (RatingBar) findViewById(R.id.rab_pj);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		AdaptViewUitl.AdaptSmallView(this, icon, 180.0F, 180.0F, "LinearLayout");
	}

	@Override
	protected void setListener() {
		bt_libquery.setOnClickListener(this);
		bt_query.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_state.setText("评价");
		IniImageLoad();
		adapterView(false);
		tv_title.setText("应用详情");
		Intent intent = this.getIntent();
		appInfo = (ApkInfo) intent.getSerializableExtra("appinfo");
		parentid = intent.getIntExtra("parentid", 0);
		// The token and sno values are bundled here and handed to AppInfoUtil for download and
		// launch.
		params = new Bundle();
		params.putString("iPlanetDirectoryPro", GetToken());
		params.putString("sno", GetSno());

		// getState must hold a numeric string, since parseInt throws otherwise. Unknown states
		// leave the button text as it is.
		switch (Integer.parseInt(appInfo.getState())) {
		case 1:

			tv_query.setText("下载");
			break;
		case 2:
			tv_query.setText("添加");

			break;
		case 3:
			tv_query.setText("打开");
			break;
		case 4:
			tv_query.setText("更新");
			break;
		default:
			break;
		}
		functionService = new FunctionService(this);
		sharutil = new SharePreferenceUtil(this, Const.AppFileName);
		// A saved true flag makes the rating bar read-only, so the rating cannot be changed again.
		ispj = sharutil.loadBooleanSharedPreference(appInfo.getAppName());
		if (ispj) {
			tv_state.setText("已评价");
			rab_pj.setIsIndicator(true);
		} else {
			tv_state.setText("评价");

		}
		appname.setText(appInfo.getName());
		// Local apps show this installed app's own version name, a fixed 0M size and an icon
		// resolved from a drawable name. Remote apps show the server's version, size and memo, and
		// load the icon from the server URL plus the relative icon path.
		if (appInfo.getIsLocalApp()) {
			version.setText("版本：" + UpdateManager.getVersionName(this));
			size.setText("大小：" + "0M");
			GetResId resid = new GetResId(this);
			icon.setBackgroundResource(resid.getResDrawableIdFromStr("",
					appInfo.getIcoUrl()));
		} else {
			version.setText("版本：" + appInfo.getAppVer());
			size.setText("大小：" + appInfo.getSize());
			memo.setText(appInfo.getMemo());
			imageLoader.displayImage(GetServerUrl() + appInfo.getIcoUrl(), icon,
					options);

		}

	}

	private void IniImageLoad() {
		// The ImageLoader singleton is initialised with the default configuration before
		// initData's displayImage call uses it with these options.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.schoolcard_zwsy)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.schoolcard_zwsy)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.schoolcard_zwsy)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(18))// 设置成圆角图片
				.build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_query:
			// This instance serves the open case; the download branch creates another one after it
			// may have rewritten the URL.
			AppInfoUtil apputil = new AppInfoUtil(this, appInfo, params);
			switch (Integer.parseInt(appInfo.getState())) {

			case 1:
			case 4:
				// A relative apk path, one that contains .apk but not http, is prefixed with the
				// base URL on appInfo itself. For example, "files/a.apk" becomes the base URL
				// followed by "files/a.apk".
				if (appInfo.getAppUrl().contains(".apk")
						&& !appInfo.getAppUrl().contains("http")) {
					appInfo.setAppUrl(MyApplication.getBaseURL()
							+ appInfo.getAppUrl());
				}
				apputil = new AppInfoUtil(this, appInfo, params);
				apputil.showDownloadDialog();
				Toast.makeText(this, "下载", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Adding moves the app to state 3 in memory and relabels the button, so the next
				// tap opens it.
				appInfo.setState("3");
				tv_query.setText("打开");
				AddItemToPage(appInfo);
				break;
			case 3:
				// Wap-type apps open UrlJumpNoDNActivity with the AppName plus the session token
				// as a query string, and this screen closes. Other types are launched through
				// AppInfoUtil.
				if (appInfo.getCType().contains("Wap")) {
					Intent in = new Intent();
					in.setClass(this, UrlJumpNoDNActivity.class);
					in.putExtra(
							"Paras",
							appInfo.getAppName() + "?iPlanetDirectoryPro="
									+ GetToken());
					in.putExtra("HeadTitle", appInfo.getName());
					startActivity(in);
					finish();
				} else {
					apputil.startapk();
				}
				break;
			default:
				break;
			}

			break;
		case R.id.ll_header_back:

			finish();
			break;
		case R.id.ib_header_back:

			finish();
			break;
		case R.id.bt_libquery:
			// The flag is read again at click time. A first rating stores true under the app name,
			// locks the bar and shows the chosen star value in the toast.
			ispj = sharutil.loadBooleanSharedPreference(appInfo.getAppName());
			if (ispj) {
				Toast.makeText(this, "您已经评价过了，感谢您的评价",
						Toast.LENGTH_SHORT).show();
			} else {
				sharutil.saveSharedPreferences(appInfo.getAppName(), true);
				Toast.makeText(this,
						"感谢您的" + rab_pj.getRating() + "分评价，我们会继续加油的。",
						Toast.LENGTH_SHORT).show();
				tv_state.setText("已评价");
				rab_pj.setIsIndicator(true);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Registers the app as a function entry. When GetFuncID returns 1, a new entry is built from a
	 * template and inserted; otherwise the entry found by code is re-parented, made visible and
	 * updated.
	 */
	protected void AddItemToPage(ApkInfo apkInfo) {

		Function newfunc;

		int funcid = functionService.GetFuncID(apkInfo.getAppName());

		if (funcid == 1) {

			// The first root function parsed from the stored function string serves as the
			// template, and its fields are overwritten below with fixed id "100" and this screen's
			// parent id.
			newfunc = functionService.GetRootFunc(
					MyApplication.myFuncString).get(0);
			newfunc.setName(apkInfo.getName());
			newfunc.setCode(apkInfo.getAppName());
			newfunc.setIconName(apkInfo.getIcoUrl());
			newfunc.setIsNeedLogin("true");
			newfunc.setIsstyle("true");
			newfunc.setFuncID("100");
			newfunc.setParentID(parentid + "");
			try {
				newfunc.setParas(apkInfo.getCType());
			} catch (Exception e) {

			}
			// A non-empty app URL marks the entry as an external package with its start class.
			// That makes getIsoutpck true below, so the success dialog receives false.
			if (!TextUtils.isEmpty(apkInfo.getAppUrl())) {
				newfunc.setPackgestring(apkInfo.getStaClass());
				newfunc.setIsoutpck("true");
				apkInfo.setAppUrl(apkInfo.getAppUrl());
				functionService.Insert(newfunc);
			} else {
				functionService.Insert(newfunc);
			}
		} else {
			newfunc = functionService.GetFuncByCode(apkInfo.getAppName());
			newfunc.setParentID(parentid + "");
			newfunc.setIsDisplay("true");
			newfunc.setIsstyle("true");
			try {
				newfunc.setPackgestring(apkInfo.getStaClass());
			} catch (Exception e) {
			}

			functionService.Update(newfunc);

		}
		// A flag named by the function code followed by "state" is saved as true after either the
		// insert or the update.
		sharutil.saveSharedPreferences(newfunc.getCode() + "state", true);
		// Both branches show the same title and message; only the last openDialog argument
		// differs, false for external packages and true otherwise.
		if (newfunc.getIsoutpck()) {

			openDialog("应用详情", "添加成功", R.drawable.schoolcard_error, this,
					false);

		} else {
			openDialog("应用详情", "添加成功", R.drawable.schoolcard_error, this, true);

		}

	}

}
