/*
 * Shows the hair-dryer screen: it inflates the dryer layout and sets the title bar through
 * initTitle.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;

import com.sollator.xkpsdk.R;

public class DryerActivity extends BaseActivity
{


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dryer);
		initTitle();
	}

	public final void initTitle()
	{
		initTitleBar("吹风机");
	}

}
