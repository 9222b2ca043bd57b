/*
 * Shows a screen with the shared header. It hides the header image, sets the title from the
 * intent's "HeadTitle" extra, and closes on either header back control or the back key. The layout
 * is set before super.onCreate. initData requires the starting intent to carry extras, because
 * getExtras would otherwise return null and the lookups would throw.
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

public class TestActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	private LinearLayout ll_back;

	/**
	 * Read from the intent but not used by the code here.
	 */
	private String paras;// 参数
	private String headTitle;// 页面标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");

		tv_title.setText(headTitle);

		adaptView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation, and the event still reaches super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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

	private void adaptView() {
		adapterView(false);
	}
}
