/*
 * Forwards SuperActivity's three setup hooks to initViews, setListeners and setupView, in whatever
 * order SuperActivity calls them. It also exposes SuperActivity's server address, card number,
 * number and token accessors, and its dialog helper, under lower-case names.
 */
package brameza.commerce.activity;

import android.view.View;

import brameza.commerce.R;

/**
 * Base of the screens of the other version (NetFareActivity): its named hooks, header and user
 * helpers over SuperActivity.
 */
public abstract class BaseActivity extends SuperActivity {

	/** 查找控件 */
	protected abstract void initViews();

	/** 设置监听 */
	protected abstract void setListeners();

	/** 初始化界面数据 */
	protected abstract void setupView();

	@Override
	protected void setUpView() {
		initViews();
	}

	@Override
	protected void setListener() {
		setListeners();
	}

	@Override
	protected void initData() {
		setupView();
	}

	protected String getServerUrl() {
		return GetServerUrl();
	}

	protected String getCardNo() {
		return GetCardNo();
	}

	/** 付款人的学工号 */
	protected String getExtraInfo() {
		return GetSno();
	}

	/** 订单所属的登录令牌 */
	protected String getOrderInfo() {
		return GetToken();
	}

	protected void showMessageDialog(String title, String msg, int icon) {
		openDialog(title, msg, icon);
	}

	protected void setHeaderTypeVisible(boolean visible) {
		// GONE removes the header type button from layout entirely. The current layout must
		// contain ib_header_type.
		findViewById(R.id.ib_header_type).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
