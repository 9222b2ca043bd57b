/*
 * Shows the donation menu, where each of three rows opens another activity and the header back
 * controls close this one. setUpView looks up and sizes the views, setListener wires the clicks,
 * and initData fills the header from the launching intent, loads the school-specific header
 * background and decides whether the donation-book row is shown. The balance_donat string is
 * loaded in initData and read only in onClick, so clicks depend on initData having run first.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;

/**
 * 捐赠分享	
 */
public class DonationsActivity extends SuperActivity implements View.OnClickListener{
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private LinearLayout ll_hbg;
	
	private LinearLayout book,amt;
	private ImageView i_book;
	private ImageView i_amt;
	
	private ImageView ia_book,ia_amt;
	
	private String headTitle; // 页面名称
	private String paras; // 需要传递的属性;
	private String balance_donat;
	
	private LinearLayout note;
	private ImageView i_note;
	private ImageView ia_note;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is already in place when SuperActivity's
		// own startup work runs; the lookups in setUpView depend on it.
		setContentView(R.layout.donations);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		i_book = (ImageView) findViewById(R.id.book_img);
		i_amt = (ImageView) findViewById(R.id.amt_img);
		i_note = (ImageView) findViewById(R.id.note_img);
		ia_book = (ImageView) findViewById(R.id.book_arr);
		ia_amt = (ImageView) findViewById(R.id.amt_arr);
		ia_note = (ImageView)findViewById(R.id.note_arr);
		
		book = (LinearLayout) findViewById(R.id.ll_book);
		amt = (LinearLayout) findViewById(R.id.ll_amt);
		note = (LinearLayout)findViewById(R.id.ll_note);
		
		
        // Each row icon is scaled to 54 by 54 and each arrow to 32 by 46 through AdaptViewUitl,
        // with LinearLayout given as the parent type.
        AdaptViewUitl.AdaptSmallView(this, i_book, 54f, 54f, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, ia_book, 32f, 46f, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, i_amt, 54f, 54f, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, ia_amt, 32, 46, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, i_note, 54f, 54f, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, ia_note, 32, 46, "LinearLayout");


	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		book.setOnClickListener(this);
		amt.setOnClickListener(this);
		note.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		GetAllString();
		adaptView();
		iv_title.setVisibility(View.INVISIBLE);//设置不可见
		
		Intent in = getIntent();
		// getExtras() is read without a null check, so the launching intent must carry extras;
		// HeadTitle becomes the header text.
		paras = in.getExtras().getString("Paras"); // 得到传值
		headTitle = in.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		
		// The book row is made visible only when the school code is not hbue, compared ignoring
		// case; for hbue its visibility is left as the layout defines it.
		if(!this.GetSchoolCode().equalsIgnoreCase("hbue"))
			book.setVisibility(View.VISIBLE);//设置可见
	}
	
	private void GetAllString()
	{
		balance_donat = getResources().getString(R.string.balance_donat);
	}
	private void adaptView() {
		ll_hbg = (LinearLayout) findViewById(R.id.ll_head_view);
		GetResId resid = new GetResId(this);
		// The header background drawable is resolved by name from the current school code together
		// with jz_head, then the header is sized with 610 through AdaptSpecialView.
		int jz = resid.getResDrawableIdFromStr(GetSchoolCode(), "jz_head");
		ll_hbg.setBackgroundResource(jz);
		AdaptViewUitl.AdaptSpecialView(this, ll_hbg, 610, "LinearLayout");
		adapterView(false);
	}
	@Override
	public void onClick(View v) {
		// Each row opens its own screen with a HeadTitle extra: the book and notice screens get
		// fixed titles, while the balance screen gets the balance_donat string loaded in
		// GetAllString. Both header back controls just finish this activity.
		switch (v.getId()) {
		case R.id.ll_book:
			Intent signdobook = new Intent(this, SignBookActivity.class);
            signdobook.putExtra("HeadTitle", "签署捐赠书");
			startActivity(signdobook);
			break;
		case R.id.ll_amt:
			Intent canmpusbalance = new Intent(this,CompusBalanceActivity.class);
			canmpusbalance.putExtra("HeadTitle", balance_donat);
			startActivity(canmpusbalance);
			break;
		case R.id.ll_note:
			Intent graduatepublic = new Intent(this, GraduatePublicActivity.class);
            graduatepublic.putExtra("HeadTitle", "捐赠公示");
			startActivity(graduatepublic);
			break;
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
