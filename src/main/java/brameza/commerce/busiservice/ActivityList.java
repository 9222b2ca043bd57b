/*
 * Looks up attributes of an AllApp constant by its code and builds the list of Function entries
 * for a given school code. Each lookup scans AllApp.values() in declaration order, stops at the
 * first constant whose code matches, and returns an empty string or false when none does.
 * GetAllFuncList builds fresh Function objects on every call and fills a base list that most codes
 * share. It then runs exactly one school-specific branch that adds, removes, renames or reassigns
 * entries. All methods are static, keep no fields and share no state between calls.
 */
package brameza.commerce.busiservice;

import java.util.ArrayList;

import brameza.commerce.utils.AllApp;
import brameza.core.domain.Function;

public class ActivityList {
    public static void InitFunc() {

    }

    /**
     * Returns the GetPackage value of the first constant whose code matches, or an empty string
     * when no constant matches; for example, a code absent from AllApp leaves activityName at ""
     * through every iteration.
     */
    public static String getClassName(String code) {
        String activityName = "";
        // values() hands back a new array on each call, so every lookup pays for one array copy
        // plus a linear scan over all constants.
        AllApp[] Apps = AllApp.values();
        for (AllApp app : Apps) {
            // The constant's code is the receiver, so a null argument only fails to match:
            // equals(null) returns false by contract and the method falls through to its default.
            if (app.GetCode().equals(code)) {
                activityName = (app.GetPackage());
                // Breaking out makes the first constant in declaration order win if two constants
                // ever share a code.
                break;
            } else {
                activityName = "";
            }
        }
        return activityName;
    }

    /**
     * Same scan as getClassName, but returns GetIsOutpackage of the matching constant, and false
     * when nothing matches; a caller cannot tell a missing code from a constant whose flag is
     * false.
     */
    public static boolean getIsOutpackge(String code) {
        boolean isoutpackage = false;
        AllApp[] Apps = AllApp.values();
        for (AllApp app : Apps) {
            if (app.GetCode().equals(code)) {
                isoutpackage = (app.GetIsOutpackage());
                break;
            }
        }
        return isoutpackage;
    }

    /**
     * Returns the display name from GetName for the matching code, or an empty string if no
     * constant matches.
     */
    public static String getFuncName(String code) {
        String funcname = "";
        AllApp[] Apps = AllApp.values();
        for (AllApp app : Apps) {
            if (app.GetCode().equals(code)) {
                funcname = app.GetName();
                break;
            }
        }
        return funcname;
    }

    /**
     * Reads GetPackageName, a different getter from the GetPackage read by getClassName, so the
     * two methods can return different strings for the same code.
     */
    public static String getpackageName(String code) {
        String packagename = "";
        AllApp[] Apps = AllApp.values();
        for (AllApp app : Apps) {
            if (app.GetCode().equals(code)) {
                packagename = app.GetPackageName();
                break;
            }
        }
        return packagename;
    }

    //获取所有功能
    public static ArrayList<Function> GetAllFuncList(String schoolcode) {
        // A new list is built per call and handed to the caller, so the caller may mutate it
        // without affecting later calls.
        ArrayList<Function> funcList = new ArrayList<>();
        // Every entry is constructed up front on each call, before the school code is looked at.
        // Because of this, the setName and setParentID calls in the branches below change only
        // this call's objects, and a rename for one school never carries into a later call for
        // another.
        Function home = new Function(6, 0, AllApp.Home.GetCode(), true, true, false, AllApp.Home.GetIconName(),
                1, "", AllApp.Home.GetName(), false);

        Function AppCenter = new Function(7, 0, AllApp.AppCenter.GetCode(), true, true, false, AllApp.AppCenter.GetIconName(),
                4, "", AllApp.AppCenter.GetName(), false);

        Function card = new Function(1, 0, AllApp.CardManage.GetCode(), true, true, false,
                AllApp.CardManage.GetIconName(), 2, "", AllApp.CardManage.GetName(), false);

        Function pay = new Function(2, 0, AllApp.AutoPay.GetCode(), true, true, false, AllApp.AutoPay.GetIconName(),
                3, "", AllApp.AutoPay.GetName(), false);

        Function notice = new Function(3, 0, AllApp.Notice.GetCode(), true, true, false,
                AllApp.Notice.GetIconName(), 5, "", AllApp.Notice.GetName(), false);

        Function system = new Function(5, 0, AllApp.SystemSet.GetCode(), true, true, false,
                AllApp.SystemSet.GetIconName(), 10, "", AllApp.SystemSet.GetName(), false);

        // From here on most entries pass true in the sixth argument; the top-level entries above
        // and the ones built with AllApp.Home, AppCenter or the around-campus constants pass
        // false.
        Function BasicInfo = new Function(11, 1, AllApp.BasicInfo.GetCode(), true, true, true,
                AllApp.BasicInfo.GetIconName(), 5, "", AllApp.BasicInfo.GetName(), false);

        Function EaccInfo = new Function(12, 1, AllApp.EaccInfo.GetCode(), true, true, true,
                AllApp.EaccInfo.GetIconName(), 5, "", AllApp.EaccInfo.GetName(), false);

        Function TrjnQuery = new Function(13, 1, AllApp.TrjnQuery.GetCode(), true, true, true,
                AllApp.TrjnQuery.GetIconName(), 9, "", AllApp.TrjnQuery.GetName(), false);

        Function Subsidy = new Function(14, 1, AllApp.Subsidy.GetCode(), true, true, true,
                AllApp.Subsidy.GetIconName(), 10, "", AllApp.Subsidy.GetName(), false);

        Function SetCardLost = new Function(15, 1, AllApp.SetCardLost.GetCode(), true, true, true,
                AllApp.SetCardLost.GetIconName(), 11, "", AllApp.SetCardLost.GetName(), false);

        // SetCardUnLost reuses first argument 15 from SetCardLost and passes true as the last
        // argument. It also differs from SetCardLost in the code, icon and name it takes from
        // AllApp.
        Function SetCardUnLost = new Function(15, 1, AllApp.SetCardUnLost.GetCode(), true, true, true,
                AllApp.SetCardUnLost.GetIconName(), 11, "", AllApp.SetCardUnLost.GetName(), true);
        Function Donations = new Function(50, 1, AllApp.DonationSdu.GetCode(), true, true, true,
                AllApp.DonationSdu.GetIconName(), 11, "", AllApp.DonationSdu.GetName(), false);

        Function FixCardNotice = new Function(16, 1, AllApp.FixCardNotice.GetCode(), true, true, false,
                AllApp.FixCardNotice.GetIconName(), 3, "", AllApp.FixCardNotice.GetName(), false);

        Function ChangeQueryPwd = new Function(17, 1, AllApp.ChangeQueryPwd.GetCode(), true, true, true,
                AllApp.ChangeQueryPwd.GetIconName(), 15, "", AllApp.ChangeQueryPwd.GetName(), false);

        // The ninth argument varies in form between entries: empty, a short tag such as "ALL" or
        // "CardInfo", a query string, a relative or absolute address, or a descriptive sentence.
        Function mycardmessage = new Function(19, 1, AllApp.MyCardNews.GetCode(), true, true, true,
                AllApp.MyCardNews.GetIconName(), 14, "ALL", AllApp.MyCardNews.GetName(), false);

        Function myCardInfoNews = new Function(20, 1, AllApp.MyCardInfoNews.GetCode(), true, true, true,
                AllApp.MyCardInfoNews.GetIconName(), 16, "CardInfo", AllApp.MyCardInfoNews.GetName(), false);

        Function myFixCardNews = new Function(21, 1, AllApp.MyFixCardNews.GetCode(), true, true, true,
                AllApp.MyFixCardNews.GetIconName(), 17, "FixCard", AllApp.MyFixCardNews.GetName(), false);

        Function myTrjnNews = new Function(22, 1, AllApp.MyTrjnNews.GetCode(), true, true, true,
                AllApp.MyTrjnNews.GetIconName(), 18, "Trjn", AllApp.MyTrjnNews.GetName(), false);

        Function FreeRice = new Function(10, 1, AllApp.FreeRice.GetCode(), true, true, true,
                AllApp.FreeRice.GetIconName(), 12, "", AllApp.FreeRice.GetName(), false);
        Function NfixCardSub = new Function(50, 1, AllApp.NfixCardSub.GetCode(), true, true, false,
                AllApp.NfixCardSub.GetIconName(), 23, "", AllApp.NfixCardSub.GetName(), false);

        Function Buffet = new Function(11, 1, AllApp.Buffet.GetCode(), true, true, true,
                AllApp.Buffet.GetIconName(), 5, "", AllApp.Buffet.GetName(), false);

        Function FreeWaterSdu = new Function(11, 1, AllApp.FreeWaterSdu.GetCode(), true, true, true,
                AllApp.FreeWaterSdu.GetIconName(), 5, "", AllApp.FreeWaterSdu.GetName(), false);


        Function SerchUser = new Function(66, 1, AllApp.SerchUser.GetCode(), true, true, true,
                AllApp.SerchUser.GetIconName(), 24, "用户信息查询", AllApp.SerchUser.GetName(), true);


        // Entries built with second argument 2 are the ones carrying descriptive sentences or tags
        // in the ninth argument; Transfer is the first of them.
        Function Transfer = new Function(21, 2, AllApp.Transfer.GetCode(), true, true, true,
                AllApp.Transfer.GetIconName(), 7, "可使用绑定的银行卡向校园卡或电子账户转账", AllApp.Transfer.GetName(), false);

        Function power = new Function(23, 2, AllApp.Power.GetCode(), true, true, true,
                AllApp.Power.GetIconName(), 17, "为您的账户交电费", AllApp.Power.GetName(), false);

        Function net = new Function(22, 2, AllApp.Net.GetCode(), true, true, true,
                AllApp.Net.GetIconName(), 15, "为您的账户交网费", AllApp.Net.GetName(), false);

        Function WaterFee = new Function(24, 2, AllApp.WaterFee.GetCode(), true, true, true,
                AllApp.WaterFee.GetIconName(), 15, "为您的账户交水费", AllApp.WaterFee.GetName(), false);

        // UrlJump carries an absolute address in its ninth argument and is added only by the gznu
        // and synedu branches.
        Function UrlJump = new Function(67, 3, AllApp.UrlJump.GetCode(), true, true, false,
                AllApp.UrlJump.GetIconName(), 27, "http://ecard.school.example:8070/Comments/Comments/List?Code=XCXX", AllApp.UrlJump.GetName(), false);
        new Function(87, 1, AllApp.NumbNew.GetCode(), true, true, false,
                AllApp.NumbNew.GetIconName(), 27, "Comments/Comments/list?code=xxyx&needHeader=false", AllApp.NumbNew.GetName(), false);

        Function PublicCommunicationFee = new Function(65, 2, AllApp.PublicCommunicationFee.GetCode(), true, true, true,
                AllApp.PublicCommunicationFee.GetIconName(), 18, "公共通讯缴费", AllApp.PublicCommunicationFee.GetName(), false);

        Function agentFee = new Function(25, 2, AllApp.AgentFee.GetCode(), true, true, true,
                AllApp.AgentFee.GetIconName(), 19, "查看您的所有缴费记录", AllApp.AgentFee.GetName(), false);
        Function paymentQuery = new Function(25, 2, AllApp.PaymentQuerys.GetCode(), true, true, true,
                AllApp.PaymentQuerys.GetIconName(), 19, "查看您的支付平台交易记录", AllApp.PaymentQuerys.GetName(), false);
        Function mobilePayment = new Function(25, 2, AllApp.MobilePayment.GetCode(), true, true, true,
                AllApp.MobilePayment.GetIconName(), 19, "无须pos机，快捷的商户付款", AllApp.MobilePayment.GetName(), false);

        Function PhoneCharge = new Function(84, 2, AllApp.PhoneCharge.GetCode(), true, true, true,
                AllApp.PhoneCharge.GetIconName(), 20, "", AllApp.PhoneCharge.GetName(), false);

        Function CardNotice = new Function(31, 3, AllApp.CardNotice.GetCode(), true, true, false,
                AllApp.CardNotice.GetIconName(), 1, "", AllApp.CardNotice.GetName(), false);

        // CommonNotice, Faq, News and NoticeInform pass query strings of the form
        // sysCode=...&typeCode=..., differing only in typeCode.
        Function CommonNotice = new Function(32, 3, AllApp.CommonNotice.GetCode(), true, true, false,
                AllApp.CommonNotice.GetIconName(), 1, "sysCode=Dreams&typeCode=CommonNotice", AllApp.CommonNotice.GetName(), false);

        Function mymessage = new Function(33, 3, AllApp.MyNews.GetCode(), true, true, true,
                AllApp.MyNews.GetIconName(), 20, "", AllApp.MyNews.GetName(), false);

        Function StatisticalAnalysis = new Function(34, 3, AllApp.StatisticalAnalysis.GetCode(), true, true, true, AllApp.StatisticalAnalysis.GetIconName(),
                21, "", AllApp.StatisticalAnalysis.GetName(), true);

        Function GradesQuery = new Function(35, 3, AllApp.GradesQueryActivity.GetCode(), true, true, true,
                AllApp.GradesQueryActivity.GetIconName(), 22, "", AllApp.GradesQueryActivity.GetName(), false);

        Function Faq = new Function(36, 3, AllApp.Faq.GetCode(), true, true, false,
                AllApp.Faq.GetIconName(), 17, "sysCode=Dreams&typeCode=Faq", AllApp.Faq.GetName(), false);

        Function AttendQuery = new Function(49, 3, AllApp.AttendQuery.GetCode(), true, true, true,
                AllApp.AttendQuery.GetIconName(), 23, "", AllApp.AttendQuery.GetName(), false);

        Function Feelist = new Function(50, 3, AllApp.FeeList.GetCode(), true, true, true,
                AllApp.FeeList.GetIconName(), 11, "", AllApp.FeeList.GetName(), false);

        Function FeeOrders = new Function(50, 3, AllApp.FeeOrders.GetCode(), true, true, true,
                AllApp.FeeOrders.GetIconName(), 11, "", AllApp.FeeOrders.GetName(), false);

        Function News = new Function(50, 3, AllApp.News.GetCode(), true, true, false,
                AllApp.News.GetIconName(), 24, "sysCode=Dreams&typeCode=XWW", AllApp.News.GetName(), false);

        Function NoticeInform = new Function(51, 3, AllApp.NoticeInform.GetCode(), true, true, false,
                AllApp.NoticeInform.GetIconName(), 25, "sysCode=Dreams&typeCode=NewsNotice", AllApp.NoticeInform.GetName(), false);

        Function OASystem = new Function(52, 3, AllApp.OASystem.GetCode(), true, true, true,
                AllApp.OASystem.GetIconName(), 26, "", AllApp.OASystem.GetName(), false);

        new Function(41, 4, AllApp.AroundShops.GetCode(), true, true, false,
                AllApp.AroundShops.GetIconName(), 1, "", AllApp.AroundShops.GetName(), false);
        new Function(42, 4, AllApp.AroundHotels.GetCode(), true, true, false,
                AllApp.AroundHotels.GetIconName(), 2, "", AllApp.AroundHotels.GetName(), false);
        Function aroundBuses = new Function(43, 4, AllApp.AroundBuses.GetCode(), true, true, false,
                AllApp.AroundBuses.GetIconName(), 3, "", AllApp.AroundBuses.GetName(), false);
        new Function(44, 4, AllApp.AroundFoods.GetCode(), true, true, false,
                AllApp.AroundFoods.GetIconName(), 4, "", AllApp.AroundFoods.GetName(), false);
        Function aroundShopsnew = new Function(46, 4, AllApp.AroundShopsnew.GetCode(), true, true, false,
                AllApp.AroundShopsnew.GetIconName(), 1, "Merchant", AllApp.AroundShopsnew.GetName(), false);
        Function aroundHotelsnew = new Function(47, 4, AllApp.AroundHotelsnew.GetCode(), true, true, false,
                AllApp.AroundHotelsnew.GetIconName(), 2, "Hotel", AllApp.AroundHotelsnew.GetName(), false);
        Function aroundFoodsnew = new Function(48, 4, AllApp.AroundFoodsnew.GetCode(), true, true, false,
                AllApp.AroundFoodsnew.GetIconName(), 4, "Food", AllApp.AroundFoodsnew.GetName(), false);

        // SchNavigation, OAOffice, ElecLibrary, MoveEducation and FinanceApp pass 7 as the second
        // argument, the same value AppCenter uses as its first argument. The hbue branch later
        // sets 7 on net and card through setParentID.
        Function SchNavigation = new Function(53, 7, AllApp.SchNavigation.GetCode(), true, true, false,
                AllApp.SchNavigation.GetIconName(), 5, "", AllApp.SchNavigation.GetName(), false);

        new Function(54, 6, AllApp.MyFinanceInform.GetCode(), true, true, false,
                AllApp.MyFinanceInform.GetIconName(), 2, "", AllApp.MyFinanceInform.GetName(), false);

        new Function(55, 6, AllApp.MySyllabus.GetCode(), true, true, false,
                AllApp.MySyllabus.GetIconName(), 3, "", AllApp.MySyllabus.GetName(), false);

        Function OAOffice = new Function(56, 7, AllApp.OAOffice.GetCode(), true, true, false,
                AllApp.OAOffice.GetIconName(), 1, "", AllApp.OAOffice.GetName(), false);

        Function ElecLibrary = new Function(57, 7, AllApp.ElecLibrary.GetCode(), true, true, false,
                AllApp.ElecLibrary.GetIconName(), 2, "", AllApp.ElecLibrary.GetName(), false);

        Function MoveEducation = new Function(58, 7, AllApp.MoveEducation.GetCode(), true, true, false,
                AllApp.MoveEducation.GetIconName(), 3, "", AllApp.MoveEducation.GetName(), false);

        Function FinanceApp = new Function(59, 7, AllApp.FinanceApp.GetCode(), true, true, false,
                AllApp.FinanceApp.GetIconName(), 4, "", AllApp.FinanceApp.GetName(), false);

        // The entries from AboutUs to appPlatform share second argument 5 and use odd ordering
        // values from 1 to 15. Only SelectSchool, which is added by the synedu branch alone, takes
        // 3.
        Function AboutUs = new Function(68, 5, AllApp.AboutUs.GetCode(), true, true, false,
                AllApp.AboutUs.GetIconName(), 1, "", AllApp.AboutUs.GetName(), false);
        Function SelectSchool = new Function(69, 5, AllApp.SelectSchool.GetCode(), true, true, false,
                AllApp.SelectSchool.GetIconName(), 3, "", AllApp.SelectSchool.GetName(), false);
        Function ExchageAcc = new Function(70, 5, AllApp.ExchageAcc.GetCode(), true, true, true,
                AllApp.ExchageAcc.GetIconName(), 5, "", AllApp.ExchageAcc.GetName(), false);
        Function ModifySPwd = new Function(71, 5, AllApp.ModifySPwd.GetCode(), true, true, true,
                AllApp.ModifySPwd.GetIconName(), 7, "", AllApp.ModifySPwd.GetName(), false);
        Function ChangeTel = new Function(72, 5, AllApp.ChangeTel.GetCode(), true, true, true,
                AllApp.ChangeTel.GetIconName(), 9, "", AllApp.ChangeTel.GetName(), false);
        Function QuestionAndFeedback = new Function(73, 5, AllApp.QuestionAndFeedback.GetCode(), true, true, false,
                AllApp.QuestionAndFeedback.GetIconName(), 11, "", AllApp.QuestionAndFeedback.GetName(), false);
        Function SetIP = new Function(74, 5, AllApp.SetIP.GetCode(), true, true, false,
                AllApp.SetIP.GetIconName(), 13, "", AllApp.SetIP.GetName(), false);
        Function appPlatform = new Function(75, 5, AllApp.AppPlatform.GetCode(), true, true, false,
                AllApp.AppPlatform.GetIconName(), 15, "", AllApp.AppPlatform.GetName(), false);

        // The second argument 59 equals FinanceApp's first argument. The hbue branch gives Feelist
        // and FeeOrders the same "59" through setParentID.
        Function TeacherSalary = new Function(61, 59, AllApp.TeacherSalary.GetCode(), true, true, true, AllApp.TeacherSalary.GetIconName(), 1, "", AllApp.TeacherSalary.GetName(), false);

        // These three pass 57, which equals ElecLibrary's first argument, and take ordering values
        // 1 to 3.
        Function MyBorrow = new Function(62, 57, AllApp.MyBorrow.GetCode(), true, true, true, AllApp.MyBorrow.GetIconName(), 1, "", AllApp.MyBorrow.GetName(), false);
        Function QuerySubscribe = new Function(63, 57, AllApp.QuerySubscribe.GetCode(), true, true, true, AllApp.QuerySubscribe.GetIconName(), 2, "", AllApp.QuerySubscribe.GetName(), false);
        Function MyHoldeBook = new Function(64, 57, AllApp.MyHoldeBook.GetCode(), true, true, true, AllApp.MyHoldeBook.GetIconName(), 3, "", AllApp.MyHoldeBook.GetName(), false);

        Function campusArround = new Function(4, 3, AllApp.CampusAround.GetCode(), true, true, false,
                AllApp.CampusAround.GetIconName(), 6, "", AllApp.CampusAround.GetName(), false);

        // These eleven entries pass 56, which equals OAOffice's first argument, with ordering
        // values 1 to 11 and a lowercase tag in the ninth argument. Only the hbue branch adds
        // them.
        Function Todo = new Function(76, 56, AllApp.Todo.GetCode(), true, true, true, AllApp.Todo.GetIconName(), 1, "todo", AllApp.Todo.GetName(), false);
        Function Mail = new Function(77, 56, AllApp.Mail.GetCode(), true, true, true, AllApp.Mail.GetIconName(), 2, "mail", AllApp.Mail.GetName(), false);
        Function Calendar = new Function(78, 56, AllApp.Calendar.GetCode(), true, true, true, AllApp.Calendar.GetIconName(), 3, "calendar", AllApp.Calendar.GetName(), false);
        Function Bulletin = new Function(79, 56, AllApp.Bulletin.GetCode(), true, true, true, AllApp.Bulletin.GetIconName(), 4, "bulletin", AllApp.Bulletin.GetName(), false);
        Function Xxwj = new Function(80, 56, AllApp.Xxwj.GetCode(), true, true, true, AllApp.Xxwj.GetIconName(), 5, "xxwj", AllApp.Xxwj.GetName(), false);
        Function Dispatch = new Function(81, 56, AllApp.Dispatch.GetCode(), true, true, true, AllApp.Dispatch.GetIconName(), 6, "dispatch", AllApp.Dispatch.GetName(), false);
        Function Shouwen = new Function(82, 56, AllApp.Shouwen.GetCode(), true, true, true, AllApp.Shouwen.GetIconName(), 7, "shouwen", AllApp.Shouwen.GetName(), false);
        Function Dbgl = new Function(83, 56, AllApp.Dbgl.GetCode(), true, true, true, AllApp.Dbgl.GetIconName(), 8, "dbgl", AllApp.Dbgl.GetName(), false);
        Function Personaladd = new Function(84, 56, AllApp.Personaladd.GetCode(), true, true, true, AllApp.Personaladd.GetIconName(), 9, "personaladd", AllApp.Personaladd.GetName(), false);
        Function Publicadd = new Function(85, 56, AllApp.Publicadd.GetCode(), true, true, true, AllApp.Publicadd.GetIconName(), 10, "publicadd", AllApp.Publicadd.GetName(), false);
        Function Systemadd = new Function(86, 56, AllApp.Systemadd.GetCode(), true, true, true, AllApp.Systemadd.GetIconName(), 11, "systemadd", AllApp.Systemadd.GetName(), false);

        new Function(60, 7, AllApp.JumpFragment.GetCode(), true, true, false,
                AllApp.JumpFragment.GetIconName(), 4, "", AllApp.JumpFragment.GetName(), false);

        // Because equalsIgnoreCase is called on schoolcode, a null school code throws
        // NullPointerException here, so callers must pass a non-null value. Matching ignores case,
        // so "HBUE" also skips this block.
        if (!schoolcode.equalsIgnoreCase("hbue")) {
            // Every school except hbue starts with these seven entries. Later branches may remove
            // campusArround and the around-campus entries only because they were put in here.
            funcList.add(card);
            funcList.add(pay);
            funcList.add(campusArround);
            funcList.add(aroundBuses);
            funcList.add(aroundFoodsnew);
            funcList.add(aroundHotelsnew);
            funcList.add(aroundShopsnew);
        }
        // This base list is added for every school code, hbue included, and its order of adds
        // becomes the order of the returned list.
        funcList.add(notice);
        funcList.add(system);

        funcList.add(CardNotice);
        funcList.add(FixCardNotice);
        funcList.add(BasicInfo);
        funcList.add(EaccInfo);

        funcList.add(Transfer);
        funcList.add(SetCardLost);
        funcList.add(Subsidy);
        funcList.add(TrjnQuery);
        funcList.add(ChangeQueryPwd);

        funcList.add(mycardmessage);
        funcList.add(SetCardUnLost);
        funcList.add(StatisticalAnalysis);

        funcList.add(AboutUs);
        funcList.add(ExchageAcc);
        funcList.add(ModifySPwd);
        funcList.add(ChangeTel);
        funcList.add(QuestionAndFeedback);
        funcList.add(SetIP);
        funcList.add(appPlatform);

        // Only one branch of this else-if chain runs, the first whose test matches, compared
        // case-insensitively. Codes matching no test reach the final else, which adds the largest
        // set.
        if (schoolcode.equalsIgnoreCase("xiada")) {
            // ArrayList.remove(Object) drops the first element equal to the argument and does
            // nothing if it is absent. xiada is not hbue, so campusArround was added above and is
            // taken out here.
            funcList.remove(campusArround);
            funcList.add(Faq);
            funcList.add(FreeRice);
            funcList.add(power);
        } else if (schoolcode.equalsIgnoreCase("tongji")) {
            funcList.add(power);
            funcList.add(OASystem);
            funcList.add(mobilePayment);
            funcList.add(agentFee);
        } else if (schoolcode.equalsIgnoreCase("nuist")) {
            funcList.add(Faq);
            funcList.add(GradesQuery);
        } else if (schoolcode.equalsIgnoreCase("njmu")) {
            funcList.add(Faq);
            // SetCardUnLost came from the base list; njmu is the only branch that removes it.
            funcList.remove(SetCardUnLost);
            funcList.add(power);
            funcList.add(net);
            funcList.add(WaterFee);
            funcList.add(CommonNotice);
            funcList.add(mymessage);
        } else if (schoolcode.equalsIgnoreCase("nankai")) {
            funcList.add(net);
            funcList.add(CommonNotice);
            funcList.add(mymessage);

            // Removing after the adds is harmless because the removed entry was never among the
            // ones this branch adds.
            funcList.remove(campusArround);
        } else if (schoolcode.equalsIgnoreCase("sdu")) {
            funcList.add(Faq);
            funcList.add(CommonNotice);
            funcList.add(mymessage);
            funcList.add(power);
            funcList.add(net);
            funcList.add(Buffet);
            funcList.add(FreeWaterSdu);
            funcList.add(Donations);
        } else if (schoolcode.equalsIgnoreCase("hnu")) {
            funcList.add(Faq);
            funcList.add(CommonNotice);
        } else if (schoolcode.equalsIgnoreCase("hebut")) {
            funcList.add(Faq);
            funcList.add(CommonNotice);
            funcList.add(mymessage);
            funcList.add(net);
            funcList.add(agentFee);
            funcList.add(mobilePayment);
            funcList.add(SerchUser);

        } else if (schoolcode.equalsIgnoreCase("utsz")) {
            // Codes whose branch adds nothing, such as tlu, scse, gdfs or znufe further down,
            // return the base list exactly as built above.
            funcList.add(Faq);
        } else if (schoolcode.equalsIgnoreCase("zju")) {
            funcList.add(PublicCommunicationFee);
            // FixCardNotice is already in the list from the base adds. The list holds the same
            // object, so the new name shows up in the returned list without re-adding it.
            FixCardNotice.setName("丢拾卡信息");
            funcList.add(net);
            // zju removes eight entries the earlier blocks added: the four around-campus entries,
            // StatisticalAnalysis, CardNotice, EaccInfo and Subsidy. Each removal finds its entry
            // because zju is not hbue.
            funcList.remove(StatisticalAnalysis);
            funcList.remove(CardNotice);
            funcList.remove(aroundBuses);
            funcList.remove(aroundFoodsnew);
            funcList.remove(aroundHotelsnew);
            funcList.remove(aroundShopsnew);
            funcList.remove(EaccInfo);
            funcList.remove(Subsidy);
            funcList.add(mobilePayment);
        } else if (schoolcode.equalsIgnoreCase("nankai")) {
            funcList.add(net);
        } else if (schoolcode.equalsIgnoreCase("tlu")) {

        } else if (schoolcode.equalsIgnoreCase("wit")) {
            funcList.add(net);
            funcList.add(Faq);
            funcList.add(CommonNotice);
        } else if (schoolcode.equalsIgnoreCase("git")) {
            funcList.add(Faq);
            funcList.add(power);
            funcList.add(net);
            funcList.add(AttendQuery);
        } else if (schoolcode.equalsIgnoreCase("gznu")) {
            funcList.remove(campusArround);
            funcList.add(power);
            funcList.add(UrlJump);
        } else if (schoolcode.equalsIgnoreCase("scse") || schoolcode.equalsIgnoreCase("gdfs")) {

        } else if (schoolcode.equalsIgnoreCase("hbue")) {
            // hbue skipped the first block, so card is not yet in the list. It is renamed, given a
            // new icon and reassigned here before it is added at the card add below. FixCardNotice
            // was added with the base list and is changed in place.
            net.setParentID("7");
            card.setParentID("7");
            card.setName("一卡通应用");
            card.setIconName("tab_icon_yktyy");
            FixCardNotice.setParentID("3");
            Feelist.setParentID("59");
            FeeOrders.setParentID("59");


            // For hbue these entries follow the base list, so home and AppCenter come after the
            // settings entries in list order, whatever their own ordering arguments say.
            funcList.add(home);
            funcList.add(AppCenter);
            funcList.add(CommonNotice);
            funcList.add(net);
            funcList.add(card);
            funcList.add(News);
            funcList.add(NoticeInform);
            funcList.add(OASystem);
            funcList.add(ElecLibrary);
            funcList.add(MyBorrow);
            funcList.add(QuerySubscribe);
            funcList.add(MyHoldeBook);
            funcList.add(MoveEducation);
            funcList.add(FinanceApp);
            funcList.add(TeacherSalary);


            // Feelist and FeeOrders now carry parent "59" from the setters above, tying them to
            // the same value TeacherSalary was built with.
            funcList.add(Feelist);
            funcList.add(FeeOrders);
            funcList.add(SchNavigation);
            funcList.add(mobilePayment);
            funcList.add(OAOffice);


            funcList.add(Todo);
            funcList.add(Mail);
            funcList.add(Calendar);
            funcList.add(Bulletin);
            funcList.add(Xxwj);

            funcList.add(Dispatch);
            funcList.add(Shouwen);
            funcList.add(Dbgl);
            funcList.add(Personaladd);
            funcList.add(Publicadd);
            funcList.add(Systemadd);
        } else if (schoolcode.equalsIgnoreCase("SJTU")) {
            funcList.add(Faq);
            funcList.add(power);
            funcList.remove(campusArround);
        } else if (schoolcode.equalsIgnoreCase("znufe")) {

        } else if (schoolcode.equalsIgnoreCase("SDWFVC")) {
            funcList.add(net);
        } else if (schoolcode.equalsIgnoreCase("SDZY")) {
            // Transfer is already in the base list, and ArrayList keeps duplicates, so for SDZY
            // the returned list holds the same Transfer object twice.
            funcList.add(Transfer);
        } else if (schoolcode.equalsIgnoreCase("csu") || schoolcode.equalsIgnoreCase("whovc")) {

        } else if (schoolcode.equalsIgnoreCase("jsyzsx")) {
            // clear() discards the base list and the first block's entries, leaving exactly the
            // seven entries added below for this school.
            funcList.clear();
            funcList.add(card);
            funcList.add(pay);

            funcList.add(BasicInfo);
            funcList.add(TrjnQuery);
            funcList.add(ChangeQueryPwd);
            funcList.add(SetCardLost);
            funcList.add(Transfer);

        } else if (schoolcode.equalsIgnoreCase("cnccdc")) {
            // Builds the same seven entries as jsyzsx; the only difference is the new name given
            // to SetCardLost before it is added.
            funcList.clear();
            funcList.add(card);
            funcList.add(pay);

            funcList.add(BasicInfo);
            funcList.add(TrjnQuery);
            funcList.add(ChangeQueryPwd);
            SetCardLost.setName("园区卡挂失");
            funcList.add(SetCardLost);

            funcList.add(Transfer);
        } else if (schoolcode.equalsIgnoreCase("ysu")) {
            // ysu adds only mymessage on top of the base list.
            funcList.add(mymessage);
        } else if (schoolcode.equalsIgnoreCase("xjtu")) {

        } else if (schoolcode.equalsIgnoreCase("hubu")) {
            funcList.add(net);
        } else if (schoolcode.equalsIgnoreCase("cysz")) {

        } else if (schoolcode.equalsIgnoreCase("hfut") || schoolcode.equalsIgnoreCase("chnu")) {

        } else if (schoolcode.equalsIgnoreCase("cqu")) {
            // The removal works because cqu is not hbue, so campusArround is present; the three
            // adds then follow the base entries.
            funcList.remove(campusArround);
            funcList.add(Faq);
            funcList.add(power);
            funcList.add(net);
        } else if (schoolcode.equalsIgnoreCase("hfut")) {

        } else if (schoolcode.equalsIgnoreCase("synedu")) {
            funcList.add(Faq);
            funcList.add(CommonNotice);
            funcList.add(mymessage);
            funcList.add(myCardInfoNews);
            funcList.add(myFixCardNews);
            funcList.add(myTrjnNews);
            funcList.add(power);
            funcList.add(net);
            funcList.add(agentFee);
            funcList.add(paymentQuery);
            funcList.add(WaterFee);
            funcList.add(UrlJump);

            // synedu is the only branch that adds SelectSchool.
            funcList.add(SelectSchool);
        } else {
            // Any school code not matched above ends up here and gets 27 entries on top of the
            // base list, among them AppCenter, SerchUser and the library entries that the hbue
            // branch also uses.
            funcList.add(Faq);
            funcList.add(CommonNotice);
            funcList.add(mymessage);
            funcList.add(myCardInfoNews);
            funcList.add(myFixCardNews);
            funcList.add(myTrjnNews);
            funcList.add(power);
            funcList.add(net);
            funcList.add(agentFee);
            funcList.add(paymentQuery);
            funcList.add(News);
            funcList.add(NoticeInform);
            funcList.add(FreeRice);
            funcList.add(mobilePayment);
            funcList.add(AttendQuery);
            funcList.add(Donations);
            funcList.add(WaterFee);
            funcList.add(NfixCardSub);
            funcList.add(Feelist);
            funcList.add(OASystem);
            funcList.add(SerchUser);
            funcList.add(AppCenter);
            funcList.add(ElecLibrary);
            funcList.add(MyBorrow);
            funcList.add(QuerySubscribe);
            funcList.add(MyHoldeBook);
            funcList.add(PhoneCharge);
        }
        // The list is returned in insertion order as adjusted by the branch, with no sorting by
        // the ordering arguments passed to the constructors.
        return funcList;
    }
}
