/*
 * List adapter for an app catalogue: each ApkInfo row shows an icon, name, memo, download count
 * and size. It also has buttons to open, install or upgrade the app. changeState compares each
 * entry's package with the installed packages and fills in the state and update values that
 * getView later reads. Icons load through ImageDownloader and are matched back to rows by URL tag.
 * Clicking a row opens a detail screen that receives the serialized ApkInfo.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.AppPlantformDeteilActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.AppPlantFormService;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.NewDownLoad;
import brameza.commerce.utils.OnImageDownload;
import brameza.commerce.utils.StratOrInstall;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;

public class AppAdapter extends BaseAdapter {
	private Context context;
	private List<ApkInfo> list;
	private Activity activity;
	private ApkInfo apkInfo;
	private ImageDownloader mDownloader;
	private String serviceurl;
	private AppPlantFormService apfs;
	private NewDownLoad download;
	private StratOrInstall startorinstall;
	private LayoutInflater inflater;
	private ListView mListView;
	private MyApplication myApplication;
	protected String TAG = "AppAdapter";

	public AppAdapter(Context context, Activity activity, List<ApkInfo> list,ListView lv,String serviceurl) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.mListView = lv;
		this.serviceurl = serviceurl;
		apfs = new AppPlantFormService(context);
		startorinstall = new StratOrInstall(context);
		inflater = LayoutInflater.from(context);
		// The context must be an Activity whose application is a MyApplication; otherwise the
		// constructor throws ClassCastException.
		myApplication = (MyApplication) ((Activity)context).getApplication();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appplatform, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			mHolder.apkname = (TextView) convertView
					.findViewById(R.id.tv_apkname);
			mHolder.apkintroduce = (TextView) convertView
					.findViewById(R.id.tv_introduce);
			mHolder.apknum = (TextView) convertView
					.findViewById(R.id.tv_apkdownloadnum);
			mHolder.upapk = (Button) convertView.findViewById(R.id.bt_apkup);
			// The button's layout text is saved once per inflated row, so rows without an upgrade
			// can have it restored.
			mHolder.upapkText = mHolder.upapk.getText();
			mHolder.start = (Button) convertView.findViewById(R.id.bt_start);
			AdaptViewUitl.AdaptSmallView(activity, mHolder.mImageView, 200, 200,"LinearLayout");
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// apkInfo is a field overwritten for every row, so only the local url and
		// list.get(position) are used inside the click listeners.
		apkInfo = list.get(position);
		String url = null;
		// An icon path that contains "http" is used as it is; any other path is appended to
		// serviceurl.
		if (apkInfo.getIcoUrl().contains("http")) {
			url = apkInfo.getIcoUrl();
		} else {
			url = serviceurl+apkInfo.getIcoUrl();
		}
		// The URL tag lets the download callback find the row that still shows this item.
		mHolder.mImageView.setTag(url);
		if (TextUtils.isEmpty(apkInfo.getName())) {
			mHolder.apkname.setText("无名应用");
		} else {
			mHolder.apkname.setText(apkInfo.getName());
		}
		
		if (TextUtils.isEmpty(apkInfo.getMemo())) {
			mHolder.apkintroduce.setText("这个程序的介绍我就不多说了,喜欢的人可以下载下来玩的,真的,挺好的,希望我的介绍给你带来好运,3Q.别当真,只是一个测试因为服务端没有传递任何介绍的数据过来罢了.");
		} else {
			mHolder.apkintroduce.setText(apkInfo.getMemo());
		}
		mHolder.apknum.setText("下载:" +apkInfo.getDownTime()+"次" + "  | " + apkInfo.getSize()+"M");

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AppPlantformDeteilActivity.class);
				Bundle bundle = new Bundle();
				// The ApkInfo is cast to Serializable to put it in the bundle, so the cast fails
				// if ApkInfo does not implement it.
				bundle.putSerializable("apkinfo", (Serializable) list.get(position));
				LogUtil.i(TAG, list.get(position).getState()+"状态");
				LogUtil.i(TAG, list.get(position).getName()+"名称");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// The upgrade button's text and listener are set for rows marked "升级"; other rows get the
		// layout's text back and no listener, so a recycled row does not keep an earlier item's.
		if ("升级".equals(list.get(position).getUpsdate())) {
			mHolder.upapk.setText("升级");
			mHolder.upapk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						download = new NewDownLoad(context, list.get(position),serviceurl,list);
						download.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			mHolder.upapk.setText(mHolder.upapkText);
			mHolder.upapk.setOnClickListener(null);
		}
		// A "打开" state launches the installed app by its package and start class; any other state
		// shows "安装", which starts a download like the upgrade button.
		if ("打开".equals(list.get(position).getState())) {
			mHolder.start.setText("打开");
			mHolder.start.setVisibility(View.VISIBLE);
			mHolder.start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startorinstall.startapk(list.get(position).getAppName(),list.get(position).getStaClass());
				}
			});
		} else {
			mHolder.start.setText("安装");
			mHolder.start.setVisibility(View.VISIBLE);
			mHolder.start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The "isChanged" flag is stored in the application before the install
						// download starts.
						myApplication.put("isChanged", true);
						download = new NewDownLoad(context, list.get(position),serviceurl,list);
						download.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		// A single downloader is created on the first getView and reused for every row after that.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		// The placeholder is set first so a recycled row never shows the icon of its previous item
		// while the new one loads.
		mHolder.mImageView.setImageResource(R.drawable.null_yy);
		if (mDownloader != null) {
			mDownloader.imageDownload(url, mHolder.mImageView,
					"/imgcache", activity, new OnImageDownload() {
						@Override
						public void onDownloadSucc(Bitmap bitmap,
								String mc_url, ImageView mimageView) {
							// The view is looked up by URL in the list rather than through
							// mimageView, so the bitmap is dropped when the row has been recycled
							// to another URL and no view carries this tag anymore.
							ImageView mImageView = (ImageView) mListView
									.findViewWithTag(mc_url);
							if (mImageView != null) {
								mImageView.setImageBitmap(bitmap);
							}
						}
					});
		}
		return convertView;
	}

	public void clearAll() {
		list.clear();
	}

	public void addMore(List<ApkInfo> list) {
		if (list != null && !list.isEmpty()) {
			this.list.addAll(list);
		}
	}

	/**
	 * Must run before the rows are shown, since getView reads the state and update values set
	 * here. For example, an installed version "1.2" against an appVer of "1.3" gives "打开" plus
	 * "升级"; no installed package gives "安装" plus "暂不升级"; an equal version leaves the update value
	 * unchanged.
	 */
	public void changeState(String url) {
		for (int i = 0; i < list.size(); i++) {
			ApkInfo apkInfo = list.get(i);
			// App URLs without "http" get url as a prefix; a URL that already has it is left
			// alone.
			if (!apkInfo.getAppUrl().contains("http")) {
				apkInfo.setAppUrl(url + apkInfo.getAppUrl());
			}
			String nowVersion =isInstalled(apkInfo.getAppName());
			if (nowVersion != null) {
				apkInfo.setState("打开");
				if (nowVersion != null && !nowVersion.equals(apkInfo.getAppVer())) {
					apkInfo.setUpsdate("升级");
				}
			} else {
				apkInfo.setState("安装");
				apkInfo.setUpsdate("暂不升级");
			}
		}
	}

	/**
	 * Maps each installed package name to its versionName; with a duplicate name, the later entry
	 * replaces the earlier one.
	 */
	private HashMap<String, String> getAllAppsFromPhone() {
		List<PackageInfo> listAppinfo = Util.getAllApps();
		HashMap<String, String> appinfos = new HashMap<String, String>();
		for (int i = 0; i < listAppinfo.size(); i++) {
			PackageInfo pakegeInfo = listAppinfo.get(i);
			String pakegename = pakegeInfo.packageName;
			String pakegevesion = pakegeInfo.versionName;
			appinfos.put(pakegename, pakegevesion);
		}
		return appinfos;
	}

	/**
	 * Returns the installed versionName or null. The full package map is rebuilt on every call, so
	 * changeState queries every installed package once per list item. A package whose versionName
	 * is null also returns null and is treated as not installed.
	 */
	public String isInstalled(String packageName) {
		HashMap<String, String> apppackage = getAllAppsFromPhone();
		String name = apppackage.get(packageName);
		return name;
	}
	/**
	 * Shared holder field reassigned on every getView call, so each listener reads position and
	 * list rather than mHolder.
	 */
	private ViewHolder mHolder;
	private class ViewHolder{
		ImageView mImageView;
		Button upapk, start;
		CharSequence upapkText;
		TextView apkname, apkintroduce, apknum;
	}
}
