/*
 * Electricity-fee query screen with two radio tabs over a fragment container: the first tab shows
 * PowerTimeFragment, the second PowerpayqueryFragment, and an underline image slides under the
 * chosen tab. The screen calls its own private setUpView, setListener and initData after
 * super.onCreate, in that order, because initData clicks the radio buttons and needs the listener
 * attached first. The header back controls and the back key check the first fragment in the
 * support fragment manager. If it is a PowerElequeryFragment, they switch the container back to
 * PowerTimeFragment; otherwise they close the activity.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.fragment.PowerElequeryFragment;
import brameza.commerce.fragment.PowerTimeFragment;
import brameza.commerce.fragment.PowerpayqueryFragment;

/**
 * 生活助手模块——电费查询
 * 
 * 
 */
public class PowerQueryActivity extends SuperFragmentActivity implements OnClickListener

{

    private ImageView iv_title;

    private ImageButton ib_back;

    private TextView tv_title;

    private ImageButton ib_type;

    private LinearLayout ll_back;

    private ImageView iv_power_label_query;

    private RadioGroup rg_power_query;

    private RadioButton rb_power_one_query;

    private RadioButton rb_power_two_query;

    private LinearLayout ll_powerquery_container;

    private PowerElequeryFragment PowerElequeryFragment;

    private PowerpayqueryFragment PowerpayqueryFragment;

    private PowerTimeFragment PowerTimeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        setContentView(R.layout.power_query_activity);

        super.onCreate(savedInstanceState);

        // These are private methods of this class and are called here explicitly; setListener must
        // run before initData so the checked-change listener receives its clicks.
        setUpView();

        setListener();

        initData();

        // Both tab labels take their colors from the same color state list, so each label's text
        // follows its button's state.
        rb_power_one_query.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));

        rb_power_two_query.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));

    }

    private void setUpView()
    {

        iv_title = (ImageView) findViewById(R.id.iv_header_title);

        ib_back = (ImageButton) findViewById(R.id.ib_header_back);

        tv_title = (TextView) findViewById(R.id.tv_header_title);

        ib_type = (ImageButton) findViewById(R.id.ib_header_type);

        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        rg_power_query = (RadioGroup) findViewById(R.id.rg_power_query);

        rb_power_one_query = (RadioButton) findViewById(R.id.rb_power_one_query);

        rb_power_two_query = (RadioButton) findViewById(R.id.rb_power_two_query);

        iv_power_label_query = (ImageView) findViewById(R.id.iv_power_label_query);

        ll_powerquery_container = (LinearLayout) findViewById(R.id.ll_powerquery_container);

    }

    private void setListener()
    {

        rg_power_query.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

        ib_type.setOnClickListener(this);

        ib_back.setOnClickListener(this);

        ll_back.setOnClickListener(this);
    }

    private void initData()
    {
        iv_title.setVisibility(View.INVISIBLE);
        ib_type.setVisibility(View.GONE);
        tv_title.setText("电费记录查询");

        adaptView();

        // One instance of each fragment is created per activity and reused on every tab switch.
        PowerElequeryFragment = new PowerElequeryFragment();

        PowerpayqueryFragment = new PowerpayqueryFragment();

        PowerTimeFragment = new PowerTimeFragment();

        // Clicking the second button first makes the following click on the first a real change,
        // so the listener fires and sets the first tab's fragment and underline position even if
        // the layout already checks the first button.
        rb_power_two_query.performClick();

        rb_power_one_query.performClick();

    }

    /**
     * RadioGroup的监听
     * 
     *
     */
    private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
    {
        /**
         * Horizontal offset of the underline where the last animation ended, kept between calls.
         */
        float current = 0F;
        TranslateAnimation translateAnimation;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            if(checkedId == R.id.rb_power_one_query)
            {
                // Animates from wherever the underline last ended back to 0.
                float from = current;
                current = 0F;
                translateAnimation = new TranslateAnimation(from, current, 0, 0);
                // setFillAfter keeps the underline at the end position after the 100 ms animation.
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(100);
                iv_power_label_query.startAnimation(translateAnimation);

                pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
            }
            else if(checkedId == R.id.rb_power_two_query)
            {
                // Half the screen width minus 0.25; with px_width 1080 the underline ends at
                // 539.75. This animation starts from 0, not from current.
                current = (float) (px_width / 2 - 0.25);
                translateAnimation = new TranslateAnimation(0, current, 0, 0);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(100);
                iv_power_label_query.startAnimation(translateAnimation);

                pullFragment(R.id.ll_powerquery_container, PowerpayqueryFragment, null);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.ll_header_back:
                // 判断当前fragment
                @SuppressWarnings("rawtypes")
                Class c = PowerElequeryFragment.class;
                FragmentManager manager = getSupportFragmentManager();
                @SuppressWarnings("unchecked")
                List<Fragment> listsa =  manager.getFragments();
                // Reads entry 0, so the manager must hold at least one fragment when back is
                // pressed.
                if(c.equals(listsa.get(0).getClass()))
                {
                    // 当前是PowerElequeryFragment时，切换回PowerTimeFragment
                    pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
                }
                else
                {
                    finish();
                }
                break;
            case R.id.ib_header_back:
                // 判断当前fragment
                @SuppressWarnings("rawtypes")
                Class c1 = PowerElequeryFragment.class;
                FragmentManager manager1 = getSupportFragmentManager();
                @SuppressWarnings("unchecked")
                List<Fragment> listsb = manager1.getFragments();
                if(c1.equals(listsb.get(0).getClass()))
                {
                    // 当前是PowerElequeryFragment时，切换回PowerTimeFragment
                    pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
                }
                else
                {
                    finish();
                }
                break;
        }
    }

    private void adaptView()
    {
        adapterView(false);
        // The underline is half the screen wide and 10 pixels high, so it covers one of the two
        // tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 2, 10);
        iv_power_label_query.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 判断当前fragment
            @SuppressWarnings("rawtypes")
            Class c = PowerElequeryFragment.class;
            FragmentManager manager3 = getSupportFragmentManager();
            @SuppressWarnings("unchecked")
            List<Fragment> lists =  manager3.getFragments();
            if(c.equals(lists.get(0).getClass()))
            {
                // 当前是PowerElequeryFragment时，切换回PowerTimeFragment
                pullFragment(R.id.ll_powerquery_container, PowerTimeFragment, null);
                // Returns true to consume the back key, so the activity stays open.
                return true;
            }
            else
            {
                finish();
            }

        }

        // Reached after finish for the back key, and for every other key.
        return super.onKeyDown(keyCode, event);
    }
}
