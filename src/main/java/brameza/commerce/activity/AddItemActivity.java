/*
 * Lets the user pick an app to place under a parent menu entry. initData reads the title and
 * ParentId from the launching intent, then GetAppsFromUrl loads a list in the background, keeps
 * only entries whose function id is 1, appends the displayable local functions and binds the
 * result to the list. A tap on an entry either inserts a new Function copied from the first root
 * function or re-parents and shows the existing one, then usually closes the screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AddItemAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.AppPlantFormService;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.NewDownLoad;
import brameza.commerce.utils.Util;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.service.DaTingServiceImpl;

/**
 * 应用列表加载，分为从本地应用平台加载，和从配置的url加载。
 */
public class AddItemActivity extends SuperActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private ListView lv_result;
	private LinearLayout ll_back;
	protected List<ApkInfo> apkInfoss;
	

	private String headTitle;

	private AddItemAdapter lv_adapter;
	private View nullView;
	private int parentid=0;
	private FunctionService functionService;
	/**
	 * AppFlage is compared with FromService in doInBackground to choose the local app platform
	 * over the server; both start at 2.
	 */
	private int AppFlage=2;
	private List<Function> listmaInfos;
	private ApkInfo apkinfo;
	private int FromService=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.additem);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.apps);
		nullView=getLayoutInflater().inflate(R.layout.nullview, null);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		lv_result.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		nullView.setVisibility(View.GONE);
		// The placeholder is added hidden over the content so it can later serve as the list's
		// empty view.
		this.addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		Intent in = getIntent();
		headTitle = in.getExtras().getString("HeadTitle");
		// getInt falls back to 0 when ParentId is absent; the value becomes the parent id of
		// whatever Function is saved on click.
		parentid=in.getExtras().getInt("ParentId");
		tv_title.setText(headTitle);

		adaptView();
		// Created before the load starts because RemoveRepApk, GetDisplayInfos and the click
		// handler all call it.
		functionService=new FunctionService(this);
		GetAppsFromUrl();
	}
	/**
	 * 获得显示在UI上的functions对象集合。
	 */
	private void GetDisplayInfos(){
		//获得我的子系统权限集合。
		String myRight=MyApplication.myFuncString;
		try {
			//根据权限获得所有可显示的功能项。
			listmaInfos=functionService.GetDisplayFunc(myRight);			
		} catch (Exception e) {
			// On failure listmaInfos keeps its earlier value, which is null until a call succeeds.
			e.printStackTrace();
		}
	}
	/**
	 * 如果从本地加载，则获得当前加入的所有应用；
	 * 否则从url加载。
	 */
	private void GetAppsFromUrl() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				ComResult result;
				if(AppFlage==FromService)
				{
					AppPlantFormService apfs=new AppPlantFormService(AddItemActivity.this);
					result=new ComResult(true, "",apfs.GetAll());
				}
				else
				{
					DaTingServiceImpl datingserviceimpl = new DaTingServiceImpl(
		    				GetServerUrl(),AddItemActivity.this);
					result = datingserviceimpl.GetAppList("0", "0");					
				}
				return result;
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				// Closes the dialog opened by showDialog(1) in onPreExecute.
				dialogDismiss();

				Object obj = comResult != null ? comResult.getObject() : null;
				if (comResult != null && comResult.isSuccess() && obj != null) {
					apkInfoss = (List<ApkInfo>)obj;	
					//剔除已经加入的应用。
					RemoveRepApk(apkInfoss);
				}
				else {
					// A failed or empty result still yields a list, so the local functions below
					// can be appended.
					apkInfoss = new ArrayList<ApkInfo>();
				}
				//添加本地项。
				GetDisplayInfos();
				for(int i=0;i<listmaInfos.size();i++)
				{
					Function funcinfo=listmaInfos.get(i);;
					if(funcinfo.getIsoutpck())
					{
						AppPlantFormService appser=new AppPlantFormService(AddItemActivity.this);
						//修改本地item图标同步应用图标。
						ApkInfo current_apkinfo=appser.GetAppInfoByAppName(funcinfo.getCode());
						apkInfoss.add(current_apkinfo);
						// When the installed app's icon differs from the stored one, the Function
						// row is updated so the menu icon follows the app.
						if(!current_apkinfo.getIcoUrl().equals(funcinfo.getIconName()))
						{
							funcinfo.setIconName(current_apkinfo.getIcoUrl());
							functionService.Update(funcinfo);
						}
					}
					else
					{
						ApkInfo infos=new ApkInfo();
						infos.setName(funcinfo.getName());
						// An empty AppUrl marks a local item; onItemClick uses it to save the
						// Function directly without any download.
						infos.setAppUrl("");
						infos.setAppName(funcinfo.getCode());
						infos.setMemo(funcinfo.getParas());
						infos.setIcoUrl(funcinfo.getIconName());
						//用此属性存包名。
						infos.setStaClass(funcinfo.getPackgestring());
						apkInfoss.add(infos);
					}
				}
				if(apkInfoss.size()==0)
				{
					lv_result.setEmptyView(nullView);
				}
				else{
					lv_adapter=new AddItemAdapter(AddItemActivity.this, 
							apkInfoss, lv_result);
					lv_result.setAdapter(lv_adapter);	
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}

		}.execute();
	}
	
	/**
	 * 只保留功能id为1的应用，其余从列表中移除。
	 */
	protected void RemoveRepApk( List<ApkInfo> apkInfoList)
	{
		int size=apkInfoList.size();
		for(int i=0;i<size;i++)
		{
			int funcid=functionService.GetFuncID(apkInfoList.get(i).getAppName());
			if(funcid!=1)
			{
				 // Removing shifts later items down one slot, so i and size are both decremented
				 // to re-examine the same index; with [A,B,C] and A removed, i goes back to 0 and
				 // B, now at index 0, is checked next.
				 apkInfoList.remove(i);
				 i--;
				 size--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			// Both the header layout and its back button close the screen.
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		default:
			break;
		}
	}


	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		apkinfo=(ApkInfo)parent.getItemAtPosition(position);
		int code=functionService.GetFuncID(apkinfo.getAppName());
		// 功能id为1时新建功能项，否则修改已有的功能项
		if(code==1)
		{
			// The first root function for the user's rights serves as a template; each field that
			// identifies the new entry is overwritten below.
			Function newfunc=functionService.GetRootFunc(MyApplication.myFuncString).get(0);;
			// 设置功能项属性
			newfunc.setName(apkinfo.getName()); 
			newfunc.setCode(apkinfo.getAppName());
			newfunc.setIconName(apkinfo.getIcoUrl());
			newfunc.setIsNeedLogin("true");
			newfunc.setIsstyle("true");
			newfunc.setFuncID("100");
			//设置父id.
			newfunc.setParentID(String.valueOf(parentid));
			//判断需不需要从网上加载。
			if(!TextUtils.isEmpty(apkinfo.getAppUrl()))
			{
				//存入包名用于直接打开。
				newfunc.setPackgestring(apkinfo.getStaClass());
				newfunc.setIsoutpck("true");
				// The relative AppUrl is turned into a full address on the shared ApkInfo before
				// it is handed to the downloader.
				apkinfo.setAppUrl(GetServerUrl()
						+ apkinfo.getAppUrl());
				//未安装则先下载。
				if(!Util.IsInstalled(apkinfo.getAppName()))
				{
					NewDownLoad download = new NewDownLoad(this, apkinfo,GetServerUrl());
					// The screen stays open while the download runs, but the Function is still
					// inserted right away.
					download.execute();
					functionService.Insert(newfunc);
				}
				else {
					functionService.Insert(newfunc);
					finish();
				}				
			}
			else {
				//如果不需要加载直接存入数据库。
				functionService.Insert(newfunc);
				finish();
			}	
		}
		else {
			//返回已有的本地应用的function,更改其属性，让其显示。
			Function newfunc=functionService.GetFuncByCode(apkinfo.getAppName());
			// Existing functions are moved under the current parent and flagged for display
			// instead of being inserted again.
			newfunc.setParentID(String.valueOf(parentid));
			newfunc.setIsDisplay("true");
			newfunc.setIsstyle("true");
			try {
				newfunc.setPackgestring(apkinfo.getStaClass());
			} catch (Exception e) {}
			functionService.Update(newfunc);
			finish();
		}
	}

}
