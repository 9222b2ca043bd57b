/*
 * Lets the user type an account and tap the search row to open BasicInfoActivity, passing the
 * trimmed text as the "account" extra, after which the field is cleared. An empty entry shows an
 * error dialog instead. The header title comes from the "HeadTitle" extra, and both back controls
 * close the screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.common.utils.AdaptViewUitl;

public class SerchUserActivity extends SuperActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private String headTitle;
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private ImageButton ib_type;
	private String paras;
	private ImageView serch_icon;
	private TextView serch_prom;
	private LinearLayout ll_serch;
	private EditText et_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is in place for any view lookups that run
		// from there.
		this.setContentView(R.layout.serchuser);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		serch_icon = (ImageView) findViewById(R.id.im_serch_icon);
		serch_prom = (TextView) findViewById(R.id.tv_serch_prom);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
		et_account = (EditText) findViewById(R.id.et_account);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);

		Intent in = getIntent();
		// getExtras is dereferenced directly, so the launching intent must carry extras.
		paras = in.getExtras().getString("Paras");
		headTitle = in.getExtras().getString("HeadTitle");

		tv_title.setText(headTitle);
		adaptView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the exit animation, and the key event still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SerchUserActivity.this.finish();
			overridePendingTransition(R.anim.exit_from_right,
					R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			this.finish();
			break;
		case R.id.ib_header_back:
			this.finish();
			break;
		case R.id.ll_serch:
			// The trimmed text is tested, so input made only of spaces counts as empty.
			if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
				openDialog("用户信息查询", "请输入需要查询的信息",
						R.drawable.schoolcard_error);
			} else {
				Intent in = new Intent();
				in.setClass(this, BasicInfoActivity.class);
				in.putExtra("account", et_account.getText().toString().trim());
				this.startActivity(in);
				// Cleared after the launch, so coming back here shows an empty field.
				et_account.setText("");
			}
			break;
		default:
			break;
		}

	}

	private void adaptView() {

		adapterView(false);

		// Scales the search prompt's drawable and the icon through the shared sizing helper.
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.serch_u_icon, 1,
				serch_prom, 70f, 66f);
		AdaptViewUitl
				.AdaptSmallView(this, serch_icon, 70f, 70f, "LinearLayout");
	}
}
