/*
 * Shows one borrowed-book record, received as a serializable intent extra, as a table of
 * label/value rows, and can let the reader recommend the book. initData reads the extras, sets the
 * title, reveals the submit button for the recommend type and fills the table through ShowData,
 * which calls AddView once per field. setListener and initData both use views that setUpView looks
 * up, so setUpView must run first. Submit opens EditAlertDialog for a result, and a result code of
 * 200 shows a success dialog that closes this screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.core.domain.MyBorrowInfo;

public class MyBorrowDetailActivity extends SuperActivity implements
		View.OnClickListener {
	/**
	 * One layout object shared by every divider row: full parent width, 1 pixel high.
	 */
	private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
	private ImageView iv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private TextView tv_title;
	private LinearLayout ll_back;
	private LinearLayout ll_content;
	private String headTitle;
	private String paras;
	private MyBorrowInfo borrowInfo;
	private String Btype;
	private Button submit_bt;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views already exist if the base class's
		// creation triggers the lookups in setUpView.
		setContentView(R.layout.myborrowdetail);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_content = (LinearLayout) findViewById(R.id.ll_myborrow_content);
		submit_bt = (Button) findViewById(R.id.submit_bt);
	}
	/**
	 * Appends one label/value row plus a divider to ll_content, so rows appear in call order. A
	 * value that is empty or contains "null" adds nothing. This also drops fields whose getter
	 * returned null before a unit was appended: a null price becomes "null元" and adds no row.
	 */
	private void AddView(String key,String value){
		if(TextUtils.isEmpty(value) ||value.contains("null"))
			return;
		View view = getLayoutInflater().inflate(R.layout.table_item, null);
		((TextView) view.findViewById(R.id.tv_table_item_left)).setText(key);
		((TextView) view.findViewById(R.id.tv_table_item_right)).setText(value);
		View line = LayoutInflater.from(this).inflate(
				R.layout.ver_divide_line, null);
		line.setLayoutParams(LP_FW);
		ll_content.addView(view);
		ll_content.addView(line);
	}
	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		submit_bt.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");
		// Falls back to the fixed heading "本书详情" (this book's details) when the HeadTitle extra is
		// missing or empty.
		if (!TextUtils.isEmpty(headTitle))
			tv_title.setText(headTitle);
		else
			tv_title.setText("本书详情");
		adaptView();
		borrowInfo = (MyBorrowInfo) getIntent().getSerializableExtra("borrowInfo");
		Btype = getIntent().getStringExtra("detail_type");
		// A missing detail_type extra makes equals throw and the catch swallows it. Only the "推荐"
		// (recommend) type changes the submit button, which otherwise keeps the visibility the
		// layout gives it.
		try{
			if(Btype.equals("推荐")){
				submit_bt.setVisibility(View.VISIBLE);
			}		
		}catch(Exception e)
		{
			
		}
		
		ShowData(borrowInfo);
	}
	
	/**
	 * If the record is null, the first getter throws, the trace is printed and the table stays
	 * empty. An exception partway through keeps the rows already added.
	 */
	private void ShowData(MyBorrowInfo borrowDetailInfo)
	{
		try {		
			AddView("读者证号：", borrowDetailInfo.getDZZH());
			AddView("标    题:", borrowDetailInfo.getBT());
			AddView("作    者:", borrowDetailInfo.getZZ());
			AddView("版    本：", borrowDetailInfo.getBB());
			AddView("价    格：", borrowDetailInfo.getJG() + "元");
			AddView("分册号：", borrowDetailInfo.getJCH());
			AddView("出版地：", borrowDetailInfo.getCBD());
			AddView("出版社：", borrowDetailInfo.getCBS());
			AddView("条形码：", borrowDetailInfo.getTXM());
			AddView("操作员：", borrowDetailInfo.getCZY());
			AddView("页卷数：", borrowDetailInfo.getYM() + "页");
			AddView("出版日期：", borrowDetailInfo.getCBSJ());
			AddView("标准编号：", borrowDetailInfo.getISBN());
			AddView("借出时刻：", borrowDetailInfo.getJYSJ());
			AddView("限还时刻：", borrowDetailInfo.getYHSJ());
			AddView("续借次数：", borrowDetailInfo.getXJCS() + "次");
			AddView("处理状态：", borrowDetailInfo.getZT());
			AddView("预约时间：", borrowDetailInfo.getYYSJ());
			AddView("到书时间：", borrowDetailInfo.getDSSJ());
			AddView("取书时间：", borrowDetailInfo.getQSSJ());
			AddView("类    型：", borrowDetailInfo.getLX());
			AddView("附    件：", borrowDetailInfo.getFJ());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen with a custom exit animation, yet the event is still passed on
		// to super.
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
			
		// Sends the book ID, the JCH value under the key "copies", the session token and the
		// server URL, with request code 0.
		case R.id.submit_bt:
			Intent intent = new Intent(MyBorrowDetailActivity.this,EditAlertDialog.class);
			intent.putExtra("bookid", borrowInfo.getID());
			intent.putExtra("copies", borrowInfo.getJCH());
			intent.putExtra("token", GetToken());
			intent.putExtra("serurl", GetServerUrl());
			startActivityForResult(intent, 0);
			break;
			
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 is acted on, whatever the request code. The dialog's button also
		// closes this activity.
		if(resultCode == 200)
		{
			openDialog("好书荐购", "恭喜您荐书成功，感谢您的推荐。", R.drawable.schoolcard_right, new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					MyBorrowDetailActivity.this.finish();
				}
				
			});
		}
	}
	private void adaptView() {
		adapterView(false);
	}

}
