/*
 * Calls the server's shop-type, campus-round and shuttle-bus endpoints for the configured school
 * and hands the replies back to callers. getTypes, getCampRounds and getCampRound return the raw
 * reply string, or null when the request throws. The bus methods parse a common envelope of
 * success, obj and msg into a ComResult. Station parsing goes two levels deep: each station object
 * becomes a BusInfo, and its list holds one BusInfo per bus line. Every request builds a fresh
 * HttpHelper, fills in its parameters and then calls DoConnection with inherited endpoint, method
 * and content-type values, so parameters never carry over between calls.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.IService.IFoHoShopService;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;

public class FoHoShopServiceImpl extends BaseService implements IFoHoShopService {

	/**
	 * Replaced at the start of each request, so it only ever holds the parameters of the latest
	 * call.
	 */
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";
	/**
	 * Log tag for the LogUtil calls that print each raw reply.
	 */
	private final String TAG = "FoHoShopService";

	public FoHoShopServiceImpl(String url, String SchoolCode, Context context) {
		super(url, SchoolCode, context);
	}

	@Override
	public String getTypes() {
		// Stays null if building or sending the request throws, because the catch leaves it
		// untouched, so the caller gets null rather than an exception.
		String mes = null;
		try {
            httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			mes = httpHelper.DoConnection(GetTypes, requestMethod, contentType);
		} catch (Exception e) {
		}
        LogUtil.i(TAG,"mes---------------------------->"+mes);
		return mes;
	}

	@Override
	public String getCampRounds(String TpyeCode, int pageIndex, int pageSize) {
		String mes = null;
		try {
            httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("typeCode", TpyeCode);
			// Page index and size are passed exactly as given; nothing here checks their range.
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			mes = httpHelper.DoConnection(GetCampRounds, requestMethod,
					contentType);
		} catch (Exception e) {
		}
        LogUtil.i(TAG,"mes----------------------------->"+mes);
		return mes;
	}

	@Override
	public String getCampRound(String contentId) {
		String mes = null;
		try {
            httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			// The content id goes under the key ID, alongside the configured school code.
			httpHelper.Put("ID", contentId);
			mes = httpHelper
					.DoConnection(GetCampRound, requestMethod, contentType);
		} catch (Exception e) {
		}
        LogUtil.i(TAG,"mes----------------------------->"+mes);
		return mes;
	}


	@Override
	public ComResult GetBusStationList(String schcode,int pindex,int psize) {
        // The parameters are set before the try, so an exception from the HttpHelper constructor
        // or Put reaches the caller instead of becoming an error result.
        httpHelper = new HttpHelper(context);
        // Sends both the configured school code and the schcode argument, as two separate
        // parameters.
        httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("schcode", schcode);
		httpHelper.Put("pindex", pindex);
		httpHelper.Put("psize", psize);

        ComResult result;
        String retString;
        try {
            retString = httpHelper.DoConnection(GetBusStationList,
                    requestMethod, contentType);

        // A null or empty reply is treated like a network failure and gets the same message as the
        // catch below.
        if (StringUtil.isNullOrEmpty(retString)) {
            result = new ComResult(false,"网络异常，请稍后再试");

        } else {
                JSONObject jObject = new JSONObject(retString);
                boolean flag = jObject.getBoolean("success");
                if (flag) {
                    // getString yields "null" both for a JSON null and for that literal text, so
                    // {"success":true,"obj":null} ends here as a success-flagged result with the
                    // empty-data message instead of failing in getJSONArray.
                    if (!(jObject.getString("obj").equalsIgnoreCase("null"))) {
                        JSONArray jsonArray = jObject.getJSONArray("obj");
                        List<BusInfo> list_Bus = getBusStationlistFromJsonArray(jsonArray);
                        // The helper returns null for an empty array and can return an empty list
                        // when every station fails to parse; both cases get the empty-data message
                        // while the flag stays true.
                        if (list_Bus != null && !list_Bus.isEmpty()) {
                            result = new ComResult(flag,"", list_Bus);

                        } else {
                            result = new ComResult(flag,"获取数据为空");

                        }
                    } else {
                        result = new ComResult(flag,"获取数据为空");
                    }
                } else {
                    // When success is false, the server's msg text is passed through; if msg is
                    // missing, getString throws and the catch below produces the network-error
                    // result.
                    result = new ComResult(false,jObject.getString("msg"));
                }

        }
        }catch (Exception e){
            // Malformed JSON and missing keys land here too, and they get the same network-error
            // message as a failed connection.
            e.printStackTrace();
            result = new ComResult(false,"网络异常，请稍后再试");
        }
        return result;
	}

    /**
     * Returns null, not an empty list, for a zero-length array. A non-object element makes
     * getJSONObject throw and aborts the whole list, while an object that lacks a field is simply
     * skipped.
     */
    private List<BusInfo> getBusStationlistFromJsonArray(JSONArray jsonArray) throws JSONException {
        int counts = jsonArray.length();
        if (counts > 0) {
            List<BusInfo> list = new ArrayList<BusInfo>();
            for (int i = 0; i < counts; i++) {
                BusInfo busInfo = getBusInfoFromJson(jsonArray.getJSONObject(i));
                if (busInfo != null) {
                    list.add(busInfo);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Any missing field, the BusLines array included, turns the whole station into null, so the
     * caller drops it. Example: three stations where one lacks Address yield a list of two.
     */
    private BusInfo getBusInfoFromJson(JSONObject jsonObject) {
        BusInfo busInfo = new BusInfo();
        try{
            busInfo.setBusStationId(jsonObject.getString("ID"));
            busInfo.setBusStationName(jsonObject.getString("Name"));
            busInfo.setRemark(jsonObject.getString("Remark"));
            busInfo.setAddress(jsonObject.getString("Address"));
            JSONArray jsonArray = jsonObject.getJSONArray("BusLines");
            // An empty BusLines array gives a null line list; a line entry that is not an object
            // throws inside this try and drops the station.
            List<BusInfo> list_Buslines = getBusStationlistFromJsonArray2(jsonArray);
            busInfo.setList(list_Buslines);
        } catch (JSONException e) {
            e.printStackTrace();
            busInfo = null;
        }
        return busInfo;
    }

    /**
     * Same shape as the station loop but for line entries: null for an empty array, and entries
     * that fail to parse are skipped.
     */
    private List<BusInfo> getBusStationlistFromJsonArray2(JSONArray jsonArray) throws JSONException {
        int counts = jsonArray.length();
        if (counts > 0) {
            List<BusInfo> list = new ArrayList<BusInfo>();
            for (int i = 0; i < counts; i++) {
                BusInfo busInfo = getBusInfoFromJson2(jsonArray.getJSONObject(i));
                if (busInfo != null) {
                    list.add(busInfo);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Line entries reuse the station ID and name setters for the line's own ID and Name, and add
     * its start and end stations.
     */
    private BusInfo getBusInfoFromJson2(JSONObject jsonObject) {
        BusInfo busInfo = new BusInfo();
        try{
            busInfo.setBusStationId(jsonObject.getString("ID"));
            busInfo.setBusStationName(jsonObject.getString("Name"));
            busInfo.setStartStation(jsonObject.getString("StartStation"));
            busInfo.setEndStation(jsonObject.getString("EndStation"));
        } catch (JSONException e) {
            e.printStackTrace();
            busInfo = null;
        }
        return busInfo;
    }

    /**
     * Fetches one bus line by numeric id and copies nine fields of obj into a single BusInfo; any
     * missing field throws and yields the network-error result instead of a partly filled object.
     */
    @Override
    public ComResult GetBusLineByID(int id) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("id", id);

        ComResult result;
        String retString;
        try {
            retString = httpHelper.DoConnection(GetBusLineByID,
                    requestMethod, contentType);

            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false,"网络异常，请稍后再试");

            } else {
                JSONObject jObject = new JSONObject(retString);
                boolean flag = jObject.getBoolean("success");
                if (flag) {
                    if (!(jObject.getString("obj").equalsIgnoreCase("null"))) {
                        // Here obj must be an object, not an array as in the station list;
                        // anything else throws.
                        JSONObject obj = jObject.getJSONObject("obj");

                        BusInfo businfo = new BusInfo();
                        businfo.setBusLineId(obj.getString("ID"));
                        businfo.setBusLineName(obj.getString("Name"));
                        businfo.setRunSTime(obj.getString("RunSTime"));
                        businfo.setRunETime(obj.getString("RunETime"));
                        businfo.setStartStation(obj.getString("StartStation"));
                        businfo.setEndStation(obj.getString("EndStation"));
                        businfo.setBusStationId(obj.getString("BusStationID"));
                        businfo.setBusForLine(obj.getString("BusForLine"));
                        businfo.setRemark(obj.getString("Remark"));

                        result = new ComResult(flag,"", businfo);

                    } else {
                        result = new ComResult(flag,"获取数据为空");
                    }
                } else {
                    result = new ComResult(false,jObject.getString("msg"));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            result = new ComResult(false,"网络异常，请稍后再试");
        }
        return result;
    }

    ;
}
