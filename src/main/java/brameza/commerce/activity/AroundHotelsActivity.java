/*
 * Shows a fixed list of nearby places to stay, built in code without any network request. initData
 * hides the header icon, sets the title and calls fillData, which passes the six Hotels entries
 * from getData to a HotelheralAdapter bound to the ListView. Either header back control or the
 * back key closes the screen.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.HotelheralAdapter;
import brameza.core.domain.Hotels;

public class AroundHotelsActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageView iv_title;// 标题栏小图标

	private ImageButton ib_back;// 返回按钮

	private TextView tv_title;// 标题栏文字

	private ImageButton ib_type;// 信息图标

	private LinearLayout ll_null;

	private LinearLayout ll_back;

	private ListView lv_peripheral_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views looked up in setUpView already
		// exist whenever that runs.
		setContentView(R.layout.hotelheral);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_null = (LinearLayout) findViewById(R.id.ll_peripheral_null);
		lv_peripheral_list = (ListView) findViewById(R.id.lv_peripheral_list);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The header icon is hidden but still takes up its space, so the title keeps its position.
		iv_title.setVisibility(View.INVISIBLE);// 去除小图标
		tv_title.setText("周边住宿");
		adaptView();
		fillData();
	}

	/**
	 * 方法描述：适配 界面
	 */
	private void adaptView() {
		adapterView(false);
	}

	/**
	 * 方法描述：返回键重写
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键动作
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes the screen with the exit animation, and the event is still
			// passed on to the superclass.
			this.finish();
			overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Both header back controls close the screen without the exit animation that the back key
		// plays.
		switch (v.getId()) {
		case R.id.ll_header_back:
			this.finish();
			break;
		case R.id.ib_header_back:
			this.finish();
			break;
		}

	}

	/**
	 * 方法描述：填充界面数据
	 */
	private void fillData() {
		// Called once from initData; the adapter receives the freshly built list and is never
		// updated afterwards.
		List<Hotels> list = getData();
		HotelheralAdapter adapter = new HotelheralAdapter(this, list);
		lv_peripheral_list.setAdapter(adapter);
	}

	/**
	 * 方法描述：生成周边住宿列表数据
	 * 
	 * @return List<Hotels>
	 */
	private List<Hotels> getData() {
		// Six entries, each with an address, a name, a promotion text that is the same for all of
		// them, and a phone number. The order in which they are added below is the order in which
		// they are shown.
		List<Hotels> list = new ArrayList<Hotels>();
		Hotels hotel = new Hotels();
		hotel.setAddress("历城区山大南路23号5-6层和1层大堂");
		hotel.setName("速8连锁酒店");
		hotel.setPromotion("暂无优惠活动");
		hotel.setTel("4001840018");

		Hotels hotel2 = new Hotels();
		hotel2.setAddress("历城区山大南路29-2号(山大南路与山大路交叉路口)");
		hotel2.setName("成大汇和宾馆");
		hotel2.setPromotion("暂无优惠活动");
		hotel2.setTel("(0531)62390077");

		Hotels hotel3 = new Hotels();
		hotel3.setAddress("解放路26号");
		hotel3.setName("如家快捷酒店");
		hotel3.setPromotion("暂无优惠活动");
		hotel3.setTel("(0531)83192888");

		Hotels hotel4 = new Hotels();
		hotel4.setAddress("济南市科技市场山大路与益寿路交叉路口东行150米（益寿路20号）");
		hotel4.setName("7天连锁酒店");
		hotel4.setPromotion("暂无优惠活动");
		hotel4.setTel("(0531)82312977");

		Hotels hotel5 = new Hotels();
		hotel5.setAddress("济南市历下区解放路62号铁院大厦,近山大路");
		hotel5.setName("汉庭快捷酒店");
		hotel5.setPromotion("暂无优惠活动");
		hotel5.setTel("(0531)88352666");

		Hotels hotel6 = new Hotels();
		hotel6.setAddress("历下区山大路168号（赛博北临鲁粮精品酒店二楼）");
		hotel6.setName("鲁粮商务酒店");
		hotel6.setPromotion("暂无优惠活动");
		hotel6.setTel("(0531)82357300");

		list.add(hotel);
		list.add(hotel2);
		list.add(hotel3);
		list.add(hotel4);
		list.add(hotel5);
		list.add(hotel6);
		return list;
	}

}
