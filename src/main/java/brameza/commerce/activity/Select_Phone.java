/*
 * Shows the comma-separated phone numbers from the "phone" extra as radio buttons. As soon as one
 * is checked, it returns that number's text under "ps" with result code 138 and closes.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import brameza.commerce.R;

/**
 * 选择手机的界面
 */
public class Select_Phone extends Activity {

	private RadioGroup rad_gp_select_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.select_phone);
		super.onCreate(savedInstanceState);
		rad_gp_select_phone = (RadioGroup) findViewById(R.id.rad_gp_select_phone);
		rad_gp_select_phone.setOnCheckedChangeListener(listener);
		inputradioitem();
	}

	private void inputradioitem() {
		String chancheID = getIntent().getStringExtra("phone");
		// The "phone" extra must be present. Each comma-separated part becomes one button whose id
		// is its loop index.
		String[] ph = chancheID.split(",");
		for (int i = 0; i < ph.length; i++) {
			RadioButton ra = new RadioButton(this);
			ra.setText(ph[i]);
			ra.setTextColor(Color.parseColor("#000000"));
			ra.setId(i);
			ra.setButtonDrawable(android.R.drawable.btn_radio);
			rad_gp_select_phone.addView(ra);
		}
	}

	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Finds the button by using checkedId as a child index, which works because each
			// button's id was set to its loop index.
			String ps = ((RadioButton) (group.getChildAt(checkedId))).getText()
					.toString();
			Intent getIntent = new Intent();
			getIntent.putExtra("ps", ps);
			setResult(138, getIntent);
			finish();
		}
	};
}
