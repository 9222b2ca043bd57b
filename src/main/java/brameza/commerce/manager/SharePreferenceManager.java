/*
 * Stores and reads app settings in device preference files. School name, code, server address and
 * port go in the "guide" file. The chosen login code goes in the "loginType" file. Account details
 * go in one file per sign type. Nothing is cached here, so every getter reads through a
 * SharePreferenceUtil and reflects the latest save.
 */
package brameza.commerce.manager;

import android.content.Context;

import brameza.common.utils.SharePreferenceUtil;

/**
 * 简要说明：该类主要提供一个供SharePreferenceUtils调用的方法，由该方法存放任何数据到本地设备.
 *
 *
 */
public class SharePreferenceManager {

	private Context mContext;
	private SharePreferenceUtil shareUtil;
	private SharePreferenceUtil schoolUtil;

	public SharePreferenceManager(Context context) {
		mContext = context;
		// shareUtil holds the school and server keys, and schoolUtil holds only the "code" key
		// used by setLoginType and getLoginCode.
		shareUtil = new SharePreferenceUtil(mContext, "guide");
		schoolUtil = new SharePreferenceUtil(mContext, "loginType");
	}

	/**
	 * 简要说明：单独设置登录方式.
	 *
	 *
	 */
	public void setLoginType(String code) {
		schoolUtil.saveSharedPreferences("code", code);
	}

	/**
	 * 简要说明：单独获取登录方式.
	 *
	 *
	 */
	public String getLoginCode() {
		return schoolUtil.loadStringSharedPreference("code");
	}

	/**
	 * 简要说明：设置登录信息.
	 *
	 */
	public void setLoginInfo(String signType, String str_account, String str_pwd) {
		// The sign type names the preference file itself, so each sign type keeps its own account
		// and password, and the type is also stored inside that file under "signType".
		SharePreferenceUtil loginUtil = new SharePreferenceUtil(mContext, signType);
		loginUtil.saveSharedPreferences("signType", signType);
		loginUtil.saveSharedPreferences("account", str_account);
		loginUtil.saveSharedPreferences("pwd", str_pwd);
	}

	/**
	 * 简要说明：获取登录信息.
	 *
	 */
	public String[] getLoginInfo(String signType) {
		SharePreferenceUtil loginUtil = new SharePreferenceUtil(mContext, signType);
		// The order is fixed: index 0 is the sign type, 1 the account and 2 the password, matching
		// the keys setLoginInfo writes.
		String strs[] = new String[3];
		strs[0] = loginUtil.loadStringSharedPreference("signType");
		strs[1] = loginUtil.loadStringSharedPreference("account");
		strs[2] = loginUtil.loadStringSharedPreference("pwd");
		return strs;
	}

	/**
	 * 简要说明：存放校园名称，校园编号，服务器，端口.
	 *
	 *
	 */
	public void SaveSchoolInfo(String str_name, String str_code, String str_ip, String str_port) {
		shareUtil.saveSharedPreferences("SchoolName", str_name);
		shareUtil.saveSharedPreferences("SchoolCode", str_code);
		shareUtil.saveSharedPreferences("ServerIp", str_ip);
		shareUtil.saveSharedPreferences("Port", str_port);
	}

	/**
	 * 简要说明：获取存放到本地设备的学校名称.
	 *
	 *
	 */
	public String GetSchoolName() {
		return shareUtil.loadStringSharedPreference("SchoolName");
	}

	/**
	 * 简要说明：获取存放到本地设备的学校编号.
	 *
	 *
	 */
	public String GetSchooCode() {
		return shareUtil.loadStringSharedPreference("SchoolCode");
	}

	/**
	 * 简要说明：获取本校（漫游前的学校）编号，第一次取时记下当前学校.
	 */
	public String GetOrgSchoolCode() {
		// The first call with no stored OrgSchoolCode copies the current SchoolCode into it, and
		// later calls return that saved copy even after SaveSchoolInfo changes SchoolCode. For
		// example, a first call while SchoolCode is "A" saves "A", and after switching to "B" this
		// still returns "A".
		if (shareUtil.loadStringSharedPreference("OrgSchoolCode") == null) {
			shareUtil.saveSharedPreferences("OrgSchoolCode", GetSchooCode());
		}
		return shareUtil.loadStringSharedPreference("OrgSchoolCode");
	}

	/**
	 * 简要说明：获取存放到本地设备的服务器路径.
	 *
	 *
	 */
	public String GetSchoolIp() {
		return shareUtil.loadStringSharedPreference("ServerIp");
	}

	/**
	 * 简要说明：获取存放到本地设备的端口号.
	 *
	 *
	 */
	public String GetSchoolPort() {
		return shareUtil.loadStringSharedPreference("Port");
	}
}
