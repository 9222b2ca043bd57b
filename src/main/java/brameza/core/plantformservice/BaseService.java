/*
 * Builds a fixed table of platform endpoint addresses and shared request settings, and turns the
 * platform's standard JSON replies into ComResult objects. All URL fields are final and are filled
 * exactly once in the constructor, so every instance holds a complete set as soon as it is built.
 * Each endpoint is the server root, then the "/Api/" segment, then a "Controller/Action" path. The
 * fields and the parser are protected so that subclasses can read the addresses and share one way
 * of decoding replies.
 */
package brameza.core.plantformservice;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;

/**
 * 平台Service的基类，定义Url常量和基础服务方法
 */
public class BaseService {

	/**
	 * Stores the school code and context, then derives every endpoint URL; because the URL fields
	 * are final, Java requires each one to be assigned exactly once on every path through this
	 * constructor.
	 */
	public BaseService(String serUrl, String SchoolCode, Context context) {
		super();
		this.SchoolCode = SchoolCode;
		String Temper;

		 // Temper is the API segment placed between the server root and each controller path; with
		 // it, SignOut becomes serverUrl + "/Api/" + "Account/SignOut".
		 Temper="/Api/";
		 
		// 固定使用默认服务器地址，传入的serUrl不生效
		if (Temper.equals("/Api/")) {
			serverUrl = "http://platapi.vendor.example:80";
		} else {
			serverUrl = serUrl;

		}
		// The field name SingIn is kept as declared; it holds the Account/SignIn address.
		SingIn = serverUrl + Temper + "Account/SignIn";
		SingInByCode = serverUrl + Temper + "Account/SignInByCode";
		SignInForMobile = serverUrl + Temper + "Account/SignInForMobile";
		// Unlike the other addresses, this one appends "/Plantform" straight to the server root,
		// without the "/Api/" segment.
		serverPlantformUrl = serverUrl + "/Plantform";
		updatevesionURLString = serverUrl + Temper + "system/GetLatestUpgrade";
		GetFuncList = serverUrl + Temper + "System/GetAppList";
		basemainlistURLString = serverUrl + Temper + "System/GetAppChild";
		// baseCardUrlString is a prefix ending in "Card/". Later card endpoints are built by
		// appending only an action name to it, so it must be assigned before those lines run.
		baseCardUrlString = serverUrl + Temper + "Card/";
		// subLostCard is a prefix ending in "SynNotice/", stored for callers that add their own
		// action name.
		subLostCard = serverUrl + Temper + "SynNotice/";

		// The context is only stored here; nothing in this class reads it afterwards.
		this.context = context;

		SignOut = serverUrl + Temper + "Account/SignOut";
		// 判断是否登录
		IsSignIn = serverUrl + Temper + "Account/IsSignIn";
		GetUserInfo = serverUrl + Temper + "Account/GetUserInfo";
		GetSignType = serverUrl + Temper + "Account/GetSignType";
		GetSignTypeByCode = serverUrl + Temper + "Account/GetSignTypeByCode";

		// 考勤模块
		CheckIn = serverUrl + Temper + "Card/CheckIn"; // 考勤签到
		GetMyPhoto = serverUrl + Temper + "Card/GetMyPhoto"; // 获取照片
		SetCanSendSms = serverUrl + Temper + "Account/SetCanSendSms"; // 登陆控制短信发送
		SignInAndGetUserPlus = serverUrl + Temper
				+ "Account/SignInAndGetUserPlus";
		GetSmsPwd = serverUrl + Temper + "Account/GetSmsPwd"; // 获取短信密码

		UpdateWxh = serverUrl + Temper + "Account/UpdateWxh";
		JaGetSno = serverUrl + Temper + "Account/JaGetSno";

		GetUncalledFee = serverUrl + Temper + "Unicorn/GetUncalledFee"; // 获取待缴费项
		GetUncalledFeeByCode = serverUrl + Temper
				+ "Unicorn/GetUncalledFeeByCode"; // 按代码获取待缴费项
		GetSelectableFee = serverUrl + Temper + "Unicorn/GetSelectableFee"; // 查询可缴费项
		GetPaidFee = serverUrl + Temper + "Unicorn/GetPaidFee"; // 查询已缴费项
		GetOutDateFee = serverUrl + Temper + "Unicorn/GetOutDateFee"; // 查询过期未缴费项

		GetFeeTermDetail = serverUrl + Temper + "Unicorn/GetFeeTermDetail"; // 查询缴费项明细
		GetPayTools = serverUrl + Temper + "Unicorn/GetPayTools"; // 查询所有支付工具
		GetSelectFeeDetail = serverUrl + Temper + "Unicorn/GetSelectFeeDetail";// 查询所选缴费明细
		GetPayToolsInfo = serverUrl + Temper + "Card/GetPayToolsInfo";// 查询所有支付工具
		DoUnicornPay = serverUrl + Temper + "SynPay/DoUnicornPay"; // 支付
		GetPayToolInfo = serverUrl + Temper + "SynPay/GetPayToolInfo";// 查询支付工具
		DoSduMobilePay = serverUrl + Temper + "SynPay/DoSduMobilePay";
		GetPayToolsSimpleInfo = serverUrl + Temper
				+ "Card/GetPayToolsSimpleInfo";

		GetDepts = serverUrl + Temper + "KaoQin/GetDepts";
		GetUsers = serverUrl + Temper + "KaoQin/GetUsers";
		GetDatas = serverUrl + Temper + "KaoQin/GetDatas";

		// Built from the card prefix, so GetCardInfo equals serverUrl + "/Api/Card/GetCardInfo",
		// the same form as the Card addresses that spell out the full path.
		GetCardInfo = baseCardUrlString + "GetCardInfo"; // 获取卡片基本信息
		GetAllAccount = baseCardUrlString + "GetAllAccount"; // 取账号列表
		GetCurrentTrjn = baseCardUrlString + "GetCurrentTrjn"; // 取当前交易
		GetHistoryTrjn = baseCardUrlString + "GetHistoryTrjn"; // 取历史交易
		SetCardLost = baseCardUrlString + "SetCardLost"; // 设置挂失
		SetCardUnLost = baseCardUrlString + "SetCardUnLost"; // 解除卡挂失
		ChangeQueryPwd = baseCardUrlString + "ChangeQueryPwd"; // 更改查询密码
		BankTransfer = baseCardUrlString + "BankTransfer"; // 一卡通银行转帐

		// The field is named BankTransferNew, but the action it calls is "Card/Transfer", not
		// "Card/BankTransferNew".
		BankTransferNew = baseCardUrlString + "Transfer"; // 一卡通银行转帐(新接口)

		GetEaccInfo = baseCardUrlString + "GetEaccInfo";// 获取帐号信息

		// Uses the SynNotice controller even though it sits among the card operations.
		GetNFixCardList = serverUrl + Temper + "SynNotice/GetNFixCardList";// 获取所有可补卡项目

		GetAllSubsidyTrjn = serverUrl + Temper + "Card/GetAllSubsidyTrjn";// 获取所有补助历史
		GetConsumeType = serverUrl + Temper + "Card/GetConsumeType";// 获取消费类型
		GetTrjnCount = serverUrl + Temper + "Card/GetTrjnCount";// 获取交易数量
		AddLostCard = serverUrl + Temper + "SynNotice/AddLostCard";// 添加丢失卡

		// These use the card prefix as well, so they resolve under "/Api/Card/".
		GetCardEaccInfo = baseCardUrlString + "GetCardEaccInfo";// 获取账户信息
		GetZdtInfo = baseCardUrlString + "GetZdtInfo";
		DoZdtPay = baseCardUrlString + "DoZdtPay";
		GetMyBill = baseCardUrlString + "GetMyBill";// 获取我的账单

		GetAppList = serverUrl + Temper + "AppManage/GetAppList"; // 获取应用
		DownLoad = serverUrl + Temper + "AppManage/DownLoad"; // 下载应用
		SavePro = serverUrl + Temper + "Donation/SavePro"; // 保存捐赠项目
		SaveDonLog = serverUrl + Temper + "Donation/" + "SaveDonLog"; // 保存捐赠日志
		GetDonList = serverUrl + Temper + "Donation/GetDonList"; // 获取用户捐赠列表
		GetCardBalance = serverUrl + Temper + "Card/GetCardBalance"; // 获取账户余额
		GetPro = serverUrl + Temper + "Donation/GetPro"; // 获取所有捐赠项
		GetTypes = serverUrl + Temper + "CampRound/GetTypes"; // 获取类型列表
		GetCampRounds = serverUrl + Temper + "CampRound/GetCampRounds"; // 获取班车列表
		GetBusStationList = serverUrl + Temper + "CampRound/GetBusStationList"; // 获取车站列表
		GetBusLineByID = serverUrl + Temper + "CampRound/GetBusLineByID"; // 根据ID获取线路
		GetCampRound = serverUrl + Temper + "CampRound/GetCampRound"; // 获取班车信息
		GetMFTrjns = serverUrl + Temper + "Card/GetMFTrjns"; // 获取通卡专有当前交易
		GetMFCountAndSum = serverUrl + Temper + "Card/GetMFCountAndSum"; // 获取通卡专有当前交易统计
		Query = serverUrl + Temper + "Score/Query"; // 成绩查询

		GetMerchants = serverUrl + Temper + "Order/GetMerchants";
		DoMercPay = serverUrl + Temper + "SynPay/DoMercPay";
		GetMercInfo = serverUrl + Temper + "Order/GetMercInfo"; // 获取商户信息
		GetMyOrders = serverUrl + Temper + "Order/GetMyOrders"; // 获取我的订单列表
		GetMercOrders = serverUrl + Temper + "Order/GetMercOrders"; // 获取商户订单列表
		GetCusOrder = serverUrl + Temper + "Order/GetCusOrder"; // 查看某笔订单信息
		GetMercOrder = serverUrl + Temper + "Order/GetMercOrder"; // 获取商户订单详细信息

		GetSendList = serverUrl + Temper + "Notice/GetSendList";
		GetReceiveList = serverUrl + Temper + "Notice/GetReceiveList";
		GetContent = serverUrl + Temper + "Notice/GetContent";
		SetIsReaded = serverUrl + Temper + "Notice/SetIsReaded";
		GetUnReadCount = serverUrl + Temper + "Notice/GetUnReadCount";
		DelReceive = serverUrl + Temper + "Notice/DelReceive";
		GetRecByContent = serverUrl + Temper + "Notice/GetRecByContent";
		GetMesList = serverUrl + Temper + "Notice/GetMesList";
		SetIsReadOrDelRec = serverUrl + Temper + "Notice/SetIsReadOrDelRec";
		GetMySnoMessage = serverUrl + Temper + "SynNotice/GetMySnoMessage";
		GetMyMessage = serverUrl + Temper + "SynNotice/GetMyMessage"; // 获取我的消息
		GetCopyrightContact = serverUrl + Temper
				+ "System/GetCopyrightContact"; // 获取版本维护帮助联系方式
		SetMsgIsPushed = serverUrl + Temper + "SynNotice/SetMsgIsPushed"; // 设置消息已推送
		GetMyMsg = serverUrl + Temper + "SynNotice/GetMyMsg";

		// This group uses the SynNetFee controller. NetDoPay points to its DoPay action, which the
		// PowerFee and WaterFee groups below also name DoPay.
		GetNetFeeType = serverUrl + Temper + "SynNetFee/GetNetFeeType";
		// GetBalance is the SynNetFee balance call. GetLibBalance further down targets
		// Library/GetBalance instead.
		GetBalance = serverUrl + Temper + "SynNetFee/GetBalance";
		IsExists = serverUrl + Temper + "SynNetFee/IsExists";
		NetDoPay = serverUrl + Temper + "SynNetFee/DoPay";

		GetCardType = serverUrl + Temper + "SynNotice/GetCardType"; // 获取卡种类别
		GetCardNoticeList = serverUrl + Temper + "SynNotice/GetCardNoticeList"; // 获取卡广播列表
		GetChildType = serverUrl + Temper + "SynNotice/GetChildType"; // 获取卡种类别子
		// GetContents targets SynNotice/GetContents. NewsContents further down targets
		// News/GetContents, so the two field names differ even though the action names match.
		GetContents = serverUrl + Temper + "SynNotice/GetContents"; // 获取内容列表
		GetMyUnRead = serverUrl + Temper + "SynNotice/GetMyUnRead"; // 获取我的未读信息
		FindLostCard = serverUrl + Temper + "SynNotice/FindLostCard";// 查找丢失卡

		GetFileCount = serverUrl + Temper + "OASystem/GetFileCount";
		GetTasks = serverUrl + Temper + "OASystem/GetTasks";
		GetMyOAInfo = serverUrl + Temper + "OASystem/GetMyOAInfo";
		/*******************************
		 * 订单
		 **********************************************/
		GetOrderList = serverUrl + Temper + "Order/GetOrderList";
		GetFeeTypeList = serverUrl + Temper + "Order/GetFeeTypeList";
		GetOrderCount = serverUrl + Temper + "Order/GetOrderCount";

		GetMyFuncs = serverUrl + Temper + "System/GetMyFuncs";
		ChangePassword = serverUrl + Temper + "Account/ChangePassword";

		GetSchList = serverUrl + Temper + "System/GetSchList";

		// This PowerFee group mirrors the WaterFee group below action for action. The water
		// versions carry a W prefix on the field name.
		GetPayTypeList = serverUrl + Temper + "PowerFee/GetPayTypeList";
		GetXiaoQu = serverUrl + Temper + "PowerFee/GetXiaoQu";
		GetBuild = serverUrl + Temper + "PowerFee/GetBuild";
		IsExist = serverUrl + Temper + "PowerFee/IsExist";
		GetBanlace = serverUrl + Temper + "PowerFee/GetBanlace";
		// Named PowerDoPay so it does not collide with NetDoPay and WDoPay, which also call an
		// action named DoPay.
		PowerDoPay = serverUrl + Temper + "PowerFee/DoPay";

		AddQuestion = serverUrl + Temper + "Question/AddQuestion"; // 提交问题

		UpdatePhone = serverUrl + Temper + "Account/UpdatePhone"; // 保存用户手机号
		SendSms = serverUrl + Temper + "Account/SendSms"; // 发送短信

		GetHisTotal = serverUrl + Temper + "Statistics/GetHisTotal"; // 用户访问统计

		GetClickApp = serverUrl + Temper + "Statistics/GetClickApp"; // 应用点击统计

		GetMyOrderLists = serverUrl + Temper + "SynPay/GetMyOrderLists";
		GetMyOrderDetail = serverUrl + Temper + "SynPay/GetMyOrderDetail";

		GetUnicornJnl = serverUrl + Temper + "SynPay/GetUnicornJnl"; // 支付流水

		GetSchoolInfo = serverUrl + Temper + "System/GetSchoolInfo"; // 获取学校信息

		GetTransferLimit = serverUrl + Temper + "System/GetTransferLimit";// 获取转帐限额

		GetTransferInfo = serverUrl + Temper + "Card/GetTransferInfo";// 获取转帐信息

		GetPicture = serverUrl + Temper + "System/GetPicture";

		GetPicByType = serverUrl + Temper + "system/GetPicByType";

		getappconfig = serverUrl + Temper + "System/GetAppConfig";

		SaveComment = serverUrl + Temper + "System/SaveComment";

		GetPhoneByImsi = serverUrl + Temper + "AirTransfer/GetPhoneByImsi";
		GetPrompt = serverUrl + Temper + "System/GetPrompt";
		GetBufConut = serverUrl + Temper + "Third/GetBufConut";
		GetHotWater = serverUrl + Temper + "Third/GetHotWater";
		GetFeeList = serverUrl + Temper + "Finance/GetFeeList";
		GetFeeOrders = serverUrl + Temper + "Finance/GetFeeOrders";
		GetCategory = serverUrl + Temper + "News/GetCategory";
		// Named NewsContents because GetContents already holds the SynNotice address.
		NewsContents = serverUrl + Temper + "News/GetContents";
		GetSalaries = serverUrl + Temper + "Finance/GetSalaries";
		GetMyBorrow = serverUrl + Temper + "Library/GetMyBorrow";
		GetMyHoldBook = serverUrl + Temper + "Library/GetMyHoldBook";
		QueryBook = serverUrl + Temper + "Library/QueryBook";
		ReBorrowBook = serverUrl + Temper + "Library/ReBorrowBook";
		HoldBook = serverUrl + Temper + "Library/" + "HoldBook";
		GetReccomandBookList = serverUrl + Temper + "Library/"
				+ "GetReccomandBookList";
		VoteToRecommandBook = serverUrl + Temper + "Library/"
				+ "VoteToRecommandBook";
		Recommend = serverUrl + Temper + "Library/" + "Recommend";

		GetAccountList = serverUrl + Temper + "Library/" + "GetAccountList";
		// Named GetLibBalance because GetBalance already holds the SynNetFee address.
		GetLibBalance = serverUrl + Temper + "Library/" + "GetBalance";
		SaveAccount = serverUrl + Temper + "Library/" + "SaveAccount";
		
		// The W-prefixed fields repeat the PowerFee action names against the WaterFee controller.
		// For example, WGetBuild resolves to serverUrl + "/Api/WaterFee/GetBuild".
		WGetPayTypeList = serverUrl + Temper + "WaterFee/GetPayTypeList";
		WGetXiaoQu = serverUrl + Temper + "WaterFee/GetXiaoQu";
		WGetBuild = serverUrl + Temper + "WaterFee/" + "GetBuild";
		
		WIsExist = serverUrl + Temper + "WaterFee/IsExist";
		WGetBanlace = serverUrl + Temper + "WaterFee/GetBanlace";
		WDoPay = serverUrl + Temper + "WaterFee/DoPay";
		
		GetSnoByCasLogin = serverUrl + Temper + "account/GetSnoByCasLogin"; // 根据CAS登录获取学号

	}

	// Key
	protected final String cookiekey = "iPlanetDirectoryPro";
	/**
	 * Fixed key names. They are plain constants, so every instance shares the same values.
	 */
	protected final String accountkey = "account";
	protected final String schoolcode = "schoolCode";
	/**
	 * successTag, msgTag and objTag are the three keys that GetResultFromNormalJsonString reads
	 * from every standard reply.
	 */
	protected final String successTag = "success";
	protected final String msgTag = "msg";
	protected final String objTag = "obj";
	protected final String nullTag = "null";
	/**
	 * This message is returned when a reply string is null or empty, which the parser treats as a
	 * network failure rather than a parse failure.
	 */
	protected final String netException = "网络异常，请稍后再试";
	/**
	 * Generic failure message, defined here for callers.
	 */
	protected final String systemException = "系统异常，请稍后再试";

	// 常量
	protected final int PAGESIZE = 10;// 分页条数为10
	/**
	 * Request defaults shared by the instance. Unlike the URL fields they are not final, so an
	 * instance can change requestMethod or contentType after it is built.
	 */
	protected final String clientType = "Android";
	// 服务器
	protected String serverUrl;
	protected String serverPlantformUrl;
	protected String updatevesionURLString;
	protected String GetFuncList;
	protected String basemainlistURLString;
	protected String baseCardUrlString;
	protected String subLostCard;
	// 通用参数
	protected String SchoolCode;
	protected String getNotificationLm = "";
	protected String requestMethod = "POST";
	protected Context context;
	/**
	 * Form-encoded body type, used together with the default POST method above.
	 */
	protected String contentType = "application/x-www-form-urlencoded";
	protected HttpHelper httpHelper;

	// 接口Url

	protected final String SingIn;
	protected final String SingInByCode;

	protected final String SignInForMobile;

	protected final String SignOut;

	protected final String IsSignIn;

	protected final String GetUserInfo;

	protected final String GetSignType;
	protected final String GetSignTypeByCode;

	// 考勤模块
	protected final String CheckIn; // 考勤签到
	protected final String GetMyPhoto; // 拿到照片
	protected final String SetCanSendSms;// 登陆控制短信发送
	protected final String SignInAndGetUserPlus;
	protected final String GetSmsPwd;

	protected final String UpdateWxh;
	protected final String JaGetSno;

	// 获取账单、订单
	protected final String GetUncalledFee;
	/**
	 * The ByCode variant is a separate action on the Unicorn controller, not a parameter of
	 * GetUncalledFee.
	 */
	protected final String GetUncalledFeeByCode;

	protected final String GetSelectableFee;
	protected final String GetPaidFee;
	protected final String GetOutDateFee;

	protected final String GetFeeTermDetail;
	protected final String GetPayTools;
	protected final String GetSelectFeeDetail;
	/**
	 * GetPayToolsInfo is served by the Card controller, while GetPayTools is served by Unicorn.
	 */
	protected final String GetPayToolsInfo;
	protected final String DoUnicornPay;
	protected final String GetPayToolInfo;
	protected final String DoSduMobilePay;
	protected final String GetPayToolsSimpleInfo;

	// 考勤
	protected final String GetDepts;
	protected final String GetUsers;
	protected final String GetDatas;

	// 虚拟一卡通
	protected final String GetCardInfo;

	protected final String GetAllAccount;
	protected final String GetCurrentTrjn;
	protected final String GetHistoryTrjn;
	protected final String SetCardLost;

	protected final String SetCardUnLost;
	protected final String ChangeQueryPwd;
	protected final String BankTransfer;
	protected final String BankTransferNew;
	protected final String GetEaccInfo;
	/**
	 * This address lives under SynNotice even though it is grouped with the card fields.
	 */
	protected final String GetNFixCardList;
	protected final String GetAllSubsidyTrjn;
	protected final String GetConsumeType;
	protected final String GetTrjnCount;
	protected final String AddLostCard;

	protected final String GetCardEaccInfo;
	protected final String GetZdtInfo;
	protected final String DoZdtPay;

	protected final String GetMyBill;

	protected final String GetAppList;
	protected final String DownLoad;
	protected final String SavePro;

	protected final String SaveDonLog;
	protected final String GetDonList;
	protected final String GetCardBalance;
	protected final String GetPro;
	protected final String GetTypes;

	protected final String GetCampRounds;
	protected final String GetBusStationList;
	protected final String GetBusLineByID;
	protected final String GetCampRound;
	protected final String GetMFTrjns;
	protected final String GetMFCountAndSum;
	protected final String Query;

	protected final String GetMerchants;
	protected final String DoMercPay;
	protected final String GetMercInfo;
	protected final String GetMyOrders;

	protected final String GetMercOrders;
	protected final String GetCusOrder;
	protected final String GetMercOrder;

	protected final String GetSendList;
	protected final String GetReceiveList;
	protected final String GetContent;

	protected final String SetIsReaded;
	protected final String GetUnReadCount;
	protected final String DelReceive;
	protected final String GetRecByContent;
	protected final String GetMesList;
	protected final String SetIsReadOrDelRec;

	protected final String GetMySnoMessage;
	protected final String GetMyMessage;
	protected final String GetCopyrightContact;
	protected final String SetMsgIsPushed;
	protected final String GetMyMsg;

	// 网络缴费

	protected final String GetNetFeeType;
	protected final String GetBalance;
	protected final String IsExists;
	protected final String NetDoPay;

	// 卡管理

	protected final String GetCardType;
	protected final String GetCardNoticeList;
	protected final String GetChildType;
	protected final String GetContents;
	protected final String GetMyUnRead;
	protected final String FindLostCard;

	protected final String GetFileCount;
	protected final String GetTasks;
	protected final String GetMyOAInfo;

	// 订单
	protected final String GetOrderList;
	protected final String GetFeeTypeList;
	protected final String GetOrderCount;

	protected final String GetMyFuncs;
	protected final String ChangePassword;

	protected final String GetSchList;

	// 电费
	protected final String GetPayTypeList;
	protected final String GetXiaoQu;
	protected final String GetBuild;
	protected final String IsExist;
	protected final String GetBanlace;
	protected final String PowerDoPay;
	
	protected final String AddQuestion;

	protected final String UpdatePhone;
	protected final String SendSms;

	protected final String GetHisTotal;

	protected final String GetClickApp;

	protected final String GetMyOrderLists;
	protected final String GetMyOrderDetail;

	protected final String GetUnicornJnl;
	protected final String GetSchoolInfo;
	protected final String GetTransferLimit;

	protected final String GetTransferInfo;
	protected final String GetPicture;

	protected final String GetPicByType;
	protected final String getappconfig;
	protected final String SaveComment;
	protected final String GetPhoneByImsi;

	protected final String GetPrompt;
	protected final String GetBufConut;
	protected final String GetHotWater;
	protected final String GetFeeList;
	protected final String GetFeeOrders;
	protected final String GetCategory;
	protected final String NewsContents;
	protected final String GetSalaries;

	protected final String GetMyBorrow;
	protected final String GetMyHoldBook;
	protected final String QueryBook;
	protected final String ReBorrowBook;
	protected final String HoldBook;
	protected final String GetReccomandBookList;
	protected final String VoteToRecommandBook;
	protected final String Recommend;
	

	protected final String GetAccountList;
	protected final String GetLibBalance;
	protected final String SaveAccount;
	
	
	/**
	 * Water fee endpoints. Each matches a PowerFee field of the same action name, but points at
	 * the WaterFee controller.
	 */
	protected final String WGetPayTypeList;
	protected final String WGetXiaoQu;
	protected final String WGetBuild;
	protected final String WIsExist;
	protected final String WGetBanlace;
	protected final String WDoPay;
	
	
	/**
	 * Assigned last in the constructor. Its path uses lowercase "account/", as written.
	 */
	protected final String GetSnoByCasLogin;

	/**
	 * 从标准Json（含success、msg、obj字段）转成结果对象
	 */
	protected ComResult GetResultFromNormalJsonString(String josnString) {
		// Starts as null, but every path below assigns it before the return, so callers always
		// receive a ComResult.
		ComResult result = null;
		try {
			// A null or empty reply returns at once as a failure carrying netException, so no JSON
			// parsing is attempted. For example, an empty string gives success=false and msg
			// "网络异常，请稍后再试".
			if (StringUtil.isNullOrEmpty(josnString)) {
				return new ComResult(false, netException);
			}
			// With org.json, malformed text throws here. The outer catch then replaces the result
			// with the parse-error message.
			JSONObject jsonObject = new JSONObject(josnString);
			// getBoolean and getString throw if the success or msg key is missing or cannot be
			// converted. That also reaches the outer catch, so a reply without both keys is
			// reported as a parse error, not as a failure sent by the server.
			result = new ComResult(jsonObject.getBoolean(successTag),
					jsonObject.getString(msgTag));
			// The obj payload is optional. This inner try keeps a reply without obj as a valid
			// result with its success flag and message, just with no object attached.
			try {
				// org.json get throws when the key is absent. A present JSON null comes back as
				// JSONObject.NULL rather than Java null, so setObject can receive that sentinel.
				Object object = jsonObject.get(objTag);
				result.setObject(object);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		} catch (Exception e) {
			// Any parsing failure above ends here. It discards a partly built result and reports
			// failure with a fixed parse-error message.
			result = new ComResult(false, "json数据解析错误");
		}

		// On success the object holds the server's success flag, its msg text and, when obj is
		// present, the raw parsed payload, which may be a JSONObject, JSONArray or simple value
		// for the caller to read.
		return result;

	}

}
