/*
 * Hosts the payment-record screen: a container that holds either a TimeFragment or a
 * FeeQueryFragment, plus a sliding side menu of fee types. It starts with a TimeFragment. The
 * header back buttons, the back key and the menu all check the first fragment the support manager
 * reports. When that fragment is a FeeQueryFragment, back swaps in a new TimeFragment instead of
 * closing, and a menu pick is passed to it as a fee type.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.fragment.FeeQueryFragment;
import brameza.commerce.fragment.TimeFragment;
import brameza.commerce.activity.widget.SlideHolder;

/**
 * 缴费记录
 * 
 */
public class FeeQueryActivity extends SuperFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private LinearLayout ll_container;
	private ListView lv_type;
	private SlideHolder sh_slider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Here the layout is set after super.onCreate, and this class runs its own setup steps in
		// order: views first, then listeners, then data.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feequery);
		setUpView();
		setListener();
		initData();
	}

	/**
	 * 初始化布局
	 */
	private void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		ll_container = (LinearLayout) findViewById(R.id.ll_feequery_container);
		lv_type = (ListView) findViewById(R.id.lv_feequery_menu_type);
		sh_slider = (SlideHolder) findViewById(R.id.sh_feequery_slider);
	}

	private void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ib_type.setOnClickListener(this);
		lv_type.setOnItemClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("缴费记录");
		adaptView();
		// 添加一个Fragment到Activity中
		pullFragment(R.id.ll_feequery_container, new TimeFragment(), null);
	}

	/**
	 * 适配控件
	 */
	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back: {
			Class<FeeQueryFragment> fragmentClass = FeeQueryFragment.class;
			List<Fragment> fragments = getSupportFragmentManager().getFragments();

			// fragments.get(0) expects the manager's list to already hold at least one fragment.
			if (fragmentClass.equals(fragments.get(0).getClass())) {
				pullFragment(R.id.ll_feequery_container, new TimeFragment(), null);
			} else {
				finish();
			}
			break;
		}

		case R.id.ib_header_back: {
			Class<FeeQueryFragment> fragmentClass = FeeQueryFragment.class;
			List<Fragment> fragments = getSupportFragmentManager().getFragments();

			if (fragmentClass.equals(fragments.get(0).getClass())) {
				pullFragment(R.id.ll_feequery_container, new TimeFragment(), null);
			} else {
				finish();
			}
			break;
		}
		case R.id.ib_header_type:
			// Opens the type menu only when it is closed; onItemClick closes it again after a
			// pick.
			if (!sh_slider.isOpen()) {
				sh_slider.open();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Class<FeeQueryFragment> fragmentClass = FeeQueryFragment.class;
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			// Returning true consumes the key, so the activity stays open on the time fragment. In
			// the other case the screen finishes and the key still goes to super.
			if (fragmentClass.equals(fragments.get(0).getClass())) {
				pullFragment(R.id.ll_feequery_container, new TimeFragment(), null);
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking a type from the side menu applies only when the fee query fragment is the one
		// showing; when the time fragment is first, the pick is ignored.
		Fragment current = getSupportFragmentManager().getFragments().get(0);
		// the menu closes first: closing draws the page, which the new query empties
		sh_slider.close();
		// The menu row's position itself is used as the fee type value.
		if (current instanceof FeeQueryFragment) {
			((FeeQueryFragment) current).setFeeType(position);
		}
	}

}
