/*
 * A fragment with two pages of app listings: catalog apps found on the device, and the whole
 * catalog loaded page by page. A radio group and a ViewPager switch between the pages and keep
 * each other in step. Each load starts an AsyncTask. Its background step may refresh the local
 * catalog table from the server and enable or disable local functions. Its post-execute step then
 * reads that table on the UI thread, marks each entry against the installed packages and fills the
 * page chosen by tag. setUpView must run before setListener and initData, because both use the
 * views it finds.
 */
package brameza.commerce.fragment;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AppAdapter;
import brameza.commerce.busiservice.AppPlantFormService;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.Util;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IDaTingService;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.service.DaTingServiceImpl;

public class AppPlatformFragment extends SuperFragment {
	private RadioGroup rg_choices;//选择
	private RadioButton rb_installed;
	private RadioButton rb_all;
	private ImageView iv_label;
	private ViewPager mViewPager;
	private ListView lv_platform_result;
    /**
     * Index 0 is the installed page and index 1 is the all-apps page; the same two views are the
     * pages held in mViews.
     */
    private ListView lv_results[]=new ListView[2]; //listview数组2个
    private LinearLayout ll_nullview;

	/**
	 * Screen size in pixels, filled by getPxWH; the width sets the indicator width and the
	 * distance it slides.
	 */
	private int px_width;
	private int px_height;
	private AppAdapter installed_appAdapter;
	private AppAdapter allApp_appAdapter;
	private ArrayList<View> mViews;
	private FragmentActivity fa;
    protected String pageIndex = "0";
	protected String pageSize = "0";
	/**
	 * Static, so it is shared by all instances and outlives the fragment. Each paged query reads
	 * it and then increments it, and a tab change resets it to 1.
	 */
	private static int PAGE_INDEX = 0;
	/**
	 * A page shorter than this is treated as the last one.
	 */
	private static int PAGE_SIZE = 5;
	RelativeLayout footView;
	private int mLastItem = 0;
	private TextView footerText;
	private ProgressBar loading_pro_bar;
	private boolean isfrist = true;
	private boolean isinstalled = true;
	private boolean allapp = false;
	private static int INSTALLED_TAG = 0;// 表示加载已安装界面
	private static int ALL_APP_TAG = 1;// 表示加载所有应用界面
	/**
	 * Read by onPostExecute to choose which list to fill.
	 */
	private int tag = INSTALLED_TAG;// 当前加载标志
	private int current_tag = -1;// 当前所在界面
	/**
	 * Keeps the footer from being added to the all-apps list more than once.
	 */
	private boolean isHasFootView = false;
	/**
	 * Allows the empty view to be set only on the first all-apps load after a tab change.
	 */
	protected boolean isfirst = true;
	private View view;
    /**
     * Local catalog marker, compared with the server marker in FromService; when they differ, the
     * catalog is fetched again.
     */
    private String AppFlage ="1";
    private String FromService = "2";
    private SharePreferenceUtil sharUtil;
    private FunctionService functionService; //功能对象
    private AppPlantFormService apfs;
    List<ApkInfo> apkInfos;
    private List<PackageInfo> appInfos;
    /**
     * Holds the most recently started load, which onDestroy cancels.
     */
    private AsyncTask<Void, Void, Void> synctask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before setUpView, because getPxWH reads it; if it is null the width stays 0.
		fa = getActivity();
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}


    @Override
    public void onResume() {
        if (allApp_appAdapter!=null){
            // Hands the current server URL to the all-apps adapter, then redraws its rows.
            allApp_appAdapter.changeState(GetServerUrl());
            allApp_appAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void setUpView(LayoutInflater inflater) {
		// Inflated without a parent; this is the view that onCreateView returns.
		view = inflater.inflate(R.layout.app_platform, null);
		rg_choices = (RadioGroup) view.findViewById(R.id.rg_appplatform_type);
		rb_installed = (RadioButton) view
				.findViewById(R.id.rb_appplatform_installed);
		rb_all = (RadioButton) view.findViewById(R.id.rb_appplatform_allapp);
		iv_label = (ImageView) view.findViewById(R.id.iv_appplatform_label);
		mViewPager = (ViewPager) view.findViewById(R.id.vp_appplatform_pager);
		lv_platform_result = (ListView) view.findViewById(R.id.lv_appplatform_resul);
		ll_nullview = (LinearLayout) view.findViewById(R.id.ll_null);
		// Footer of the all-apps list; tapping it loads the next page.
		footView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.pulldown_footer, null); // 正在加载的条
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		// 屏幕宽度需在设置标签宽度之前获取
		getPxWH();
		// The indicator is half the screen wide and 10 px tall, e.g. a 1080 px screen gives 540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				px_width / 2, 10);
		iv_label.setLayoutParams(params);
		rb_installed.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
		rb_all.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
	}
    /**
     * 获取屏幕宽高
     */
    private void getPxWH() {
    	// With no activity, px_width and px_height stay 0.
    	if (fa!=null){
    		@SuppressWarnings("deprecation")
			Display display = fa.getWindowManager().getDefaultDisplay();
    		px_width = display.getWidth();
    		px_height = display.getHeight();
    	}
	}
	/**设置监听*/
	private void setListener() {
		rg_choices.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Each tap starts a new task; while tag is ALL_APP_TAG that task appends the
					// next page.
					getDateFromUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

    @Override
    public void onPause() {
        super.onPause();
        ll_nullview.setVisibility(View.GONE);
    }

    /**初始化数据*/
	private void initData() {
        sharUtil = new SharePreferenceUtil(getActivity(),"set");
        try {
            // An empty stored marker becomes "0", so it never matches an empty server marker.
            AppFlage = sharUtil.loadStringSharedPreference("LAppPlatVition");
            if (TextUtils.isEmpty(AppFlage)){
                AppFlage = "0";
            }
            // If this is null, equalsIgnoreCase returns false, so every load contacts the server.
            FromService = sharUtil.loadStringSharedPreference("AppPlatVition");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            functionService = new FunctionService(getActivity());
            apfs = new AppPlantFormService(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_nullview.setVisibility(View.GONE);
		mViews = new ArrayList<View>();
		for (int i = 0; i < 2; i++) {
			// The list may still be a child of its inflated root; instantiateItem detaches it
			// before adding it to the pager.
			lv_results[i] = (ListView) getActivity().getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
			mViews.add(lv_results[i]);
		}
		lv_platform_result=lv_results[0];
        try {
            // The first load runs with tag INSTALLED_TAG, so it fills page 0.
            getDateFromUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list views already exist, so the post-execute step can fill them whether or not the
        // pager has laid them out yet.
        mViewPager.setAdapter(new MyPagerAdapter());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		super.onPause();
	    ll_nullview.setVisibility(View.GONE);
	    // Passing true lets a running background step be interrupted.
	    synctask.cancel(true);
	}
	/**
	 * Builds and starts a new task each time it is called; the server sync runs off the UI thread
	 * and all list updates run in onPostExecute.
	 */
	private void getDateFromUrl() throws Exception {
    	synctask = new AsyncTask<Void, Void, Void>() {
    		@Override
    		protected void onPreExecute() {
    			// 设置等待框
    			dialogShow(getActivity());
    			super.onPreExecute();
    		}
    		
    		@Override
    		protected void onPostExecute(Void result) {
    			super.onPostExecute(result);
    			// 取消等待框
    			dialogDismiss();
    			try {
                   if (tag==INSTALLED_TAG){
                       // Reads the whole local catalog, prefixes each app URL with the server URL,
                       // and keeps only entries found installed.
                       apkInfos =apfs.GetAll();
                       List<ApkInfo> ll=new ArrayList<ApkInfo>();
                       for (int i=0;i<apkInfos.size();i++){
                           ApkInfo a = apkInfos.get(i);
                           a.setAppUrl(GetServerUrl()+a.getAppUrl());
                           // The entry's app name is used as the package-name key, and the result
                           // is the installed version name or null.
                           String ApkPackageName_isInstalled=isInstalled(a.getAppName());
                           if (ApkPackageName_isInstalled!=null){
                               a.setState("打开");
                               a.setUnOrInstall("卸载");
                               // Chooses the upgrade label when the installed version name differs
                               // from the catalog version; e.g. installed "1.0" against catalog
                               // "1.1" selects upgrade.
                               if (null != ApkPackageName_isInstalled && !ApkPackageName_isInstalled.equals(a.getAppVer())) {
                                   a.setUpsdate("升级");
                               } else {
                                   a.setUpsdate("暂不升级");
                               }
                               ll.add(apkInfos.get(i));
                           }
                       }
                       lv_platform_result=lv_results[0];
                       if (ll.size()==0){
                           lv_platform_result.setEmptyView(ll_nullview);
                       }
                       // A new adapter is built on every load of this page.
                       installed_appAdapter = new AppAdapter(getActivity(), getActivity(), ll, lv_platform_result,GetServerUrl());
                       lv_platform_result.setAdapter(installed_appAdapter);
                   }else if (tag==ALL_APP_TAG){
                       // The query uses the current value before it advances; after a tab change
                       // the loads ask for pages 1, 2, 3 and so on.
                       apkInfos=apfs.GetDateByPage(PAGE_INDEX++ ,PAGE_SIZE);
                       List<ApkInfo> ll=new ArrayList<ApkInfo>();
                       for (int i=0;i<apkInfos.size();i++){
                           ApkInfo a = apkInfos.get(i);
                           a.setAppUrl(GetServerUrl() + a.getAppUrl());
                           String ApkPackageName_isInstalled = isInstalled(a.getAppName());
                           if (ApkPackageName_isInstalled != null) {//判断是否安装
                               a.setState("打开");
                               a.setUnOrInstall("卸载");
                               if (null != ApkPackageName_isInstalled && !ApkPackageName_isInstalled.equals(a.getAppVer())) {
                                   a.setUpsdate("升级");
                               }else{
                                   a.setUpsdate("暂不升级");
                               }
                               ll.add(apkInfos.get(i));
                           } else {
                               a.setState("安装");
                               a.setUnOrInstall("");
                               a.setUpsdate("暂不升级");
                               ll.add(apkInfos.get(i));
                           }
                       }
                       lv_platform_result=lv_results[1];
                       // isfirst is set to true on each tab change, so an empty first page shows
                       // the empty view.
                       if ( isfirst && ll.size() == 0) {// 判断是否加载为空
                           isfirst = false;
                           lv_platform_result.setEmptyView(ll_nullview);
                       }
                       // isHasFootView is never cleared here, so the footer is added once per
                       // fragment instance.
                       if (!isHasFootView) {
                           isHasFootView = true;
                           lv_platform_result.addFooterView(footView);
                       }
                       // The first page creates the adapter; later pages are appended through
                       // addMore.
                       if (allApp_appAdapter == null) {
                           allApp_appAdapter = new AppAdapter(getActivity(), getActivity(), ll, lv_platform_result, GetServerUrl());
                           // A short first page means there is nothing more to load. E.g. an empty
                           // first load sets isfirst to false, removes the footer and shows the
                           // toast.
                           if (ll.size() < PAGE_SIZE) {// 不够一页数据 ,隐藏刷新条目
                               if (lv_platform_result.getFooterViewsCount() > 0 && allApp_appAdapter !=null) {
                                   lv_platform_result.removeFooterView(footView);
                               }
                               if (!isfirst){
                                   Toast.makeText(getActivity(), R.string.flush_success, Toast.LENGTH_SHORT).show();
                               }
                           }else {
                               footView.setVisibility(View.VISIBLE);
                           }
                           lv_platform_result.setAdapter(allApp_appAdapter);
                       } else {
                           allApp_appAdapter.addMore(ll);
                           allApp_appAdapter.notifyDataSetChanged();
                       }
                   }
			    } catch (Exception e) {
			    }
    		}
    		@Override
    		protected Void doInBackground(Void... params) {
    			// A new service is built on each run using the current server URL.
    			IDaTingService idatingservice = new DaTingServiceImpl(GetServerUrl(), getActivity());
                List<Function> all_local_apk = functionService.GetByCondition("isoutpck='true'", null, null, null, null);
                // Fetches when the markers differ or no matching local functions exist; e.g. local
                // "0" and server "3" triggers a fetch.
                if (!AppFlage.equalsIgnoreCase(FromService) || (all_local_apk.size()==0)){
                    ComResult comResult = idatingservice.GetAppList(pageIndex, pageSize);
                    if (comResult != null && comResult.isSuccess()) {// 联网是否成功
                        // The marker is saved only after a successful response, so a failed fetch
                        // is retried on the next load.
                        AppFlage=FromService;
                        sharUtil.saveSharedPreferences("LAppPlatVition",AppFlage);
                        Object object = comResult.getObject();
                        List<ApkInfo>   ser_apkList ;
                        if (object != null) {
                            ser_apkList = (List<ApkInfo>) object;//获取服务器数据
                            try {
                                for (int i=0; i< ser_apkList.size();i++){
                                    // Icon URLs are prefixed with the server URL before they are
                                    // stored.
                                    ser_apkList.get(i).setIcoUrl(GetServerUrl() + ser_apkList.get(i).getIcoUrl());
                                }

                                if (all_local_apk.size()!=0){
                                    // The server app names are joined with no separator, so a
                                    // function's code matches if it appears anywhere in that
                                    // string; a match enables the function and no match disables
                                    // it.
                                    StringBuilder sb = new StringBuilder();
                                    for (int i=0; i< ser_apkList.size();i++){
                                        sb.append(ser_apkList.get(i).getAppName());
                                    }

                                    //循环遍历列表
                                    for (int j=0;j<all_local_apk.size();j++){
                                        if (!sb.toString().contains(all_local_apk.get(j).getCode())){
                                            all_local_apk.get(j).setIsEnable("false");
                                            functionService.Update(all_local_apk.get(j));
                                        }else {
                                            all_local_apk.get(j).setIsEnable("true");
                                            functionService.Update(all_local_apk.get(j));
                                        }
                                    }
                                }
                                // Replaces the local catalog table with the server list.
                                apfs.DeleteAll();
                                apfs.insertbylist(ser_apkList);
                            } catch (Exception e) {
                                // On failure the server message is shown; the toast must be posted
                                // to the UI thread because this runs in the background.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), comResult.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    }
                }
				return null;
    		}
    	}.execute();
    }

    /**
     * Maps each package name returned by Util.getAllApps to its version name.
     */
    private HashMap<String,String> getAllAppsFromPhone(){
    	appInfos = Util.getAllApps();
        HashMap<String, String> map =new HashMap<String,String>();
        for (int i = 0; i < appInfos.size(); i++) {
                PackageInfo pakegeInfo = appInfos.get(i);
                String pakegename = pakegeInfo.packageName;
                String pakegevesion = pakegeInfo.versionName;
                map.put(pakegename,pakegevesion);
        }
        return map;
    }

    /**
     * The map is rebuilt on every call, so every catalog entry triggers a full scan of installed
     * packages.
     */
    public String isInstalled(String packageName) {
    	HashMap<String,String> map = getAllAppsFromPhone();
        return map.get(packageName);//如果不存在，会返回null
    }
	/**按钮选择监听*/
	private class MyOnCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		TranslateAnimation translateAnimation;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Resets paging to 1 and empties both adapters before the new page loads.
			PAGE_INDEX = 1;
            if (installed_appAdapter!=null){
                installed_appAdapter.clearAll();
            }
            if (allApp_appAdapter!=null){
                allApp_appAdapter.clearAll();
            }
			if (checkedId == R.id.rb_appplatform_installed) {
				isfirst = true;
				ll_nullview.setVisibility(View.GONE);
				// Slides the indicator from half the width back to 0; setFillAfter keeps it where
				// the animation ends.
				translateAnimation = new TranslateAnimation((float) (px_width/2-0.25), 0, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);
				tag = INSTALLED_TAG;
				current_tag = INSTALLED_TAG;
				try {
					// This fires onPageSelected, which clicks the radio button that is already
					// checked; that click does not re-check it, so no second load starts.
					mViewPager.setCurrentItem(0);
					getDateFromUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (checkedId == R.id.rb_appplatform_allapp) {
				isfirst = true;
				ll_nullview.setVisibility(View.GONE);
				translateAnimation = new TranslateAnimation(0,(float) (px_width/2-0.25), 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);
				tag = ALL_APP_TAG;
				current_tag = ALL_APP_TAG;
				try {
					mViewPager.setCurrentItem(1);
					getDateFromUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	private class MyPagerOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Buttons are read at even child indexes: page 0 maps to child 0 and page 1 to child
			// 2.
			rg_choices.getChildAt(position * 2).performClick();
		}
	}

	private class MyPagerAdapter extends PagerAdapter {


        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * The view stays in mViews, so instantiateItem can add it again later.
         */
        @Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			try {
				  // A view that already has a parent cannot be added elsewhere, so it is removed
				  // from that parent first.
				  if (mViews.get(arg1).getParent() == null) {
				   ((ViewPager) arg0).addView(mViews.get(arg1),0);
				  } else {
				   ((ViewGroup) mViews.get(arg1).getParent())
				     .removeView(mViews.get(arg1));
				   ((ViewPager) arg0).addView(mViews.get(arg1),0);
				  }
				 } catch (Exception e) {
		         Log.d("parent=", mViews.get(arg1).getParent()+"");
				  e.printStackTrace();
				 }
			return mViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {

			// No pager state is saved.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}


}
