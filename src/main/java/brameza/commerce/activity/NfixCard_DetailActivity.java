/*
 * Shows one lost-or-found card notice and lets the card's owner claim it. initData reads the
 * notice and a CARDTYPE string from the launching intent, then builds two parallel title/content
 * lists: one for the card loser and one for the finder. Each pair of lists goes through an
 * NfixCardDetailAdapter into its own corner list view. The claim button appears only for the
 * card's owner at school code zju. Tapping it runs RESFoundLossCard, an AsyncTask guarded by
 * isLoading that shares a progress dialog between its UI-thread callbacks.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.NfixCardDetailAdapter;
import brameza.commerce.utils.Const;
import brameza.common.utils.ListUtil;
import brameza.common.viewhelper.MyCornerListView;
import brameza.common.viewhelper.ScrollListView;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NfxiCardInfo;
import brameza.core.service.NoticeServiceImpl;

public class NfixCard_DetailActivity extends SuperActivity implements View.OnClickListener {

	
	
    private ImageButton ib_type;
    private MyCornerListView listView01;
    private MyCornerListView listView03;
    private TextView tv_title,lose_addr;
    private ImageView iv_title;
    private ImageButton ib_back;
    private LinearLayout ll_back;
    
    private ScrollListView mScrollView=null;
    List<String > strTitleList01,strTitleList03;
	List<String > strContent01,strContent03;
	private int view01Length=3,view02Length=2,view03Length=2;
	private NfixCardDetailAdapter NfixCardDetailAdapter01,NfixCardDetailAdapter03;
    protected ProgressDialog dialog;
	private NfxiCardInfo nfxicardInfo;
	private Button bt_foundlc;
	
	//判断此请求是否正在进行中。true-进行中；false-空闲
	private boolean isLoading=false;
    private ImageView testImageView;
    /**
     * Read from the intent: "1" shows the lost-card layout, "0" the found-card title, and any
     * other value, null included, the combined lost-and-found title.
     */
    private String CARDTYPE;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.nfixcard_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		 iv_title = (ImageView) findViewById(R.id.iv_header_title);
	     ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		 ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		 tv_title = (TextView) findViewById(R.id.tv_header_title);
		 lose_addr = (TextView) findViewById(R.id.lose_addr);
	     ib_type = (ImageButton) findViewById(R.id.ib_header_type);
	     listView01 = new MyCornerListView(getApplicationContext());
	     listView01 = (MyCornerListView) findViewById(R.id.list_menu_01);
	     listView03 = new MyCornerListView(getApplicationContext());
	     listView03 = (MyCornerListView) findViewById(R.id.list_menu_03);
	     mScrollView = (ScrollListView) findViewById(R.id.setting_scrollView);
	     bt_foundlc = (Button) findViewById(R.id.bt_foundlc);
	     //滚动显示大图片部分
	     mScrollView = (ScrollListView) findViewById(R.id.setting_scrollView);
	     testImageView=(ImageView) findViewById(R.id.testimageview);
	     mScrollView.setImageView(testImageView);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_foundlc.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		try {
			Intent in = getIntent();
			// A missing extras bundle throws here and falls into the catch, which fills every
			// field with the placeholder "空". CARDTYPE then stays null, which the checks below
			// treat as neither "1" nor "0".
			nfxicardInfo = (NfxiCardInfo) in.getExtras().getSerializable("nfixcardInfo");
			CARDTYPE = in.getStringExtra("CARDTYPE");
		} catch (Exception e) {
			nfxicardInfo = new NfxiCardInfo();
			nfxicardInfo.setAddr("空");
			nfxicardInfo.setDATETIME("空");
			nfxicardInfo.setEmail("空");
			nfxicardInfo.setFromCardID("空");
			nfxicardInfo.setFromName("空");
			nfxicardInfo.setSno("空");
			nfxicardInfo.setTel("空");
			nfxicardInfo.setToName("空");
		}
		
		// The claim button is shown only when the logged-in card number equals the notice's
		// FromCardID, ignoring case, and the school code is zju. Checking GetCardNo for null first
		// keeps the equalsIgnoreCase call from running on null.
		if (GetCardNo()!=null)
		    if(GetCardNo().equalsIgnoreCase(nfxicardInfo.getFromCardID()) && GetSchoolCode().equalsIgnoreCase("zju"))
			     bt_foundlc.setVisibility(View.VISIBLE);
		
		strTitleList01 = new ArrayList<String>();
		strTitleList03 = new ArrayList<String>();
		
		strContent01 = new ArrayList<String>();
		strContent03 = new ArrayList<String>();

		strTitleList01.add("失卡人姓名");
		strTitleList01.add("失卡人帐号");
		strTitleList01.add("失卡人学号");

		// The loser's name is masked to its first character plus "**", so "Alice" is shown as
		// "A**".
		strContent01.add(nfxicardInfo.getFromName().toString().charAt(0)+"**");
		strContent01.add(nfxicardInfo.getFromCardID());
		strContent01.add(nfxicardInfo.getSno());
		
		strTitleList03.add("捡卡人姓名");
		// The finder's name is masked only when it is non-empty, because charAt(0) needs at least
		// one character; an empty name is added unchanged.
		if (nfxicardInfo.getToName().length()>0)
		    strContent03.add(nfxicardInfo.getToName().toString().charAt(0)+"**");
		else strContent03.add(nfxicardInfo.getToName());
		lose_addr.setText(nfxicardInfo.getAddr());
		
		// The phone number goes to one list or the other. With school code zju and CARDTYPE "1",
		// it is added to the loser list under the lost-card title. Otherwise it goes to the finder
		// list, and the title depends on CARDTYPE: "0" gives the found-card title, and anything
		// else the combined one.
		if(GetSchoolCode().equalsIgnoreCase("zju")&&"1".equalsIgnoreCase(CARDTYPE)){
			strTitleList01.add("失卡人电话");
			strContent01.add(nfxicardInfo.getTel());
			tv_title.setText("丢卡信息详情");
		}
		else {
			strTitleList03.add("电话");
			strContent03.add(nfxicardInfo.getTel());
			if ("0".equalsIgnoreCase(CARDTYPE))
			   tv_title.setText("拾卡信息详情");
			else tv_title.setText("丢拾卡信息详情");
		}
		
        // Each adapter pairs title i with content i, so every add to a title list above is matched
        // by an add to its content list.
        NfixCardDetailAdapter01 = new NfixCardDetailAdapter(this,strTitleList01, strContent01);
        NfixCardDetailAdapter03 = new NfixCardDetailAdapter(this,strTitleList03, strContent03);
		
		listView01.setAdapter(NfixCardDetailAdapter01);
	    listView03.setAdapter(NfixCardDetailAdapter03);

	    listView01.setFocusable(true);
        listView03.setFocusable(true);

        // The list heights are set from their rows so each list shows all its entries at full
        // length inside the scroll view.
        ListUtil.setListViewHeightBasedOnChildren(listView01);
	    ListUtil.setListViewHeightBasedOnChildren(listView03);
		ListUtil.setListViewHeightBasedOnChildren(listView03);
		ListUtil.setListViewHeightBasedOnChildren(listView03);
		ListUtil.setListViewHeightBasedOnChildren(listView03); 
	}

	
	  private void adaptView() {
			adapterView(false);
		}
	  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	     // The back key finishes the activity with the exit animation and still passes the event
	     // on to the base class.
	     if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	this.finish();
	     	this.overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
		  }  
	    return super.onKeyDown(keyCode, event);  
	  }

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_header_back:
			case R.id.ib_header_back:
				this.finish();
				break;
			case R.id.bt_foundlc:
			    //防重复提交
			    if(isLoading){
			    	Toast.makeText(this, "正在招领中，请稍候再试..", Toast.LENGTH_SHORT).show();
			    	break;
			    }
			    isLoading=true;
	            // The refresh flag is set before the request starts, so it is set whether or not
	            // the claim succeeds.
	            Const.isGetNfixCard=true;  //標誌位-刷新消息
				RESFoundLossCard();
				break;
			default:
				break;
			}
	}
		
	
	/**
	 * onPreExecute creates the spinner and stores it in the dialog field. doInBackground then
	 * calls GetMyLossCard with the session token off the UI thread. onPostExecute runs back on the
	 * UI thread: it closes the spinner, clears isLoading, and shows either the success dialog or
	 * an error dialog.
	 */
	private void RESFoundLossCard() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				INoticeService noticeser = new NoticeServiceImpl(
						GetServerUrl(), NfixCard_DetailActivity.this);
				return noticeser.GetMyLossCard(GetToken());
			}

			@Override
			protected void onPostExecute(ComResult result) {

				super.onPostExecute(result);
				// This is the dialog created in onPreExecute, which always runs before this
				// callback on the same task.
				dialog.dismiss();
				isLoading=false;
				if (result.isSuccess()) 
				{
					dialogDismiss();
					FinishThisActivity(NfixCard_DetailActivity.this,
							result.getMessage());
					
				} else {
					dialogDismiss();
					openDialog("失卡招领",result.getMessage(),R.drawable.schoolcard_error);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				 dialog = new ProgressDialog(NfixCard_DetailActivity.this);
				 dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				 dialog.setMessage("正在提交中，请稍后...");
				 dialog.show();
			}
		}.execute();
	}
	
	/**
	 * Opens the success dialog with the server's message. The activity finishes only when the user
	 * clicks in that dialog, not when the dialog first appears.
	 */
	public void FinishThisActivity(Context contenxt, String prompt) {
		openDialog("失卡招领",
				prompt,R.drawable.schoolcard_right,new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							finish();
						}
					});
	}
}
