/*
 * Holds process-wide static flags and settings shared by the app's screens and helpers. Any class
 * can read or overwrite them. Values last only as long as the process and are not saved anywhere
 * here.
 */
package brameza.commerce.utils;

import java.util.HashMap;

public class Const {
	public static String PackageStr = "brameza.commerce";
	public static HashMap<String, Integer> count = new HashMap<String, Integer>();
	public static boolean isCanSetIp = false;
	
	/** 是否进入学校选择页面 */
	public static boolean isChooseSch = false;

	public static boolean isGetNfixCard = false;
	
	public static boolean ISVER = true;

	/** 不设置支付密码 */
	public static boolean IsNotNeedPwd_TextBox = false;

	/** 是否申请短信 */
	public static Boolean isSend_SMS = false;

	/** 设置验证码倒计时60S */
	public static int RsmsTime = 60;
	/** 判断是否第一次登陆 */
	public static Boolean isfirstlogin = false;
	/** 引导页面是否需要功能 */
	public static Boolean isfirstneedBootfunction = false;
	/** 填写注册账号页面控件的宽度 */
	public static float basicinfo_userphone_with = 210;
	/** 填写注册页面控件的高度 */
	public static float basicinfo_userphone_height = 273;
	/** 密钥 */
	public static String Des3key = "AABBCCDDEEFF00112233445566778899";
	/** 是否需要银行卡加密码 */
	public static boolean IsNeedBankpwd = false;
	/** 倒计时发送短信时间 */
	public static int setsendmsgtime = 300;

	public static boolean IsUpdatePrompt = false;

	public static String AppFileName = "appfile";

	public static boolean IsCanAdDeItem = true;
	
	/** 是否需要升级 */
	public static boolean		isneedupdate = false;
	
	/**
	 * Read by PersistInfo after card info is refreshed. When it is true, the activity is cast to
	 * MainFragmentActivity and its showCardInfo is called.
	 */
	public static Boolean ismorepage =true;

}
