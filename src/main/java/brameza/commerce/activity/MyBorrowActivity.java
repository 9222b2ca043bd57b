/*
 * Shows the signed-in user's borrow list, titled from the "HeadTitle" intent extra. initData
 * creates the service and starts one AsyncTask that shows a progress dialog, fetches the list with
 * the session token and hands it to MyBorrowAdapter. When no data arrives or the request fails, a
 * placeholder view is set as the list's empty view; an expired session clears the stored token and
 * redirects to login instead.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.MyBorrowAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.service.ThirdServiceImpl;

public class MyBorrowActivity extends SuperActivity implements View.OnClickListener
{
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private ListView lv_result;
	/**
	 * Inflated placeholder that is added over the content and becomes the list's empty view when
	 * there is nothing to show.
	 */
	private View nullView;
	private String headTitle;
	private String paras;
	MyBorrowAdapter listAdapter;
	private ThirdServiceImpl borrowService;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.myborrow);
		super.onCreate(savedInstanceState);
	}

	protected void setUpView()
	{
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);

		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		lv_result = (ListView) findViewById(R.id.lv_myborrow_result);

	}

	protected void setListener()
	{
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	protected void initData()
	{
		iv_title.setVisibility(View.INVISIBLE);

		Intent in = getIntent();
		// getExtras() is used without a null check, so this screen expects to be started with both
		// extras present.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");

		tv_title.setText(headTitle);
		adaptView();
		// Starts hidden so it does not show during loading; ListView.setEmptyView later shows it,
		// because the list then has no adapter.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		borrowService = new ThirdServiceImpl(GetServerUrl(), this);
		ResponseOnClickGetBorrow(GetToken());
		
	}

	/**
	 * The progress dialog is opened in onPreExecute and dismissed first thing in onPostExecute, so
	 * it closes on every outcome.
	 */
	private void ResponseOnClickGetBorrow(final String getToken)
	{
		new AsyncTask<Void, Void, ComResult>()
		{
			private List<MyBorrowInfo> myBorrowInfoItems;

			@Override
			protected ComResult doInBackground(Void... params)
			{
				ComResult comResult = borrowService.getMyBorrow(getToken);
				return comResult;
			}

			@Override
			protected void onPostExecute(ComResult comResult)
			{
				super.onPostExecute(comResult);
				MyBorrowActivity.this.dialogDismiss();
				// A successful result with a null object is treated as an empty list and shows the
				// placeholder.
				if (comResult.isSuccess())
				{
					Object obj = comResult.getObject();
					if (obj != null)
					{
						myBorrowInfoItems = (List<MyBorrowInfo>) obj;
						showData(myBorrowInfoItems);
					} else
					{
						lv_result.setEmptyView(nullView);
					}
				} else
				{
					// When the session has expired, the token is cleared and the user is
					// redirected to login, coming back to this borrow list afterwards.
					if(comResult.IsNeedLogin() == true){
						
						myApplication.put("iPlanetDirectoryPro", "");
						MyBorrowActivity.this.RedirectToActivity(true, AllApp.MyBorrow.GetCode(), null);
						finish();
					}else{
					Toast.makeText(MyBorrowActivity.this, comResult.getMessage(), Toast.LENGTH_SHORT).show();
					lv_result.setEmptyView(nullView);
					}
				}
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				MyBorrowActivity.this.showDialog(1);
			}
		}.execute();

	}

	/**
	 * The adapter gets the renew label, the shared service and the current token, so it can issue
	 * renewals from the rows without a reference back to this screen.
	 */
	protected void showData(List<MyBorrowInfo> items)
	{
		listAdapter = new MyBorrowAdapter(this, items, "续借",borrowService,GetToken());
		lv_result.setAdapter(listAdapter);
	}
	
	/**
	 * Back finishes with the exit animation and still passes the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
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
	
	private void adaptView(){
		adapterView(false);
	}
}
