/*
 * Holds endpoint URLs for a cloud platform and a meal-ordering backend on top of BaseService; it
 * defines no request methods, only these strings and a constructor that passes its arguments to
 * the base class.
 */
package brameza.core.yptservice;

import android.content.Context;

import brameza.core.service.BaseService;

public class BasicInfoService extends BaseService {

	/**
	 * Field initializers run after super(serverUrl, context) returns, so these read whatever
	 * inherited serverUrl the BaseService constructor leaves, not the constructor parameter
	 * directly.
	 */
	final private String GetSchList = serverUrl + "/Api/CloudPlatform/GetSchList";
	final private String PushSk = serverUrl + "/Api/CloudPlatform/PushSk";
	final private String GetCampusList = serverUrl + "/Api/CloudPlatform/GetCampusList";
	final private String CloudLogin = serverUrl + "/Api/CloudPlatform/CloudLogin";
	final private String MerchantLogin = "http://" + "192.168.11.67:18000"
			+ "/Mobile/MerchantLogin";
	final private String ActiveUser = serverUrl + "/Api/CloudPlatform/ActiveUser";
	
	/**
	 * Base for the asmx service paths below; unlike the serverUrl endpoints, these do not change
	 * with the URL given to the constructor.
	 */
	final private String ip = "http://" + "192.168.11.67:23000";
	final private String GetCateList = ip + "/MerInfoService.asmx/GetCateList";
	final private String GetTakeAddressListByOrgCode = ip
			+ "/MerInfoService.asmx/GetTakeAddressListByOrgCode";
	final private String GetMealRangeList = ip 
			+ "/MerInfoService.asmx/GetMealRangeList";
	final private String GetMyOrderInfosCountByCate = ip
			+ "/OrderInfoService.asmx/GetMyOrderInfosCountByCate";
	final private String GetMyOrderInfosCountByAddress = ip
			+ "/OrderInfoService.asmx/GetMyOrderInfosCountByAddress";
	final private String GetMyOrderInfos = ip+"/OrderInfoService.asmx/GetMyOrderInfos";
	final private String GetMyOrderInfosBySN = ip+"/OrderInfoService.asmx/GetMyOrderInfosBySN";
	
	final private String DispatLogin = "http://login.example:18000/Mobile/RoomAdminLogin";
	final private String GetMyPaidOrderList = ip + "/TakeMealService.asmx/GetMyPaidOrderList";
	
	/**
	 * The URL fields are filled in only after this call to the base constructor completes.
	 */
	public BasicInfoService(String serverUrl, Context context) {
		super(serverUrl, context);
	}
	
}
