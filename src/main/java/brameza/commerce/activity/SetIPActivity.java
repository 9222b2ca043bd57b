/*
 * Edits the server address stored as "serviceIP" in the private "setting" preferences, and the
 * field is prefilled from that value. Pressing the button saves a non-empty trimmed address there.
 * It also rewrites the saved school with the new IP, keeping its name, code and port, and repoints
 * the base URL. Whether or not anything was saved, the button then flags a restart and reopens
 * WelcomeActivity, while the header back controls use the activity's own onClick.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;

public class SetIPActivity extends SuperActivity implements View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private ImageButton ib_type;

	private EditText editText_IP;
	private Button but_dow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.schoolcard_setip);
		super.onCreate(savedInstanceState);

		but_dow = (Button) findViewById(R.id.but_setip);
		but_dow.setOnClickListener(listener);

		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		sharedPreferences.edit();

		editText_IP = (EditText) findViewById(R.id.edt_serverip);
		// Prefilled with the saved address, or left empty when none was saved.
		editText_IP.setText(sharedPreferences.getString("serviceIP", ""));

	}

	boolean isfirst = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen with a slide animation, and the key event still reaches the
			// superclass.
			SetIPActivity.this.finish();
			overridePendingTransition(R.anim.push_left_back_in,
					R.anim.push_left_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setUpView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);

	}

	@Override
	protected void setListener() {
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("服务器设置");
		adaptView();

	}

	/**
	 * Handles only the save button; header back taps go to the activity's onClick.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.but_setip:
				String currentSserviceIP;

				currentSserviceIP = editText_IP.getText().toString().trim();

				// The trimmed input is checked, so an entry of only spaces counts as empty and
				// nothing is written.
				if (!currentSserviceIP.isEmpty()) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"setting", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("serviceIP", currentSserviceIP);
					// commit blocks until the value is written, so it is stored before the restart
					// below.
					editor.commit();
					// 学校设置中的服务器地址随之更改，重启（WelcomeActivity）后按它连接
					SharePreferenceManager school = new SharePreferenceManager(SetIPActivity.this);
					// Only the IP changes; name, code and port are read back from the stored
					// school info and saved unchanged.
					school.SaveSchoolInfo(school.GetSchoolName(), school.GetSchooCode(), currentSserviceIP, school.GetSchoolPort());
					MyApplication.setBaseURL(currentSserviceIP, school.GetSchoolPort());
					Toast.makeText(SetIPActivity.this, "设置成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetIPActivity.this, "数据不可为空！请重新输入",
							Toast.LENGTH_SHORT).show();
				}
				// Runs for both branches, so an empty entry also restarts through WelcomeActivity
				// after its warning toast.
				Intent intent = new Intent();
				MyApplication.isNeedRestart = true;
				intent.setClass(SetIPActivity.this, WelcomeActivity.class);
				startActivity(intent);
				SetIPActivity.this.finish();
				break;
			}
		}
	};

	private void adaptView() {
		adapterView(false);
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
		default:
			break;
		}

	}
}
