/*
 * Lists card messages for the current card holder and lets the user hide them through a long-press
 * context menu. initData reads sno and related ids from the "setting" preferences and picks a
 * title from the Paras category. It then creates MyCardMessageService, and setNewMessage loads the
 * visible messages for that sno and category into a CardInfoAdapter. myCardMessageList is the list
 * handed to that adapter, so the context-menu handlers edit it in place and call
 * notifyDataSetChanged to refresh the rows. A hidden null view overlays the content and is shown
 * only after it is set as the list's empty view.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.CardInfoAdapter;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.utils.Global;
import brameza.common.utils.LogUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.database.TableFactory;
import brameza.core.domain.MyCardMessageInfo;

public class MyCardMessageActivity extends SuperActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private ImageView iv_title;
	private ImageButton ib_back;

	private ImageButton ib_type;
	private TextView tv_title;

	private LinearLayout ll_header_back;

	private String headTitle;
	private ListView lv_result;
	private List<MyCardMessageInfo> myCardMessageList;

	private String paras = "";
	private String cardNo;
	private MyCardMessageService mss;
	private SharePreferenceUtil shar;
	private String userId;
	private String sno;
	private View nullView;
	CardInfoAdapter listAdapter;
	private String TAG = "MyCardMessageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cardinfo);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_header_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		lv_result = (ListView) findViewById(R.id.lv_subsidy_result);
	}
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	        ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderView(null); 
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.mycard_menu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // The pressed row's position is mapped through the adapter's item id, and that id is used
	    // directly as the index into myCardMessageList.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	    int pos = (int) listAdapter.getItemId(info.position);
	    switch (item.getItemId()) {
	        // Hides one message in storage, keyed by sno and the message's ID, then removes it
	        // from the local list.
	        case R.id.mycard_menu_2:	            
	        	LogUtil.i(TAG,sno+myCardMessageList.get(pos).getMessageID());
	        	mss.setUnVisiableItem(sno, myCardMessageList.get(pos).getMessageID());
	        	changeStatList(pos);
	            break;
	        // Hides every message for this sno within the current Paras category. Calling
	        // removeAll with the list itself empties it.
	        case R.id.mycard_menu_3:
	        	LogUtil.i(TAG, userId);
	        	mss.setAllUnVisiableList(sno, paras);
	        	myCardMessageList.removeAll(myCardMessageList);
	        	listAdapter.notifyDataSetChanged();
	        	
	            break;
		default:
			break;
	    }
	    listAdapter.notifyDataSetChanged();
	    return true;
	}
	/**
	 * Removes the row at pos from the adapter's list, refreshes it and confirms with a "删除成功"
	 * (deleted) toast. pos must be a valid index, or remove throws.
	 */
	private void changeStatList(int pos)
	{
		myCardMessageList.remove(pos);
		listAdapter.notifyDataSetChanged();
    	Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_header_back.setOnClickListener(this);
		lv_result.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		
		// nullView starts hidden and is added as a full-screen overlay. It becomes visible only if
		// it is set as the list's empty view and the list is empty.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		shar = new SharePreferenceUtil(this, "setting");
		cardNo = shar.loadStringSharedPreference("cardNo");
		sno = shar.loadStringSharedPreference("sno");
		userId = shar.loadStringSharedPreference("userId");
		
		Intent in = getIntent();
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		// A missing title, or the literal string "null", gets a default chosen by category:
		// "CardInfo" gives 卡消息 (card messages), "FixCard" gives 拾卡信息 (found-card notices), "Trjn"
		// gives 超额信息 (over-limit notices), and anything else gives 卡消息.
		if (headTitle == null || headTitle.equalsIgnoreCase("null")) {
			if (paras.equals("CardInfo"))
				headTitle = "卡消息";
			else if (paras.equals("FixCard"))
				headTitle = "拾卡信息";
			else if (paras.equals("Trjn"))
				headTitle = "超额信息";
			else
				headTitle = "卡消息";
		}
		tv_title.setText(headTitle);
		myCardMessageList = new ArrayList<MyCardMessageInfo>();
		// Guards service creation and the first query. The list loaded here is replaced by the
		// query in setNewMessage.
		try {
			mss = new MyCardMessageService(this);
			LogUtil.i(TAG,"myCardMessageActivity------------------------------------>onCreate---mss--"+mss);
			myCardMessageList = mss.getOrIsReadList(false, sno);
			LogUtil.i(TAG,"myCardMessageActivity------------------------------------>onCreate---myCardMessageList--"+myCardMessageList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setNewMessage();
		
	}
	
	private void setNewMessage() {
		
		// If no "Function" table model is registered, Global.InitTable runs before the query.
		if (TableFactory.GetTableModel("Function") == null)
			Global.InitTable();
		myCardMessageList = mss.getOrVisiableList(false, sno, paras);
		
		// A null result becomes an empty list with nullView as the empty view. A non-null empty
		// list gets no empty view.
		if (myCardMessageList == null) {
			myCardMessageList = new ArrayList<MyCardMessageInfo>();
			lv_result.setEmptyView(nullView);
		}
		listAdapter=new CardInfoAdapter(this,myCardMessageList);

		lv_result.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		// Registers the list so that a long press opens the context menu.
		registerForContextMenu(lv_result);
	}
	
	
	
	private void adaptView() {
		adapterView(false);        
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
		}

		return super.onKeyDown(keyCode, event);
	}

	
	
	/**
	 * A short tap does nothing but show a "长按删除" (long-press to delete) hint.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(MyCardMessageActivity.this, "长按删除", Toast.LENGTH_SHORT).show();
		
	}

}
