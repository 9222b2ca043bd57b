/*
 * Holds relative service paths for the Account, Card, System, SynNotice and SynPay areas as public
 * static fields; they are not final, so any code can reassign them at runtime.
 */
package brameza.core.utils;

public abstract class BasicUrl {
	public static  String SIGNTYPE = "Account/GetSignType";

	public static  String SIGNIN = "Account/SignIn";

	public static  String GETCARDINFO = "Card/GetCardInfo";

	public static  String GETMYPHOTO = "Card/GetMyPhoto";

	public static  String GETSUBSIDYTRJN = "Card/GetAllSubsidyTrjn";

	public static  String SETCARDLOST = "Card/SetCardLost";

	public static  String SETCARDUNLOST = "Card/SetCardUnLost";

	public static  String GETABOUTUS = "System/GetCopyrightContact";

	public static  String GETNFIXCARD = "SynNotice/GetNFixCardList";

	public static  String GETPAYMENTQUERY = "SynPay/GetMyOrderLists";

}
