/*
 * Keeps process-wide state in public static fields: lookup lists and maps for the fee-payment
 * screens, flags, cached bitmaps and orders, and the server base address. Any component can read
 * or replace these fields directly. Their contents last only as long as the process and are not
 * saved. The application instance also carries its own string-keyed object map, reached through
 * put and get.
 */
package brameza.commerce.application;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brameza.core.domain.EaccInfo;
import brameza.core.domain.FeeType;
import brameza.core.domain.LookUp;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.Order;
import brameza.core.domain.SchoolInfo;
import brameza.core.domain.SearchType;

public class MyApplication extends Application {
	
	
	public static String myFuncString;
	public static SchoolInfo schoolInfo;
	/*领取管理*/
	public static List<SearchType> allSearchType =new ArrayList<SearchType>();
	/*领取管理*/
	public static List<SearchType> allSearchType1 =new ArrayList<SearchType>();
	public static List<EaccInfo> eaccInfos = new ArrayList<EaccInfo>();
	/*补助管理*/
	public static List<LookUpNormal> allaccount =new ArrayList<LookUpNormal>();

	public static List<LookUp> payTypes = new ArrayList<LookUp>();/* 电费缴费类型list */

	public static List<LookUp> waterPayTypes = new ArrayList<LookUp>();/* 水费缴费类型list */
	
	public static List<LookUp> xiaoqus = new ArrayList<LookUp>();//房费校区
	public static List<LookUp> waterxiaoqus = new ArrayList<LookUp>();//水费校区

	public static List<LookUp> builds = new ArrayList<LookUp>();//房费楼栋
	public static List<LookUp> waterbuilds = new ArrayList<LookUp>();//水费楼栋

	/**
	 * Maps a caller-chosen key to a lookup list. The putXiaoQu, putWaterXiaoQu, putBuild and
	 * putWaterBuild helpers write into these maps, and each replaces any list already stored under
	 * the same key.
	 */
	public static Map<String, List<LookUp>> map_xiaoqu = new HashMap<String, List<LookUp>>();//房费校区
	public static Map<String, List<LookUp>> map_waterxiaoqu = new HashMap<String, List<LookUp>>();//水费校区
	
	public static Map<String, List<LookUp>> map_build = new HashMap<String, List<LookUp>>();//房费楼栋
	public static Map<String, List<LookUp>> map_waterbuild = new HashMap<String, List<LookUp>>();//水费楼栋

	
	public static boolean isFirstTime = true;//只执行一次服务器特定交互
	public static boolean isGetType = false;//一卡通电费类型数据是否成功
	public static boolean isGetWaterType = false;//一卡通水费类型数据是否成功
	public static int GetXiaoqu_count = 0;
	public static int GetBuild_count = 0;
	
	public static List<LookUp> netTypes = new ArrayList<LookUp>();/* 圈存类型list */
	
	public  static int position = -1;

	public static List<Bitmap> bitmap_list = new ArrayList<Bitmap>();//代缴费首页展示图
		
	public static List<FeeType> feeType_list = new ArrayList<FeeType>();
	public static List<FeeType> feeType_list_origin = new ArrayList<FeeType>();//代缴费left_listview
	
	public static List<Order> order_list = new ArrayList<Order>();
	
	public static int feeType_lv_clickPosition = 0;
	
	public static boolean isFirstEnterFeeQuery = true;
	
	public static boolean isNeedRestart = false;

	public static boolean schoolChanged = false;
	/**
	 * Falls back to a fixed default address when none has been set yet. After that, every call
	 * returns whatever address is stored.
	 */
	public static String getBaseURL() {
		if (baseURL != null) {
			return baseURL;
		}
		baseURL = "http://appecard.example:8070";
		return baseURL;
	}
	public static void setBaseURL(String BaseURL) {
		// The argument is wrapped with an http scheme and a fixed port, so it must be a bare host
		// name with no scheme or port.
		baseURL = "http://" + BaseURL + ":8170";
	}
	public static void setBaseURL(String serverIp, String port) {
		if (!serverIp.contains("http")) {
			serverIp = "http://" + serverIp;
		}
		baseURL = serverIp+":"+port;
	}

	private static String baseURL = null;
	public static String getSchoolCode() {
		// Requires schoolInfo to have been assigned first; while it is null, this throws
		// NullPointerException.
		return schoolInfo.getSchoolCode();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Unlike the static fields, this map belongs to the instance. Values come back as Object, so
	 * callers must cast them.
	 */
	private final HashMap<String, Object> map = new HashMap<String, Object>();
	public void put(String key, Object object) {
		 map.put(key, object);
	}
	public Object get(String key) {
		return map.get(key);
	}
	
	public static void putBuild(String str, List<LookUp> build){
		map_build.put(str, build);
	}
	
	public static void putWaterBuild(String str, List<LookUp> build){
		map_waterbuild.put(str, build);
	}
	
	public static void putXiaoQu(String str, List<LookUp> xiaoqu){
		map_xiaoqu.put(str, xiaoqu);
	}

	
	public static void putWaterXiaoQu(String str, List<LookUp> xiaoqu){
		map_waterxiaoqu.put(str, xiaoqu);
	}
	
	 public int getEaccSize() {
		 // Returns -1 only when the list has been set to null; an empty list gives 0.
		 return eaccInfos != null ? eaccInfos.size() : -1;
	 }
}
