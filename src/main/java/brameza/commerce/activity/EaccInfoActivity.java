/*
 * Loads the user's electronic account entries in the background and shows them in a list, or an
 * empty hint when none come back. initData sets the header and starts MyAsync, which shows a
 * progress dialog and fetches through CardServiceImpl with the session token. On the UI thread it
 * then dismisses the dialog and picks one outcome: fill the list, show the empty hint, show an
 * error dialog, or clear the stored login value and hand off through RedirectToActivity with this
 * screen's AllApp code. The back key and both header back controls close the activity.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.EaccInfoAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.ICardService;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.service.CardServiceImpl;

/**
 * 电子账户信息
 */
public class EaccInfoActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private ListView lv_eaccinfo_list;
	private LinearLayout ll_null;//提示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.eaccinfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);

		ll_null = (LinearLayout) findViewById(R.id.ll_basicinfo_null);
		lv_eaccinfo_list = (ListView) findViewById(R.id.lv_eaccinfo_list);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);//设置不可见
		tv_title.setText("电子账户信息");
		adaptView();
		new MyAsync(this,GetCardNo()).execute("");
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the exit_from_right and exit_to_left animations, and the
		// event is still passed on to super afterwards.
		if(keyCode == event.KEYCODE_BACK){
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
	
	/**
	 * Each instance runs one fetch: comResult is written in doInBackground and read in
	 * onPostExecute, and it stays null if the service call throws.
	 */
	class MyAsync extends AsyncTask<String,Void , Void>
	{
		private final String account;//卡号
		private final Context context;
		private ComResult comResult;
		private List<EaccInfo> eaccInfos;
		
		public MyAsync(Context context,String account) {
			this.context = context;
			this.account = account;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// showDialog(1) is matched by dialogDismiss at the start of onPostExecute, before any
			// branch can return.
			showDialog(1);
		}
		@Override
		protected Void doInBackground(String... params) {
			try {
				ICardService service = new CardServiceImpl(GetServerUrl(),EaccInfoActivity.this);
				comResult = service.GetEaccInfo(GetToken());
				
			} catch (Exception e) {
				// Any exception is only logged, which leaves comResult null so onPostExecute
				// reports a network error.
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			/*1.判断是否访问网络成功
			 * 2.判断是否可以获得电子账户信息
			 */
			if(comResult == null)
			{
				openDialog("电子账户信息", "网络异常请稍后再试", R.drawable.schoolcard_error, null);
				return;
			}
			if(comResult.isSuccess())
			{
				// A successful result whose message is null is still treated as a network failure,
				// and the list is not filled.
				if(comResult.getMessage()== null)
				{
					openDialog("电子账户信息", "网络异常请稍后再试", R.drawable.schoolcard_error, null);
					
				}
				else
				{
					Object obj = comResult.getObject();
					if(obj != null)
					{
						// The object is cast unchecked to a list of EaccInfo, so a result of any
						// other type fails here with a ClassCastException.
						eaccInfos = (List<EaccInfo>)obj;
						if(eaccInfos != null)
						{
							EaccInfoAdapter adapter = new EaccInfoAdapter(context, eaccInfos);
							lv_eaccinfo_list.setAdapter(adapter);
						}
						else
						{
							//网络异常请稍后再试
							openDialog("电子账户信息", "网络异常请稍后再试.", R.drawable.schoolcard_error, null);		
						}
					}
					else
					{
						// A successful result with no object means there are no entries, so the
						// list is hidden and the ll_basicinfo_null hint is shown instead.
						lv_eaccinfo_list.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
						if(!comResult.isSuccess())
							openDialog("电子账户信息", comResult.getMessage(), R.drawable.schoolcard_error, null);		
					}
						
				}
			}
			else
			{
				// When the server asks for login, the stored iPlanetDirectoryPro value is blanked,
				// this screen's code is passed to RedirectToActivity and the activity finishes.
				if (comResult.IsNeedLogin())
				{
					//重定向 要转到电子账户信息界面
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.EaccInfo.GetCode(),null);
					finish();
				}
				else
					openDialog("电子账户信息", comResult.getMessage(), R.drawable.schoolcard_error, null);		
			}	
					
		}
	}
}
