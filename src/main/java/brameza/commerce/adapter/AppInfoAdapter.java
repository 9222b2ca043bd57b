/*
 * Binds a list of ApkInfo records to app rows and turns each row's action button into download,
 * update, add or open. On each bind, SetItemInfo works out a state code and stores it on the
 * record. The code depends on whether the app is bundled, a web ("Wap") type, installed, out of
 * date or already added, and the row shows its label. The button click later switches on that same
 * stored code. Adding goes through AddItemToPage, which inserts or updates a Function through
 * FunctionService and sets an appName + "state" preference. Later binds read that preference to
 * show open instead of add.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.AppDetailActivity;
import brameza.commerce.activity.UrlJumpNoDNActivity;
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

/**
 * 类 描 述：应用程序适配器
 * 
 */
public class AppInfoAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<ApkInfo> list = null;
	/**
	 * Carries the login token under "iPlanetDirectoryPro" and the user name under "sno"; built
	 * once in the constructor and handed to every AppInfoUtil this adapter creates.
	 */
	private Bundle params;
	/**
	 * Holds the last icon URL built in SetItemInfo; it is only read inside that same call.
	 */
	private String icon_url;
	/**
	 * Stays null until the first getView calls IniImageLoad, and its null state is how the adapter
	 * knows the image loader is not yet set up.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Written as "parentid" into detail intents and as the parent ID of Functions added from this
	 * list.
	 */
	private final int parentid;
	private FunctionService functionService;
	private SharePreferenceUtil sharutil;
	private String token;
	private GetResId resid;
	private String sno;

	/**
	 * 构造
	 * 
	 * @param mContext
	 *            上下文活动
	 * @param list
	 *            应用程序集合
	 * @param parentid
	 *            去向界面标识
	 * @param token
	 *            登录凭证
	 * @param sno
	 *            用户名
	 */
	public AppInfoAdapter(Context mContext, List<ApkInfo> list, int parentid,
			String token, String sno) {
		this.mContext = mContext;
		this.list = list;
		this.parentid = parentid;
		this.token = token;
		this.sno = sno;
		params = new Bundle();
		params.putString("iPlanetDirectoryPro", token);
		params.putString("sno", sno);
		functionService = new FunctionService(mContext);
		sharutil = new SharePreferenceUtil(mContext, Const.AppFileName);
		resid = new GetResId(mContext);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<ApkInfo> list) {
		// Replaces the backing list reference and redraws; the button handler also passes in the
		// same list after changing it, just to force a redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are positions, so they shift when AddItemToPage removes a record from the list.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.appitem, null);
			viewHolder.name = (TextView) view.findViewById(R.id.tv_appname);
			viewHolder.version_size = (TextView) view
					.findViewById(R.id.vision_size);
			viewHolder.memo = (TextView) view.findViewById(R.id.memo);
			viewHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
			viewHolder.icon = (ImageView) view.findViewById(R.id.im_icon);
			viewHolder.bt_query = (LinearLayout) view
					.findViewById(R.id.bt_libquery);
			view.setTag(viewHolder);
			// mContext must be an Activity or this cast throws ClassCastException; the icon is
			// resized to 160 by 160 on every bind, for new and recycled rows alike.
			AdaptViewUitl.AdaptSmallView((Activity) mContext, viewHolder.icon,
					160, 160, "LinearLayout");
			// Checked in both branches so the image loader is ready before SetItemInfo calls
			// displayImage at the end of this method.
			if (options == null) {
				IniImageLoad(mContext);
			}
		} else {
			viewHolder = (ViewHolder) view.getTag();
			AdaptViewUitl.AdaptSmallView((Activity) mContext, viewHolder.icon,
					160, 160, "LinearLayout");
			if (options == null) {
				IniImageLoad(mContext);
			}
		}
		// Listeners are replaced on every bind so the captured position matches the row that a
		// recycled view now shows.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Log.i("Log", position + "asasas");
				Intent intent = new Intent();
				// ApkInfo must be Serializable or this cast fails; the detail screen receives the
				// whole record plus the same parentid.
				intent.putExtra("appinfo", (Serializable) list.get(position));
				intent.putExtra("parentid", parentid);
				intent.setClass(mContext, AppDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
		viewHolder.bt_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Relative URLs get MyApplication.getBaseURL() prepended, for example
				// "files/a.apk" becomes the base URL followed by "files/a.apk". Because the
				// ApkInfo itself is changed, later clicks and AppInfoUtil see the full URL.
				String apkurl = list.get(position).getAppUrl();
				if (apkurl.contains(".apk") && !apkurl.contains("http")) {
					list.get(position).setAppUrl(
							MyApplication.getBaseURL() + apkurl);
				}
				ApkInfo currentapp = list.get(position);
				// The second pass covers relative URLs without ".apk" in them; a URL that already
				// contains "http" is left untouched.
				if (!currentapp.getAppUrl().contains("http")) {
					currentapp.setAppUrl(MyApplication.getBaseURL()
							+ currentapp.getAppUrl());
				}
				AppInfoUtil apputil = new AppInfoUtil(mContext, currentapp,
						params);
				// The state string was set by SetItemInfo when this row was bound, so it parses to
				// a value from 1 to 4 here; any other value falls to default and does nothing.
				switch (Integer.parseInt(list.get(position).getState())) {
				case 1:
				case 4:
					// 下载 / 更新
					apputil.showDownloadDialog();
					Toast.makeText(mContext, "下载", Toast.LENGTH_SHORT).show();
					break;
				// The state is set to open and the list redrawn before AddItemToPage runs, and
				// AddItemToPage may then remove this record from the list.
				case 2:
					// 添加
					list.get(position).setState("3");
					updateListView(list);
					Toast.makeText(mContext, "添加", Toast.LENGTH_SHORT).show();
					AddItemToPage(list.get(position));
					break;
				// Web-type apps open inside UrlJumpNoDNActivity, with the token appended to the
				// app name as the iPlanetDirectoryPro query parameter. Other apps are launched
				// through AppInfoUtil.startapk.
				case 3:
					// 打开
					if (list.get(position).getCType() != null
							&& list.get(position).getCType().contains("Wap")) {
						Intent in = new Intent();
						in.setClass(mContext, UrlJumpNoDNActivity.class);
						in.putExtra("Paras", list.get(position).getAppName()
								+ "?iPlanetDirectoryPro=" + token);
						in.putExtra("HeadTitle", list.get(position).getName());

						mContext.startActivity(in);
					} else {
						apputil.startapk();
					}
					break;
				default:
					break;
				}
			}
		});
		// Binding runs after the listeners are attached; SetItemInfo also writes the row state
		// that the button reads on click.
		SetItemInfo(list.get(position), viewHolder);
		return view;
	}

	/**
	 * Registers the app as a Function under parentid. When GetFuncID returns 1 there is no entry
	 * yet: a new Function is copied from the first root function of MyApplication.myFuncString,
	 * filled from the app record and given FuncID "100". Otherwise the existing entry is fetched
	 * by code, reparented, made visible and updated. Either way the code is the app name, so the
	 * preference key written at the end is appName + "state", the key SetItemInfo checks.
	 */
	protected void AddItemToPage(ApkInfo apkInfo) {
		Function newfunc;
		int funcid = functionService.GetFuncID(apkInfo.getAppName());
		if (funcid == 1) {// 木有
			newfunc = functionService.GetRootFunc(MyApplication.myFuncString)
					.get(0);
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

			// An app with a download URL is marked as an outside package and stays in the list;
			// one without a URL is dropped from the list before the insert.
			if (!TextUtils.isEmpty(apkInfo.getAppUrl())) {
				newfunc.setPackgestring(apkInfo.getStaClass());
				newfunc.setIsoutpck("true");
				apkInfo.setAppUrl(apkInfo.getAppUrl());
				functionService.Insert(newfunc);
			} else {
				list.remove(apkInfo);
				updateListView(list);
				functionService.Insert(newfunc);
			}
		} else {// 找到了
			newfunc = functionService.GetFuncByCode(apkInfo.getAppName());
			newfunc.setParentID(parentid + "");
			newfunc.setIsDisplay("true");
			newfunc.setIsstyle("true");
			try {
				newfunc.setPackgestring(apkInfo.getStaClass());
			} catch (Exception e) {
			}

			// Existing entries that are not outside packages are removed from this list and the
			// view is redrawn before the update is saved.
			if (!newfunc.getIsoutpck()) {
				list.remove(apkInfo);
				updateListView(list);
			}
			functionService.Update(newfunc);
		}
		sharutil.saveSharedPreferences(newfunc.getCode() + "state", true);
	}

	/**
	 * Initialises the shared ImageLoader singleton with the default configuration. Display options
	 * use RGB_565 bitmaps and exact scaling, with one placeholder drawable for loading, empty URI
	 * and failure. Images are cached in memory only, and corners are rounded with radius 18.
	 */
	private void IniImageLoad(Context context) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.schoolcard_zwsy)
				.showImageForEmptyUri(R.drawable.schoolcard_zwsy)
				.showImageOnFail(R.drawable.schoolcard_zwsy).cacheInMemory(true)
				.cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(18)).build();
	}

	/**
	 * Decides the row state and fills the views. Bundled apps are always "2" (add) and show the
	 * host app's version name with a 0M size. For other apps, Wap types choose between "2" and "3"
	 * by the appName + "state" preference. Non-Wap apps get "1" if not installed and "4" if
	 * installed and AppInfoUtil reports an update; otherwise they get "2" or "3" by the same
	 * preference.
	 */
	private void SetItemInfo(ApkInfo appInfo, ViewHolder viewHolder) {
		AppInfoUtil infoutil = new AppInfoUtil(mContext, appInfo, params);
		if (appInfo.getIsLocalApp()) {// 包内

			appInfo.setState("2");
			viewHolder.name.setText(appInfo.getName());
			viewHolder.version_size.setText("版本：" + UpdateManager.getVersionName(mContext) + "  |  大小：0M");
			// For bundled apps the icon is a drawable resource looked up by the icon name, not a
			// downloaded image.
			viewHolder.icon.setBackgroundResource(resid.getResDrawableIdFromStr("", appInfo.getIcoUrl()));
		} else {
			// Remote icons are loaded asynchronously from the base URL plus the record's relative
			// icon path.
			icon_url = MyApplication.getBaseURL() + appInfo.getIcoUrl();
			viewHolder.name.setText(appInfo.getName());
			viewHolder.version_size.setText("版本：" + appInfo.getAppVer()
					+ "  |  大小：" + appInfo.getSize());
			viewHolder.memo.setText(appInfo.getMemo());
			imageLoader.displayImage(icon_url, viewHolder.icon, options);
			if (appInfo.getCType() != null && appInfo.getCType().contains("Wap")) {
				if (!sharutil.loadBooleanSharedPreference(appInfo.getAppName()
						+ "state")) {
					appInfo.setState("2");// 添加
				} else {
					appInfo.setState("3");// 打开
				}

			} else {
				if (infoutil.IsInstalled()) {
					if (infoutil.isUpdate()) {
						// 更新
						appInfo.setState("4");
					} else {
						if (!sharutil.loadBooleanSharedPreference(appInfo
								.getAppName() + "state")) {
							appInfo.setState("2");// 添加
						} else {
							appInfo.setState("3");// 打开
						}
					}
				} else {
					// 下载
					appInfo.setState("1");
				}
			}
		}
		// Maps the stored state code to its label; every branch above sets a value from 1 to 4, so
		// default is not reached for rows bound here.
		switch (Integer.parseInt(appInfo.getState())) {
		case 1:
			viewHolder.tv_state.setText("下载");
			break;
		case 2:
			viewHolder.tv_state.setText("添加");
			break;
		case 3:
			viewHolder.tv_state.setText("打开");
			break;
		case 4:
			viewHolder.tv_state.setText("更新");
			break;
		default:
			break;
		}
	}

	/**
	 * Holds a row's child views so that recycled rows skip findViewById.
	 */
	final static class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView memo;
		public TextView version_size;
		public TextView tv_state;
		public LinearLayout bt_query;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter as the section number, for example
		// 'B' gives 66.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first sort letter equals the
		// section code, or -1 if none matches; an empty sort string throws at charAt(0).
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided, so only the position and section mapping above is
		// available.
		return null;
	}
}
