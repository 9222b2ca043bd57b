/*
 * Shows a fixed list of seven shops in a ListView through PeripheralAdapter, under a header whose
 * back controls close the screen. The hooks depend on one another: setUpView finds the views that
 * setListener and initData later use, so it has to run first. initData sets the title, calls
 * adaptView, then calls fillData, which wraps the list from getData in the adapter. Nothing is
 * fetched, since every entry is built in code.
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
import brameza.commerce.adapter.PeripheralAdapter;
import brameza.core.domain.Shops;

public class AroundShopsActivity extends SuperActivity implements View.OnClickListener {

    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_null;
    private ListView lv_peripheral_list;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything SuperActivity's onCreate does with
        // this screen's views finds them already inflated.
        setContentView(R.layout.peripheral);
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
        // Hides the header image so that only the text title shows in the header.
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("周边商家");
        adaptView();
        fillData();

    }

    private void adaptView() {
        adapterView(false);
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes with the exit animation, and every key, back included, still
        // returns whatever the superclass handler returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Called after finish() so that the transition applies to this activity closing.
            overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Both header back targets, the wrapping layout and the button, close the screen the same
        // way, without the custom animation used in onKeyDown.
        switch (v.getId()) {
            case R.id.ll_header_back://后退
                finish();
                break;
            case R.id.ib_header_back://后退
                finish();
                break;
        }
    }

    // 填充数据
    private void fillData() {
        // A new adapter is built on each call and bound to the list that getData returns.
        List<Shops> list_shops = getData();
        PeripheralAdapter adapter = new PeripheralAdapter(AroundShopsActivity.this, list_shops);
        lv_peripheral_list.setAdapter(adapter);

    }

    // 获取数据
    private List<Shops> getData() {

        // Entries are built as shops1 to shops7 but added in a different order. The list order is
        // the row order, so shops6 is the second row and shops4 is the last.
        List<Shops> list_shops = new ArrayList<Shops>();
        Shops shops1 = new Shops();
        shops1.setName("海德服装");
        shops1.setAddress("山大路154号1号楼5-603室");
        shops1.setPromotion("过年大酬宾，满100减30");
        shops1.setTel("(0531)86865281");

        Shops shops2 = new Shops();
        shops2.setName("街头联盟(解放路)");
        shops2.setAddress("解放路31号");
        // Entries with no current offer carry the placeholder text "暂无" rather than null.
        shops2.setPromotion("暂无");
        shops2.setTel("13800000001");

        Shops shops3 = new Shops();
        shops3.setName("济南新时代服装公司");
        shops3.setAddress("山东省济南市洪楼南路21号");
        shops3.setPromotion("暂无");
        shops3.setTel("(0531)88916106");

        Shops shops4 = new Shops();
        shops4.setName("周末日记童装山大南路专卖店");
        shops4.setAddress("山大南路18-04号");
        shops4.setPromotion("暂无");
        shops4.setTel("(0531)88288585, 13800000002");

        Shops shops5 = new Shops();
        shops5.setName("德宝眼镜山大店");
        shops5.setAddress("山大路138号附近");
        shops5.setPromotion("过年大酬宾，七折优惠");
        shops5.setTel("(0531)86991513");

        Shops shops6 = new Shops();
        shops6.setName("雪亮眼镜(山大路)");
        shops6.setAddress("历城区山大路129-2号");
        shops6.setPromotion("暂无");
        shops6.setTel("(0531)67860111");
        Shops shops7 = new Shops();
        shops7.setName("劲道轮滑");
        shops7.setAddress("山大路92号");
        shops7.setPromotion("暂无");
        shops7.setTel("13800000003");

        list_shops.add(shops1);
        list_shops.add(shops6);
        list_shops.add(shops3);
        list_shops.add(shops5);
        list_shops.add(shops2);
        list_shops.add(shops7);
        list_shops.add(shops4);

        return list_shops;
    }
}
