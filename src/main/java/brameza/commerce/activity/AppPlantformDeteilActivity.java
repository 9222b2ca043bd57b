/*
 * Shows the details of one app, passed as the serialized "apkinfo" extra, and loads its icon from
 * the server URL plus the icon path. The single action button depends on whether a package with
 * that name is installed and on its version. A matching version opens the app, a different version
 * offers an upgrade download, and no installed package offers an install download. The installed
 * versions come from a map of package name to version name built from Util.getAllApps.
 */
package brameza.commerce.activity;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.NewDownLoad;
import brameza.commerce.utils.OnImageDownload;
import brameza.commerce.utils.StratOrInstall;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;

/**
 *   
 * 类名称：AppPlantformDeteilActivity    
 * 类描述：应用界面的详情界面   
 *  
 */  
public class AppPlantformDeteilActivity extends SuperActivity implements View.OnClickListener {
	private String TAG = "AppPlantform";
/*----------------------------标题栏控件---------------------------------*/
	private  ImageView iv_title;
	private  ImageButton ib_back;
	private  LinearLayout ll_back;
	private  TextView tv_title;
	private  ImageButton ib_type;
	
	/*----------------------具体数据显示界面----------------*/
	private ImageView icon;
	private TextView apkname;
	private TextView apkintroduce;
	private TextView apknum;
	private TextView apksize;
	private TextView apkuptime;
	private TextView apkversion;
	private Button installorstart;
	private List<PackageInfo> appInfos;
	private ApkInfo apkinfo;
	private NewDownLoad download;
	private ImageDownloader mDownloader;
	private StratOrInstall startorinstall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.appplantformdeteil);
		super.onCreate(savedInstanceState);
	}
	protected void setUpView(){
/*--------------------------标题栏控件--------------------------*/
		iv_title=(ImageView)findViewById(R.id.iv_header_title);
		ib_back=(ImageButton)findViewById(R.id.ib_header_back);
		ll_back=(LinearLayout)findViewById(R.id.ll_header_back);
		tv_title=(TextView)findViewById(R.id.tv_header_title);
		ib_type=(ImageButton)findViewById(R.id.ib_header_type);
/*---------------具体界面显示的控件--------------------*/
		icon=(ImageView)findViewById(R.id.image_view);
		apkname=(TextView)findViewById(R.id.tv_apkname);
		apkintroduce=(TextView)findViewById(R.id.tv_introduce);
		apknum=(TextView)findViewById(R.id.tv_apkdownloadnum);
		apksize=(TextView)findViewById(R.id.tv_apksize);
		apkuptime=(TextView)findViewById(R.id.tv_apkuptime);
		apkversion=(TextView)findViewById(R.id.tv_apkvesion);
		installorstart=(Button)findViewById(R.id.bt_installorstart);
		
		
	}
	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		tv_title.setText("应用详情");
		startorinstall=new StratOrInstall(this);
		// The extra is required: apkinfo is used right away for the icon URL and every field
		// below.
		apkinfo=(ApkInfo)getIntent().getSerializableExtra("apkinfo");
		mDownloader = new ImageDownloader();
		mDownloader.imageDownload(this.GetServerUrl()+apkinfo.getIcoUrl(), icon, "/yanbin",this, new OnImageDownload() {													
			@Override
			public void onDownloadSucc(Bitmap bitmap, String c_url,
					ImageView imageView) {
				if (null != imageView)
					imageView.setImageBitmap(bitmap);
			}
		});	
		apkname.setText(apkinfo.getName());
		LogUtil.i(TAG, apkinfo.getName()+"namemanmajenmaj");
		apkintroduce.setText(apkinfo.getMemo());
		apknum.setText("下载:"+apkinfo.getDownTime()+"次   "+"大小:"+apkinfo.getSize()+"M");
		apkuptime.setText("更新:"+apkinfo.getCreTime());
		apkversion.setText("版本:"+apkinfo.getAppVer());
		// The result is null when no installed package has this name; a package whose version name
		// is null also comes back as null and is treated as not installed.
		String version=isInstalled(apkinfo.getAppName());
		if(version!=null){
			// Compares the version strings exactly: installed "1.2" against server "1.2" gives
			// Open, while "1.1" against "1.2" gives Upgrade.
			if(version.equals(apkinfo.getAppVer())){
				installorstart.setText("打开");
				installorstart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startorinstall.startapk(apkinfo.getAppName(), apkinfo.getStaClass());
					}
				});
			}else{
				installorstart.setText("升级");
				installorstart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// A new downloader is created on every tap, and any failure to create
							// or start it is only printed.
							download=new NewDownLoad(AppPlantformDeteilActivity.this,apkinfo,GetServerUrl());
							download.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
				});
			}
		}else{
			installorstart.setText("安装");
			installorstart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Only the install path sets this flag; an upgrade does not.
						myApplication.put("isChanged", true);/* 应用装完之后界面刷新集合 */
						download=new NewDownLoad(AppPlantformDeteilActivity.this,apkinfo,GetServerUrl());
						download.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		
		}
		
		
	}
	/**检测当前程序是否已经安装**/
	public String isInstalled(String packageName){
		// Builds the full package map on every call, so each check queries the installed apps
		// again.
		HashMap<String,String> map=getAllAppsFromPhone();
		return map.get(packageName);
	}
	
	/**获取手机上所有程序**/
	private HashMap<String,String> getAllAppsFromPhone() {
		 // Keeps the fetched package list in the appInfos field, and for each package stores its
		 // version name under its package name, a later duplicate replacing an earlier one.
		 appInfos = Util.getAllApps();	 
		HashMap<String,String> map=new HashMap<String,String>();
		for (int i = 0; i < appInfos.size(); i++) {  
			PackageInfo pakegeInfo = appInfos.get(i);
			String pakegename= pakegeInfo.packageName;// 获得应用程序的包名
			String pakegevesion=pakegeInfo.versionName;//获取的当前应用的版本
			map.put(pakegename, pakegevesion);
		}
		return map;
	}
	/**
	 * 根据分辨率适配布局
	 */	
	private void adaptView(){
		adapterView(false);
		// Sizes the icon view from a 200 by 200 base for the current screen, inside a LinearLayout
		// parent.
		AdaptViewUitl.AdaptSmallView(this, icon, 200, 200, "LinearLayout");
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// Back finishes the activity with the custom exit animation, and the event is still
			// passed on to the superclass afterwards.
			finish();
			overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
			}
			return super.onKeyDown(keyCode, event);
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;

		default:
			break;
		}
	}
}
