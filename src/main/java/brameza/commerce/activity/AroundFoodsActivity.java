/*
 * Shows a fixed list of nearby places to eat, built in code without any network request. initData
 * hides the header icon, sets the title and calls fillData, which wraps the seven Food entries
 * from getData in an AroundFoodsAdapter bound to the ListView. Either header back control or the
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
import brameza.commerce.adapter.AroundFoodsAdapter;
import brameza.core.domain.Food;

public class AroundFoodsActivity extends SuperActivity implements View.OnClickListener{

	private ImageView iv_title;//标题栏小图标
	
	private ImageButton ib_back;//返回按钮
	
	private TextView tv_title;// 标题栏文字
	
	private ImageButton ib_type;//信息图标
	
	private LinearLayout ll_null;
	
	private LinearLayout ll_back;
	 
	private ListView lv_foods_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views looked up in setUpView already
		// exist whenever that runs.
		setContentView(R.layout.around_foods);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_null = (LinearLayout) findViewById(R.id.ll_foods_null);
		lv_foods_list = (ListView) findViewById(R.id.lv_foods_list);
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
		iv_title.setVisibility(View.INVISIBLE);//去除小图标
		tv_title.setText("周边美食");
		adaptView();
		fillData();
	}
	
	
	/**
	 * 方法描述：适配  界面
	 */
    private void adaptView(){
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
	private void fillData(){
		// Called once from initData; the adapter receives the freshly built list and is never
		// updated afterwards.
		List<Food> list= getData();
		AroundFoodsAdapter adapter = new AroundFoodsAdapter(this, list);
		lv_foods_list.setAdapter(adapter);
	}
	
	
	/**
	 * 方法描述：生成周边美食列表数据
	 * @return List<Food>
	 */
	private List<Food> getData(){
		// Seven entries, each with a name, an address, a per-person price and a phone number. The
		// order in which they are added below is the order in which they are shown.
		List<Food> list_food = new ArrayList<Food>();
		
		Food food = new Food();
		food.setName("麦当劳(山大路店)");
		food.setAddress("济南市历城区山大路146号成大高科市场一层");
		food.setPrice("25元/人");
		food.setTel("(0531)88368548");
		
		Food food2 = new Food();
		food2.setName("金三杯酒家山大店");
		food2.setAddress("历城区山大南路23号(山大中心校区南门东邻)");
		food2.setPrice("80元/人");
		food2.setTel("(0531)86321999");
		
		Food food3 = new Food();
		food3.setName("小草房（山大南路）");
		food3.setAddress("山大南路29-3号");
		food3.setPrice("62元/人");
		food3.setTel("(0531)88939709");
		
		Food food4 = new Food();
		food4.setName("翠峰苑火锅山大南路店");
		food4.setAddress("山大南路19号净雅东");
		food4.setPrice("38元/人");
		food4.setTel("(0531)66661988");
		
		Food food5 = new Food();
		food5.setName("传世咖啡西餐厅山大店");
		food5.setAddress("山大南路16-1号");
		food5.setPrice("62元/人");
		food5.setTel("(0531)81859500");
		
		Food food6 = new Food();
		food6.setName("首尔石板烧");
		food6.setAddress("山大南路18-17号净雅酒店对面");
		food6.setPrice("43元/人");
		food6.setTel("(0531)89199599");
		
		Food food7 = new Food();
		food7.setName("高第街56号餐厅山大路店");
		food7.setAddress("济南历下区山大路137号(近科技市场)");
		food7.setPrice("65元/人");
		food7.setTel("(0531)86962666");
		
		list_food.add(food);
		list_food.add(food2);
		list_food.add(food3);
		list_food.add(food4);
		list_food.add(food5);
		list_food.add(food6);
		list_food.add(food7);
		
		return list_food;
		
	}
	
	
}
