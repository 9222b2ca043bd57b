/*
 * Fetches the reader's held-book list from the server in the background and shows it with a
 * MyBorrowAdapter. initData reads the title from the extras, overlays a hidden null view, builds
 * ThirdServiceImpl from the server URL and starts the fetch with the session token. The AsyncTask
 * shows a progress dialog and calls GetMyHoldBook off the UI thread. Back on the UI thread, it
 * fills the list, falls back to the empty view, or sends the user to log in again when the session
 * is rejected.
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

public class MyHoldBookActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageView iv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private TextView tv_title;
	private LinearLayout ll_back;
	private ListView lv_result;
	MyBorrowAdapter listAdapter;
	private String headTitle;
	private ThirdServiceImpl holdBookService;
	private String paras;
	private View nullView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myborrow);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_myborrow_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adaptView();
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		holdBookService = new ThirdServiceImpl(GetServerUrl(),this);
		ResponseOnClickGetBorrow(GetToken());
	}

	private void ResponseOnClickGetBorrow(final String getToken) {
		new AsyncTask<Void, Void, ComResult>() {
			private List<MyBorrowInfo> myBorrowInfoItems;

			@Override
			protected ComResult doInBackground(Void... params) {
				return holdBookService.GetMyHoldBook(getToken);
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				// Closes the dialog opened by showDialog(1) in onPreExecute before any branching,
				// so it closes for every returned result.
				dialogDismiss();
				if (comResult.isSuccess()) {
					Object obj = comResult.getObject();
					// A successful result with no object shows the empty view. Otherwise the
					// object is cast, unchecked, to a list of MyBorrowInfo.
					if (obj != null) {
						myBorrowInfoItems = (List<MyBorrowInfo>) obj;
						showData(myBorrowInfoItems);
					}else
					{
						lv_result.setEmptyView(nullView);
					}
				} else {
					// When the server says a login is needed, the stored "iPlanetDirectoryPro"
					// value is blanked, the user is redirected with the TeacherSalary code and
					// this screen closes.
					if (comResult.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true,
								AllApp.TeacherSalary.GetCode(), null);
						finish();
					} else {
						// Any other failure shows the server's message as a toast and shows the
						// empty view.
						Toast.makeText(MyHoldBookActivity.this,
								comResult.getMessage(), Toast.LENGTH_SHORT)
								.show();
						lv_result.setEmptyView(nullView);
					}

				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}
		}.execute();
	}

	protected void showData(List<MyBorrowInfo> myBorrowInfoItems) {
		// The adapter gets the button label "取消预约" (cancel reservation), the same service and the
		// current token. An empty list yields no rows and no empty view.
		listAdapter=new MyBorrowAdapter(this, myBorrowInfoItems, "取消预约",holdBookService,GetToken());
        
		lv_result.setAdapter(listAdapter);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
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
	private void adaptView() {
		adapterView(false);
	}

}
