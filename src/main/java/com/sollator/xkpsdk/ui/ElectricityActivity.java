/*
 * Shows the activity_electricity layout and adds nothing beyond BaseActivity.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;

import com.sollator.xkpsdk.R;

public class ElectricityActivity extends BaseActivity {

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electricity);
		
	}

}
