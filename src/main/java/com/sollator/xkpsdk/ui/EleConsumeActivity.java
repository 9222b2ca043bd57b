/*
 * Shows one consumption record from intent extras: the amount, the time formatted for display and,
 * when present, the mode name. onCreate must call bindViews before showConsumeDetails, because
 * showConsumeDetails writes into the views that bindViews looks up.
 */
package com.sollator.xkpsdk.ui;

import com.jaeger.library.StatusBarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;

import java.text.DecimalFormat;

/**
 * 文件名： EleConsumeActivity 描述：消费详情
 */
public class EleConsumeActivity extends BaseActivity {

	public TextView amount_txt;
	public TextView last_time;
	public TextView tvModel;
	public LinearLayout modelLayout;


	/**
	 * 展示消费详情信息
	 */
	public final void showConsumeDetails() {
		Intent intent = getIntent();
		String time = intent.getStringExtra("time");
		String ykmoney = intent.getStringExtra("ykmonney");
		// 显示消费记录的金额
		amount_txt.setText((Float.parseFloat(ykmoney)/1000.0f)+"(元)");
		// 格式化上次消费的时间
		if (time.length() == 12) {
			String yymmdd = time.substring(0, 6);
			System.out.println(yymmdd);
			DecimalFormat df = new DecimalFormat("00,00,00");
			String monthAndDay = df.format(Double.parseDouble(yymmdd))
					.replaceAll(",", "/");
			String hhmmss = time.substring(6, 12);
			String hourMinute = df.format(Double.parseDouble(hhmmss))
					.replaceAll(",", ":");
			last_time.setText("20" + monthAndDay + " " + hourMinute);
		} else {
			last_time.setText("20" + time);
		}
		// 显示模式信息
		if (intent.getStringExtra("modelString")!=null) {
			tvModel.setText(intent.getStringExtra("modelString"));
			modelLayout.setVisibility(View.VISIBLE);
		}else {
			modelLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 绑定界面控件
	 */
	public final void bindViews() {
		last_time = (TextView) findViewById(R.id.consume_last_time);
		tvModel = (TextView) findViewById(R.id.consume_model);
		modelLayout = (LinearLayout) findViewById(R.id.consume_model_layout);
		amount_txt = (TextView) findViewById(R.id.consume_amount_txt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ele_consume);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
		ButterKnife.bind(this);
		setTitleText("消费详情");
		bindViews();
		showConsumeDetails();
	}

}
