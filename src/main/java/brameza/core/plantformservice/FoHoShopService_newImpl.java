/*
 * A second client for the same shop and bus endpoints, with methods declared to return ComResult.
 * Shop types and campus rounds go through JsonHelper.GetItemList as FoHoShopType or FoHoShop
 * items. The bus station list and the single bus line are parsed by hand, using the success, obj
 * and msg envelope and a two-level station-to-line mapping. The school code comes from the caller
 * for types and the station list, but from the constructor for campus rounds and bus lines. Each
 * request builds a new HttpHelper before calling DoConnection with inherited endpoint, method and
 * content-type values.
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
import brameza.core.IService.IFoHoShopService_new;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.FoHoShop;
import brameza.core.domain.FoHoShopType;
import brameza.core.utils.JsonHelper;

public class FoHoShopService_newImpl extends BaseService implements IFoHoShopService_new {

	/**
	 * Replaced at the start of every request, so it reflects only the most recent call's
	 * parameters.
	 */
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";
	private final String TAG = "FoHoShopService";

	public FoHoShopService_newImpl(String url, String SchoolCode, Context context) {
		super(url, SchoolCode, context);
	}

	/**
	 * Sends the caller's code under the lower-case key schoolcode, not the constructor's
	 * SchoolCode.
	 */
	@Override
	public ComResult getTypes(String schoolcode) {
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("schoolcode", schoolcode);
            String mes = httpHelper.DoConnection(GetTypes, requestMethod, contentType);
            // The raw reply and the item class go to JsonHelper.GetItemList, whose result is
            // returned as is; only an exception switches to the network-error result.
            comResult= JsonHelper.GetItemList(mes,FoHoShopType.class);
        } catch (Exception e) {
            e.printStackTrace();
            comResult=new ComResult(false,"网络异常，请稍后再试");
        }
        return comResult;
	}

	/**
	 * Sends the constructor's SchoolCode under the camel-case key schoolCode, unlike getTypes in
	 * this class.
	 */
	@Override
	public ComResult getCampRounds(String TypeCode, int pageIndex, int pageSize) {
        ComResult comResult;
		try {
            httpHelper = new HttpHelper(context);
			httpHelper.Put("schoolCode", SchoolCode);
			httpHelper.Put("typeCode", TypeCode);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
            String mes = httpHelper.DoConnection(GetCampRounds, requestMethod,
                    contentType);
            comResult= JsonHelper.GetItemList(mes,FoHoShop.class);
		} catch (Exception e) {
            e.printStackTrace();
            comResult=new ComResult(false,"网络异常，请稍后再试");
            // Logs the error result, not the reply, so successful calls leave no log line.
            LogUtil.i(TAG,"mes----------------------------->"+comResult);
        }
        return comResult;
	}

	@Override
	public ComResult getCampRound(String contentId, String schoolcode) {
		return null;
	}


	/**
	 * Same flow as the other station-list client, but the only school parameter is the caller's
	 * schoolcode under the lower-case key.
	 */
	@Override
	public ComResult GetBusStationList(String schoolcode,int pindex,int psize) {
        // Built outside the try, so errors while setting parameters propagate to the caller.
        httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolcode", schoolcode);
		httpHelper.Put("pindex", pindex);
		httpHelper.Put("psize", psize);

        ComResult result;
        String retString;
        try {
            retString = httpHelper.DoConnection(GetBusStationList,
                    requestMethod, contentType);

        if (StringUtil.isNullOrEmpty(retString)) {
            result = new ComResult(false,"网络异常，请稍后再试");

        } else {
                JSONObject jObject = new JSONObject(retString);
                boolean flag = jObject.getBoolean("success");
                if (flag) {
                    // A JSON null obj reads back as "null" from getString, so it gives the
                    // empty-data result with the flag kept true.
                    if (!(jObject.getString("obj").equalsIgnoreCase("null"))) {
                        JSONArray jsonArray = jObject.getJSONArray("obj");
                        List<BusInfo> list_Bus = getBusStationlistFromJsonArray(jsonArray);
                        // Covers both an empty obj array, where the helper returns null, and an
                        // array in which every station was dropped.
                        if (list_Bus != null && !list_Bus.isEmpty()) {
                            result = new ComResult(flag,"", list_Bus);

                        } else {
                            result = new ComResult(flag,"获取数据为空");

                        }
                    } else {
                        result = new ComResult(flag,"获取数据为空");
                    }
                } else {
                    // The server's msg is passed through; a missing msg key throws into the catch.
                    result = new ComResult(false,jObject.getString("msg"));
                }

        }
        }catch (Exception e){
            e.printStackTrace();
            result = new ComResult(false,"网络异常，请稍后再试");
        }
        return result;
	}

    /**
     * Builds stations in server order and skips those whose fields fail to parse; a zero-length
     * array gives null.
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
     * A station with any missing key, BusLines included, becomes null. Example: obj [{ID, Name,
     * Remark, Address, BusLines: []}] yields one station whose line list is null, because the
     * empty array maps to null.
     */
    private BusInfo getBusInfoFromJson(JSONObject jsonObject) {
        BusInfo busInfo = new BusInfo();
        try{
            busInfo.setBusStationId(jsonObject.getString("ID"));
            busInfo.setBusStationName(jsonObject.getString("Name"));
            busInfo.setRemark(jsonObject.getString("Remark"));
            busInfo.setAddress(jsonObject.getString("Address"));
            JSONArray jsonArray = jsonObject.getJSONArray("BusLines");
            List<BusInfo> list_Buslines = getBusStationlistFromJsonArray2(jsonArray);
            busInfo.setList(list_Buslines);
        } catch (JSONException e) {
            e.printStackTrace();
            busInfo = null;
        }
        return busInfo;
    }

    /**
     * Returns null for an empty array, and a non-object element throws up into the station parser.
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
     * Fills only ID, Name, StartStation and EndStation; a missing one makes this line entry null
     * so the loop skips it.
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
     * Unlike GetBusStationList here, this sends the constructor's SchoolCode under schoolCode
     * along with the numeric id.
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
                        // getJSONObject throws if obj is an array or text, which ends in the
                        // network-error result.
                        JSONObject obj = jObject.getJSONObject("obj");

                        BusInfo businfo = new BusInfo();
                        // All nine getString calls must succeed; one missing key discards the
                        // partly filled BusInfo.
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
