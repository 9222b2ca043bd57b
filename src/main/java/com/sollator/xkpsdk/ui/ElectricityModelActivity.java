/*
 * Lets the user choose one mode for a device and sends the choice to EleUsingActivity. onCreate
 * looks up the views and sets up the grid's tap handling. Every onResume calls requestModels,
 * which reads the DeviceInfo extra and the stored user record, shows the balance, and sends the
 * "xyms" request with project, device type and login code. handleResult fills the models list
 * behind the grid from a JSON reply. A tap copies one entry into selectedModel and flags it. The
 * choose button requires that selection before it starts the next screen and finishes this one.
 */
package com.sollator.xkpsdk.ui;

import sdk.internal.core.adapter.ElectricityModelAdapter;
import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.EleModelBean;
import com.sollator.xkpsdk.databean.EleModelEntity;
import com.sollator.xkpsdk.databean.WashingModelInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件名： ElectricityModelActivity 描述：模式选择页面
 */
public class ElectricityModelActivity extends RsBaseNetActivity implements View.OnClickListener {
	public GridView modelGrid;
	public Button chooseButton;
	public TextView choseText;
	public TextView hintText;
	public TextView moneyText;
	public TextView noMoneyText;
	
	public DeviceInfo deviceInfo;
	/**
	 * Null until handleResult gets a non-empty list; grid positions index straight into it.
	 */
	public List<EleModelBean> models;
	public ElectricityModelAdapter adapter;
	/**
	 * Stays null until a tap, and the choose button refuses to go on while it is null.
	 */
	public WashingModelInfo selectedModel;
	public final void initViews() {
		setTitleText("模式选择");
		modelGrid = (GridView) findViewById(R.id.gv_model);
		chooseButton= ((Button) findViewById(R.id.ele_model_btn));
		choseText= ((TextView) findViewById(R.id.ele_model_chose));
		hintText= ((TextView) findViewById(R.id.model_monney_hint));
		moneyText= ((TextView) findViewById(R.id.model_monney));
		noMoneyText= ((TextView) findViewById(R.id.model_monney_no));
		noMoneyText.setOnClickListener(this);
		chooseButton.setOnClickListener(this);
		adapter = new ElectricityModelAdapter(ElectricityModelActivity.this);
		modelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps can only happen after handleResult has given the grid its adapter, so
				// models is set and position is valid.
				final EleModelBean infoL=models.get(position);
				selectedModel=new WashingModelInfo();
				selectedModel.setDescname(infoL.getDescname());
				selectedModel.setDevtypeid(infoL.getDevtypeid());
				selectedModel.setMoney(infoL.getMoney());
				selectedModel.setTimes(infoL.getTimes());
				selectedModel.setTypeid(infoL.getTypeid());
				selectedModel.setTypename(infoL.getTypename());
				selectedModel.setTypevalue(infoL.getTypevalue());
				// PrjID用作选中标记："0"为选中项，"1"为未选中
				for (int i = 0; i < models.size(); i++) {
					models.get(i).setPrjID("1");
				}
				// With five entries and a tap at position 0, the flags end as 0,1,1,1 before the
				// grid is told to redraw.
				models.get(position).setPrjID("0");
				adapter.notifyDataSetChanged();
			}
		});
	}

	public final void requestModels() {
		// The starting intent must carry a DeviceInfo under "mDeviceInfo"; it is fetched again on
		// every resume.
		deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable(
				"mDeviceInfo");
		// Prompts are set only for types 7 and 8; other types keep the layout's text.
		switch (deviceInfo.getDsbtypeid()) {
		case 7:choseText.setText("请选择吹风机订单");
			break;

		case 8:choseText.setText("请选择充电订单");
			break;
		}
		preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
		userInfo2 = Common.getUserInfo(preferences);
		// The balance shown adds the given balance to the account balance.
		moneyText.setText(Common.getShowMonty(
				userInfo2.AccMoney + userInfo2.GivenAccMoney, getString(R.string.yuan1)));
		// GroupID 1 hides the recharge link.
		if (userInfo2.GroupID==1) {
			noMoneyText.setVisibility(View.GONE);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("PrjID", deviceInfo.PrjID + "");
		map.put("devType", deviceInfo.DevTypeID + "");
		// The server gets phone number and login code joined by a comma.
		map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
		presenter.request("xyms", map);
	}
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.model_monney_no) {
			// Going to recharge finishes this screen rather than leaving it underneath.
			startActivity(new  Intent(ElectricityModelActivity.this, RechageActivity.class));
			finish();
		}else if (v.getId()==R.id.ele_model_btn) {
			if (selectedModel==null) {
				showToast("请选择模式");
				return;
			}
			// The selection is passed under "model_chose"; this screen then finishes.
			Intent intent = new Intent(ElectricityModelActivity.this, EleUsingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("model_chose", selectedModel);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electricity_model);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
		initViews();

	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, with no orderState check, so the balance and modes reload after
		// each return to this screen.
		requestModels();
	}

	/**
	 * A failed request changes nothing on screen.
	 */
	@Override
	public void handleFailure() {
		
	}

	@Override
	public void handleResult(String json, String encrypt) {
		Gson gson = new Gson();
		EleModelEntity response = (EleModelEntity) gson.fromJson(
				json.toString(), EleModelEntity.class);
		// Only error code "0" with a non-empty list replaces the models. An empty list shows a
		// toast and keeps the old grid. Any other code shows the server's message.
		if (response.getError_code().equals("0")) {
			if (response.getData() != null && response.getData().size() > 0) {
				models = response.getData();
				adapter.setData(models);
				modelGrid.setAdapter(adapter);
			} else {
				showToast("模式未设置!");
			}
		} else {
			showToast(response.getMessage());
		}
		
	}

	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		
	}
}
