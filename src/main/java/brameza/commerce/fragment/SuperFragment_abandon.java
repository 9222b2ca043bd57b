/*
 * Abstract Fragment base with helpers for subclasses: a cancelable progress dialog, the signed-in
 * user, token and other values read from the MyApplication key-value store, fragment swapping,
 * opening activities looked up by code with a detour to login when a token is required, alert
 * dialogs, and filling a card header from stored card info. myApplication is set only in
 * onCreateView, so showCardInfo needs that to have run first. Token checks read the
 * "iPlanetDirectoryPro" value, which comes back as an empty string when unset.
 */
package brameza.commerce.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.activity.BlankActivity;
import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.domain.SystemUser;
import brameza.core.domain.newtrunk.BasicInfoMsg;

public abstract class SuperFragment_abandon extends Fragment {
	protected MyApplication myApplication;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Subclasses that override onCreateView without calling super leave myApplication null.
		myApplication = (MyApplication) getActivity().getApplication();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 适配大屏View
	 * 
	 * @param view
	 */
	protected void adapterView(View view) {
		// The given view must hold both header ids, since the found views are passed to
		// AdaptViewUitl with no null check.
		ll_header_main_imgbg = (LinearLayout) view
				.findViewById(R.id.ll_header_main_image);
		iv_icon = (ImageView) view.findViewById(R.id.iv_header_main_icon);

		AdaptViewUitl.AdaptHugeView(getActivity(), ll_header_main_imgbg, 2, 1,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_icon, 268, 273,
				"LinearLayout");

	}

	private LinearLayout ll_header_main_imgbg;
	private ImageView iv_icon;
	private Dialog dialog;

	/**
	 * Each call builds a new MyProgresss and stores it in mdialog, replacing any earlier one; with
	 * a null activity it returns null and leaves mdialog as it was.
	 */
	private Dialog getDialog(Activity activity) {
		if (activity != null) {
			mdialog = new MyProgresss(activity);
			mdialog.setCancelable(true);
			return mdialog;
		}
		return null;
	}

	protected Dialog mdialog = null;

	/**
	 * Because getDialog replaces mdialog on every call, dialogDismiss acts only on the dialog from
	 * the latest call.
	 */
	protected void dialogShow(Activity activity) {
		getDialog(activity);
		if (mdialog != null && !mdialog.isShowing()) {
			mdialog.show();
		}
	}

	protected void dialogDismiss() {
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.dismiss();
		}
	}

	public int GetParentID() {
		// Defaults to 1 when the key is absent, but getArguments must not be null, so the fragment
		// needs arguments set.
		int ParentID = this.getArguments().getInt("ParentID", 1);
		return ParentID;
	}

	public boolean isSaveImg() {
		return this.getArguments().getBoolean("isSaveImg");
	}

	protected SystemUser GetUser() {
		Object systemUser = ((MyApplication) getActivity().getApplication())
				.get("systemUser");
		systemUser = systemUser != null ? (SystemUser) systemUser : null;
		return (SystemUser) systemUser;
	}

	/**
	 * The bundle becomes the new fragment's arguments and whatever fragment sits in the container
	 * is replaced; commitAllowingStateLoss does not throw after the activity's state is saved, but
	 * such a change can be lost on restore.
	 */
	protected void pullFragment(int container, Fragment fragment, Bundle args) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragment.setArguments(args);
		ft.replace(container, fragment);
		ft.commitAllowingStateLoss();
	}

	protected String GetSno() {
		SystemUser user = GetUser();
		return user != null ? user.Sno : null;
	}

	/**
	 * @Title: isLogin
	 * @Description: 用户是否已登陆
	 * @param isNeedLogin
	 * @return boolean
	 */
	protected boolean isLogin(boolean isNeedLogin) {
		String tokenString = GetToken();
		// True when login is not needed; otherwise true only for a non-empty token, e.g.
		// isNeedLogin true with token "" gives false.
		return !isNeedLogin || !StringUtil.isNullOrEmpty(tokenString);
	}

	public void RedirectToActivity(boolean isneedlogin, String which,
			String paras) {
		try {
			Intent intent = new Intent();
			// An empty class name sends the user to BlankActivity with no extras; a name with no
			// login where one is needed goes to LoginActivity instead.
			String classname = ActivityList.getClassName(which);
			if (!StringUtil.isNullOrEmpty(classname)) {
				if (!isLogin(isneedlogin)) {
					intent.setClass(getActivity(), LoginActivity.class);
					intent.putExtra("which", which);// 登录成功后，传入哪一个活动
					intent.putExtra("Paras", paras);
				} else {
					intent.setClass(getActivity(), Class.forName(classname));
					intent.putExtra("Paras", paras);
					intent.putExtra("HeadTitle", ActivityList.getFuncName(which));
				}
			} else {
				intent.setClass(getActivity(), BlankActivity.class);
			}
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.i("mainActivity", "跳转出错:" + ex.getMessage());
			Toast.makeText(getActivity(), "跳转出错，请联系管理员!" + ex.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @Title: GetSchoolCode
	 * @Description: 获取本校的编码
	 * @return String
	 */
	protected String GetSchoolCode() {
		return MyApplication.schoolInfo != null ? MyApplication.schoolInfo
				.getSchoolCode() : "";
	}

	public String GetToken() {
		return getAppInfo("iPlanetDirectoryPro");
	}

	/**
	 * 根据key值获取应用内的消息
	 * 
	 * @param key
	 * @return
	 */
	protected String getAppInfo(String key) {
		Object val = getAppValue(key);
		// A missing key gives "", and any stored object is turned into text with toString.
		return val != null ? val.toString() : "";
	}

	/**
	 * @Title: getAppValue
	 * @Description:根据key值获取相应的Object对象
	 * @param key
	 * @return Object
	 */
	protected Object getAppValue(String key) {
		return ((MyApplication) getActivity().getApplication()).get(key);
	}

	/**
	 * 
	 * @Title GetServerUrl
	 * @Description 获取webService服务地址
	 * @return String
	 */
	public String GetServerUrl() {
		return MyApplication.getBaseURL();
	}

	/**
	 * 对话框显示方法
	 * 
	 * @Title openDialog
	 * @param title
	 * @param msg
	 * @param icoint
	 *            void
	 */
	public void openDialog(String title, String msg, int icoint) {
		// The later setIcon(icoint) replaces the launcher icon, so the caller's icon is the one
		// shown; the button only closes the dialog.
		new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher)
				.setTitle(title).setMessage(msg).setIcon(icoint)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * 头部刷新卡信息
	 * 
	 * @param iv_icon
	 * @param tv_name
	 * @param tv_balance
	 * @param tv_state
	 * @param isSaveImg
	 */
	protected void showCardInfo(ImageView iv_icon, TextView tv_name,
			TextView tv_balance, TextView tv_state, boolean isSaveImg) {
		Object obj = myApplication.get("cardInfo");
		if (obj != null) {
			BasicInfoMsg result = (BasicInfoMsg) obj;
			tv_name.setText(result.getName());
			// Each flag counts as set only when it equals "1", giving four cases, e.g. state "1"
			// with frozen "0" shows 已挂失; both getters must return non-null.
			boolean isState = result.getState().equals("1");
			boolean isFrozen = result.getFrozen().equals("1");
			if (!isState && !isFrozen) {
				tv_state.setText("正常");
			} else if (isState && isFrozen) {
				tv_state.setText("已挂失 已冻结");
			} else if (isState) {
				tv_state.setText("已挂失");
			} else if (isFrozen) {
				tv_state.setText("已冻结");
			}
			if (!TextUtils.isEmpty(result.getCardbalance())) {
				// The balance goes through float and back to text, so "12.50" shows as 12.5 and
				// "100" as 100.0; non-numeric text throws NumberFormatException, which is not
				// caught here.
				float cardBalance = Float.parseFloat(result.getCardbalance());
				tv_balance.setText(cardBalance + "");
			} else {
				tv_balance.setText("");
			}
		}
		// The photo is set even when no card info is stored.
		showPhoto(iv_icon, isSaveImg);
	}

	/**
	 * 显示图片
	 * 
	 * @param iv_icon
	 */
	private void showPhoto(ImageView iv_icon, boolean isSaveImg) {
		if (isSaveImg) {
			String path = getActivity().getFilesDir().getParent();
			// With no signed-in user GetSno is null and the path ends in null.png;
			// Drawable.createFromPath gives null when the file cannot be read, leaving no
			// background.
			String filePath = path + "/files/" + GetSno() + ".png";
			iv_icon.setBackgroundDrawable(Drawable.createFromPath(filePath));
		} else {
			iv_icon.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.headimg2));
		}
	}

	protected String GetAccount() {
		SystemUser user = GetUser();
		return user != null ? user.Account : null;
	}

}
