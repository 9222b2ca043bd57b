/*
 * Fixed catalog of app functions; each constant holds a server code, a display name, an icon
 * resource name and a target activity class name. The four-argument constructor turns a short
 * activity name into a full class name, or leaves it empty, and delegates to the six-argument one.
 * The constant name and the code can differ, so server codes must be matched against GetCode, not
 * name().
 */
package brameza.commerce.utils;

/**
 * 所有功能：功能代码、名称、图标名、打开的 Activity。
 * 功能代码与服务器 Function 表的 Code 相同；没有本地页面的功能打开 BlankActivity，
 * 校外应用（IsOutpackage）按包名启动。
 */
public enum AllApp {
	/**
	 * Several constants share one activity, here JumpFragmentActivity, so the class name alone
	 * cannot identify the function; only the code tells them apart.
	 */
	Home("Home", "首页", "app_home", "JumpFragmentActivity"),
	AppCenter("AppCenter", "应用中心", "app_appcenter", "JumpFragmentActivity"),
	CardManage("CardManage", "卡片管理", "app_cardmanage", "JumpFragmentActivity"),
	AutoPay("AutoPay", "自助缴费", "app_autopay", "JumpFragmentActivity"),
	Notice("Notice", "信息查询", "app_notice", "JumpFragmentActivity"),
	SystemSet("SystemSet", "设置", "app_systemset", "JumpFragmentActivity"),
	CampusAround("CampusAround", "校园周边", "app_campusaround", "JumpFragmentActivity"),
	OAOffice("OAOffice", "移动办公", "app_oaoffice", "JumpFragmentActivity"),
	ElecLibrary("ElecLibrary", "图书馆", "app_eleclibrary", "JumpFragmentActivity"),
	FinanceApp("FinanceApp", "财务应用", "app_financeapp", "JumpFragmentActivity"),
	/**
	 * Buffet, NumbNew, MyFinanceInform, LibAccount and ExchageAcc are also built with an empty
	 * activity, so GetPackage returns "" for each of them.
	 */
	MoveEducation("MoveEducation", "移动教学", "app_moveeducation", ""),
	/**
	 * The only constant built with the six-argument constructor. Its packageStr is "",
	 * isOutpackage is true, and GetPackageName supplies the package to launch, so it is opened by
	 * package rather than by class.
	 */
	SchNavigation("SchNavigation", "校园导航", "app_schnavigation", "", true, "brameza.schnavigation"),
	JumpFragment("JumpFragment", "功能列表", "app_jumpfragment", "JumpFragmentActivity"),
	BasicInfo("BasicInfo", "基本信息", "app_basicinfo", "BasicInfoActivity"),
	EaccInfo("EaccInfo", "电子账户", "app_eaccinfo", "EaccInfoActivity"),
	TrjnQuery("TrjnQuery", "交易查询", "app_trjnquery", "TrjnQueryActivity"),
	/**
	 * The code differs from the constant name: Subsidy answers to "AllSubsidyTrjn". FixCardNotice,
	 * ChangeQueryPwd, Transfer and UrlJump below do the same, so valueOf on a server code throws
	 * for these.
	 */
	Subsidy("AllSubsidyTrjn", "补助查询", "app_subsidy", "AllSubsidyTrjn_ContentActivity"),
	SetCardLost("SetCardLost", "挂失", "app_setcardlost", "ReportLossActivity"),
	SetCardUnLost("SetCardUnLost", "解挂", "app_setcardunlost", "HangingSolutionsActivity"),
	FixCardNotice("NfixCard_Content", "拾卡信息", "app_fixcardnotice", "NfixCard_ContentActivity"),
	ChangeQueryPwd("ModifyPwd", "修改查询密码", "app_changequerypwd", "ModifyPwdActivity"),
	/**
	 * These four message constants all open MyCardMessageActivity; only their codes say which list
	 * is wanted.
	 */
	MyCardNews("MyCardNews", "我的消息", "app_mycardnews", "MyCardMessageActivity"),
	MyCardInfoNews("MyCardInfoNews", "卡务消息", "app_mycardinfonews", "MyCardMessageActivity"),
	MyFixCardNews("MyFixCardNews", "拾卡消息", "app_myfixcardnews", "MyCardMessageActivity"),
	MyTrjnNews("MyTrjnNews", "交易消息", "app_mytrjnnews", "MyCardMessageActivity"),
	FreeRice("FreeRice", "免费米饭", "app_freerice", "FreeRiceActivity"),
	Buffet("Buffet", "自助餐", "app_buffet", ""),
	FreeWaterSdu("FreeWaterSdu", "免费热水", "app_freewatersdu", "FreeWaterSduActivity"),
	DonationSdu("DonationSdu", "爱心捐赠", "app_donationsdu", "DonationsActivity"),
	NfixCardSub("NfixCardSub", "拾卡登记", "app_nfixcardsub", "NfixCard_SubmitActivity"),
	SerchUser("SerchUser", "用户信息查询", "app_serchuser", "SerchUserActivity"),
	NumbNew("NumbNew", "留言板", "app_numbnew", ""),
	Transfer("TransferRecharge", "圈存转账", "app_transfer", "TransferRechargeActivity"),
	TransferRechargeNew("TransferRechargeNew", "圈存转账", "app_transferrechargenew", "TransferRechargeNewActivity"),
	Net("Net", "网费", "app_net", "NetActivity"),
	Power("Power", "电费", "app_power", "PowerActivity"),
	PowerFare("PowerFare", "电费", "app_powerfare", "PowerFareActivity"),
	WaterFee("WaterFee", "水费", "app_waterfee", "WaterActivity"),
	AgentFee("AgentFee", "代缴费", "app_agentfee", "AgentFeeActivity"),
	PaymentQuerys("PaymentQuerys", "支付记录", "app_paymentquerys", "PaymentQuerysActivity"),
	MobilePayment("MobilePayment", "商户支付", "app_mobilepayment", "MobilePaymentActivity"),
	PublicCommunicationFee("PublicCommunicationFee", "公共通讯费", "app_publiccommunicationfee", "PublicCommunicationFeeActivity"),
	PhoneCharge("PhoneCharge", "话费充值", "app_phonecharge", "PhoneChargeActivity"),
	CardNotice("CardNotice", "卡务公告", "app_cardnotice", "CardNotificationActivity"),
	CommonNotice("CommonNotice", "通知公告", "app_commonnotice", "CommonInfomationActivity"),
	Faq("Faq", "常见问题", "app_faq", "CommonInfomationActivity"),
	MyNews("MyNews", "我的信息", "app_mynews", "MyNewsActivity"),
	StatisticalAnalysis("StatisticalAnalysis", "统计分析", "app_statisticalanalysis", "StatisticalAnalysisActivity"),
	GradesQueryActivity("GradesQueryActivity", "成绩查询", "app_gradesqueryactivity", "GradesQueryActivity"),
	AttendQuery("AttendQuery", "考勤查询", "app_attendquery", "AttendQueryActivity"),
	FeeList("FeeList", "欠费查询", "app_feelist", "FeeListActivity"),
	FeeOrders("FeeOrders", "缴费订单", "app_feeorders", "FeeOrdersActivity"),
	News("News", "新闻", "app_news", "NewsNoticeActivity"),
	NoticeInform("NoticeInform", "通知", "app_noticeinform", "NewsNoticeActivity"),
	OASystem("OASystem", "OA任务", "app_oasystem", "OASystemActivity"),
	UrlJump("URLJump", "网页", "app_urljump", "UrlJumpNoDNActivity"),
	AroundShops("AroundShops", "周边商店", "app_aroundshops", "AroundShopsActivity"),
	AroundHotels("AroundHotels", "周边酒店", "app_aroundhotels", "AroundHotelsActivity"),
	AroundBuses("AroundBuses", "校车", "app_aroundbuses", "AroundBusActivity"),
	AroundFoods("AroundFoods", "周边美食", "app_aroundfoods", "AroundFoodsActivity"),
	AroundShopsnew("AroundShopsnew", "周边商店", "app_aroundshopsnew", "AroundFoHoShopnewActivity"),
	AroundHotelsnew("AroundHotelsnew", "周边酒店", "app_aroundhotelsnew", "AroundFoHoShopnewActivity"),
	AroundFoodsnew("AroundFoodsnew", "周边美食", "app_aroundfoodsnew", "AroundFoHoShopnewActivity"),
	MyFinanceInform("MyFinanceInform", "财务信息", "app_myfinanceinform", ""),
	/**
	 * Activity names must match the real class names exactly, as in MySyllabusActivitys or
	 * MyHoldBookActivity for MyHoldeBook; a mismatch surfaces only when the class is looked up.
	 */
	MySyllabus("MySyllabus", "我的课表", "app_mysyllabus", "MySyllabusActivitys"),
	MyBorrow("MyBorrow", "我的借阅", "app_myborrow", "MyBorrowActivity"),
	QuerySubscribe("QuerySubscribe", "图书查询", "app_querysubscribe", "QuerySubscribeActivity"),
	MyHoldeBook("MyHoldeBook", "我的预约", "app_myholdebook", "MyHoldBookActivity"),
	LibAccount("LibAccount", "图书馆账户", "app_libaccount", ""),
	TeacherSalary("TeacherSalary", "工资查询", "app_teachersalary", "TeacherSalaryActivity"),
	AboutUs("AboutUs", "关于我们", "app_aboutus", "AboutUsActivity"),
	SelectSchool("SelectSchool", "选择学校", "app_selectschool", "SelectSchoolActivity"),
	ExchageAcc("ExchageAcc", "切换账号", "app_exchageacc", ""),
	ModifySPwd("ModifySPwd", "修改登录密码", "app_modifyspwd", "ModifySPwdActivity"),
	ChangeTel("ChangeTel", "修改手机号", "app_changetel", "ChangeTelActivity"),
	QuestionAndFeedback("QuestionAndFeedback", "意见反馈", "app_questionandfeedback", "QuestionAndFeedbackActivity"),
	SetIP("SetIP", "设置服务器", "app_setip", "SetIPActivity"),
	AppPlatform("AppPlatform", "应用平台", "app_appplatform", "JumpFragmentActivity"),
	Todo("Todo", "待办事项", "app_todo", "OASystemSActivity"),
	Mail("Mail", "邮件", "app_mail", "OASystemSActivity"),
	Calendar("Calendar", "日程", "app_calendar", "OASystemSActivity"),
	Bulletin("Bulletin", "公告", "app_bulletin", "OASystemSActivity"),
	Xxwj("Xxwj", "学习文件", "app_xxwj", "OASystemSActivity"),
	Dispatch("Dispatch", "发文", "app_dispatch", "OASystemSActivity"),
	Shouwen("Shouwen", "收文", "app_shouwen", "OASystemSActivity"),
	Dbgl("Dbgl", "督办管理", "app_dbgl", "OASystemSActivity"),
	Personaladd("Personaladd", "个人通讯录", "app_personaladd", "OASystemSActivity"),
	Publicadd("Publicadd", "公共通讯录", "app_publicadd", "OASystemSActivity"),
	Systemadd("Systemadd", "系统通讯录", "app_systemadd", "OASystemSActivity"),
	/**
	 * values() follows declaration order, so iterating it always reaches AddItem last.
	 */
	AddItem("AddItem", "添加", "app_additem", "AddItemActivity");

	/**
	 * All six fields are final, so each constant's data is fixed once the enum is initialized.
	 */
	private final String code;
	private final String name;
	private final String iconName;
	private final String packageStr;
	private final boolean isOutpackage;
	private final String packageName;

	/** activity 为 activity 包中的类名，空串表示没有本地页面 */
	AllApp(String code, String name, String iconName, String activity) {
		// this(...) must be the first statement, so the empty check is written inline. "" stays
		// empty, while "NetActivity" becomes Const.PackageStr + ".activity.NetActivity". Every
		// constant built this way gets isOutpackage false and an empty packageName.
		this(code, name, iconName, activity.length() == 0 ? "" : Const.PackageStr + ".activity." + activity, false, "");
	}

	/**
	 * Takes packageStr exactly as given, with no prefix added, so it must be a full class name or
	 * empty.
	 */
	AllApp(String code, String name, String iconName, String packageStr, boolean isOutpackage, String packageName) {
		this.code = code;
		this.name = name;
		this.iconName = iconName;
		this.packageStr = packageStr;
		this.isOutpackage = isOutpackage;
		this.packageName = packageName;
	}

	public String GetCode() {
		return code;
	}

	public String GetName() {
		return name;
	}

	public String GetIconName() {
		return iconName;
	}

	/** 页面的完整类名，没有本地页面时为空串 */
	public String GetPackage() {
		return packageStr;
	}

	/**
	 * Among the current constants, this is true only for SchNavigation.
	 */
	public boolean GetIsOutpackage() {
		return isOutpackage;
	}

	/** 校外应用的包名 */
	public String GetPackageName() {
		return packageName;
	}
}
