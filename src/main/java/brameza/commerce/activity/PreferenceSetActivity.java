/*
 * Lets the user choose between two templates and stores the choice as an int under the key
 * "isMoban" in the preferences store named "set". initData reads the stored value, sets the
 * current-template label and darkens the matching radio button. Picking a template only changes
 * currentMoban and the highlight. The value is written only when the rb_sure button in the second
 * radio group is checked, so leaving the screen without confirming keeps the old setting.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;

public class PreferenceSetActivity extends SuperActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private String headTitle;
	private String paras;
	private SharePreferenceUtil SharUtil;
	private Intent intent;
	/**
	 * Holds the choice that has not been saved yet: 2 after picking classic and 0 after picking
	 * simple; initData also treats a stored 1 as classic.
	 */
	private int currentMoban;//0 简约模版  2经典模版
	private RadioButton simple;
	private RadioButton custom;
	private RadioGroup rg ;//选择模板布局
	private TextView currentcheck;//当前模板
	private RadioGroup rg_sc;
	private RadioButton rb_sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.preferenceset);
		// The layout is set before the superclass's onCreate runs, so the views exist by then.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout)findViewById(R.id.ll_header_back);	
		
		rg = (RadioGroup) findViewById(R.id.rg_style);
		custom = (RadioButton) findViewById(R.id.custom);
		simple = (RadioButton) findViewById(R.id.siple);
		currentcheck = (TextView) findViewById(R.id.tv_cuse);
		rg_sc = (RadioGroup) findViewById(R.id.rg_sur_can);
		rb_sure = (RadioButton) findViewById(R.id.rb_sure);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);
		rg_sc.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent in = getIntent();
		// getExtras() must be non-null, so this screen must be started with an intent that carries
		// extras; "Paras" is read but not used in this class.
		paras = in.getExtras().getString("Paras");
		headTitle =in.getExtras().getString("HeadTitle");
		
		tv_title.setText(headTitle);
		SharUtil = new SharePreferenceUtil(PreferenceSetActivity.this, "set");
		
		/**模板选择*/
		currentMoban = SharUtil.loadIntSharedPreference("isMoban");
		// Any stored value other than 1 or 2 falls into the simple branch, including whatever the
		// loader returns when nothing was saved; for example, 0 gives 简约 and 2 gives 经典.
		if(currentMoban != 1 && currentMoban != 2){
			currentcheck.setText("简约");
			simple.setBackgroundColor(getResources().getColor(R.color.black80));
			custom.setBackgroundColor(getResources().getColor(R.color.white));
		}else{
			currentcheck.setText("经典");
			custom.setBackgroundColor(getResources().getColor(R.color.black80));
			simple.setBackgroundColor(getResources().getColor(R.color.white));
		}
		
		
		intent = new Intent();
		adaptView();
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with an exit animation, and the event is still passed on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		default:
		}
	}

	/**单图片适配*/
	private void adaptView(){
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(PreferenceSetActivity.this, R.drawable.custom, 2, custom, 434, 680);
		AdaptViewUitl.AdaptDrawableImg(PreferenceSetActivity.this, R.drawable.simple, 2, simple, 434, 680);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups share this listener, so the checked id alone tells a template pick
		// from the confirm button.
		switch (checkedId) {
		case R.id.custom:
			currentMoban = 2;
			currentcheck.setText("经典");
			custom.setBackgroundColor(getResources().getColor(R.color.black80));
			simple.setBackgroundColor(getResources().getColor(R.color.white));
			
			break;
		case R.id.siple:
			currentMoban = 0;
			currentcheck.setText("简约");
			simple.setBackgroundColor(getResources().getColor(R.color.black80));
			custom.setBackgroundColor(getResources().getColor(R.color.white));
				
			break;
		case R.id.rb_sure:
			// Saves whatever currentMoban holds; if no template was picked, that is the value
			// initData loaded.
			SharUtil.saveSharedPreferences("isMoban", currentMoban);
			Toast.makeText(this, "设定成功", Toast.LENGTH_SHORT).show();
			// Unchecking the confirm button lets a later tap check it again and repeat the save,
			// because tapping an already-checked radio button gives no new event.
			rb_sure.setChecked(false);
			break;
		default:
			break;
		}
	}
}
