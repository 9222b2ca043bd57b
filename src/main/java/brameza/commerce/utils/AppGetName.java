/*
 * Holds the key names used when reading an application config, each constant's value spelled
 * exactly like its own name. Callers look fields up by these constants, so the spellings,
 * including "Vesion" and "AppPlatVition", have to match the data exactly.
 */
package brameza.commerce.utils;

/**
 * 存放AppGetJson解析用的
 *
 */
public class AppGetName {

	/**
	 * The key is spelled "Vesion", and that exact string is what gets looked up.
	 */
	public final static String Vesion = "Vesion";     		// 版本号 int
	public final static String CanSendSms = "CanSendSms";   // 能发短信  
	public final static String Remark = "Remark";     		// 备注  
	public final static String IsNeedBankPwd = "IsNeedBankPwd";     // 是否需要第三方密码 
	/**
	 * Like every key here, its value is the same text as the constant's name.
	 */
	public final static String IsNotNeedPwd_TextBox = "IsNotNeedPwd_TextBox";
	public final static String IsStation = "IsStation";
	public final static String IsMorePage = "IsMorePage";
	public final static String AppName = "AppName";    // 名字 
	public final static String FirstPage = "FirstPage";
	public final static String SchCode = "SchCode";    // 学校代码  
	public final static String SchName = "SchName";    // 学校名称 
	public final static String SchPort = "SchPort";  
	public final static String SchIp = "SchIp";
	public final static String CanSetIp = "CanSetIp"; // 是否能设置IP 
	public final static String AppPlatVition = "AppPlatVition";
	public final static String NetFeePrice = "NetFeePrice";  //网费单价
	public final static String ServerUrl = "ServerUrl";    //服务器地址   
	public final static String Size = "Size";       // 大小   
	/**
	 * Same name as Const.IsCanAdDeItem, the flag that decides whether SyphuFragment adds the
	 * AddItem tile.
	 */
	public final static String IsCanAdDeItem = "IsCanAdDeItem"; //是否能添加删除应用
	public final static String SchIcon = "SchIcon";
	public final static String FunVesion = "FunVesion"; //功能版本号 
	/**
	 * Per its comment, the value "true" means the upgrade is required.
	 */
	public final static String IsMustUpgrade = "IsMustUpgrade"; //true 必须更新
}
