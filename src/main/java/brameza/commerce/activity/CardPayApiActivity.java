/*
 * Shows a screen with only a header, titled from the "token" extra; the header back controls and
 * the hardware back key finish it.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;

public class CardPayApiActivity extends SuperActivity implements View.OnClickListener{
	// 头部控件
	private ImageView iv_title; // 标题Logo
	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	private String headTitle;
	private LinearLayout ll_back; // 返回
	private String paras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the superclass's
		// onCreate finds the header views.
		setContentView(R.layout.techersalary);	
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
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
		// Both paras and the title come from the same "token" extra; the intent must carry extras,
		// or getExtras() returns null and this throws.
		paras = in.getExtras().getString("token");
		headTitle = in.getExtras().getString("token");
		tv_title.setText(headTitle);
		adaptView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation and is still passed to super, so the key event
		// keeps its default handling too.
		if(keyCode==KeyEvent.KEYCODE_BACK){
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
	 * 适配屏幕
	 */
	private void adaptView() {
		adapterView(false);
	}
}
