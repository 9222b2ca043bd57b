/*
 * Fetches campus bus stations and single bus lines and parses them by hand into BusInfo objects. A
 * station-page reply's obj array becomes a list of stations, and each station carries a nested
 * list of its lines built by the second pair of converters. A line query copies its obj object
 * field by field into one BusInfo. Both request methods map outcomes the same way: an empty reply
 * or an exception gives the network-error message, success with null or empty data gives success
 * true with the empty-data message, and a server failure returns its msg.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IFoHoShopService;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;

public class FoHoShopServiceImpl extends BaseService implements
		IFoHoShopService {
	/**
	 * These hide the BaseService fields of the same names. Code in this class reads and writes its
	 * own copies, reassigning httpHelper at the start of each call.
	 */
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";
	private final String TAG = "FoHoShopService";



	public FoHoShopServiceImpl(String serverUrl, Context context) {
		super(serverUrl, context);
	}




	@Override
	public ComResult GetBusStationList(String schcode, int pindex, int psize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schcode", schcode);
		httpHelper.Put("pindex", pindex);
		httpHelper.Put("psize", psize);

		ComResult rst;
		try {
			String url = serverUrl + "/Api/CampRound/"+"GetBusStationList";
			String retString = httpHelper.DoConnection(url, requestMethod, contentType);
			if(StringUtil.isNullOrEmpty(retString)){
				rst = new ComResult(false, netException);
			}else {
				JSONObject jsonObject = new JSONObject(retString);

				boolean success = jsonObject.getBoolean(successTag);

				if (success){
					// For a JSON null, getString returns the text "null", so a reply like
					// {"success":true,"obj":null} takes the empty-data branch below. A literal
					// string "null" in any letter case also matches.
					String obj = jsonObject.getString(objTag);
					if (!obj.equalsIgnoreCase(nullTag)){
						// If obj is neither null nor an array, getJSONArray throws, and the catch
						// reports the network-error message.
						JSONArray joc = jsonObject.getJSONArray(objTag);
						List<BusInfo> list_Bus = getBusStationlistFromJsonArray(joc);
						// A null list means the array was empty. An empty non-null list means
						// every station failed conversion.
						if (list_Bus==null || list_Bus.isEmpty()){
							rst = new ComResult(success, "获取数据为空");
						}
						else {
							rst = new ComResult(success, "", list_Bus);
						}
					}else{
						rst = new ComResult(success, "获取数据为空");
					}
				}else{
					rst = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
	}
	/**
	 * Returns null for an empty array and drops stations whose conversion failed.
	 */
	private  List<BusInfo> getBusStationlistFromJsonArray(JSONArray joc) throws JSONException {
		int x = joc.length();
		if (x > 0) {

			List<BusInfo> al = new ArrayList<BusInfo>();
			for (int i = 0; i < x; i++) {
				BusInfo uod = getBusInfoFromJson(joc.getJSONObject(i));
				if (uod != null) {
					al.add(uod);
				}
			}
			return al;
		}
		return null;

	}
	/**
	 * All four station keys and a BusLines array are required. Without them the station becomes
	 * null and is dropped. An empty BusLines array stores null as the line list, not an empty
	 * list. A non-object line element throws here and also makes the station null.
	 */
	private  BusInfo getBusInfoFromJson(JSONObject jo) {
		BusInfo busInfo = new BusInfo();
		try {
			busInfo.setBusStationId(jo.getString("ID"));
			busInfo.setBusStationName(jo.getString("Name"));
			busInfo.setRemark(jo.getString("Remark"));
			busInfo.setAddress(jo.getString("Address"));

			JSONArray jsonArray_BusLine = jo.getJSONArray("BusLines");
			List<BusInfo> list_Buslines = getBusStationlistFromJsonArray2(jsonArray_BusLine);
			busInfo.setList(list_Buslines);
		} catch (JSONException e) {
			busInfo = null;
			e.printStackTrace();
		}
		return busInfo;
	}
	private  List<BusInfo> getBusStationlistFromJsonArray2(JSONArray joc) throws JSONException {
		int x = joc.length();
		if (x > 0) {

			List<BusInfo> al = new ArrayList<BusInfo>();
			for (int i = 0; i < x; i++) {
				BusInfo uod = getBusInfoFromJson2(joc.getJSONObject(i));
				if (uod != null) {
					al.add(uod);
				}
			}
			return al;
		}
		return null;

	}
	/**
	 * Stores the line's ID and Name through the station id and name setters. GetBusLineByID uses
	 * the line setters instead, so code reading this nested list must use the station fields.
	 */
	private  BusInfo getBusInfoFromJson2(JSONObject jo) {
		BusInfo busInfo = new BusInfo();
		try {
			busInfo.setBusStationId(jo.getString("ID"));
			busInfo.setBusStationName(jo.getString("Name"));
			busInfo.setStartStation(jo.getString("StartStation"));
			busInfo.setEndStation(jo.getString("EndStation"));
		} catch (JSONException e) {
			busInfo = null;
			e.printStackTrace();
		}
		return busInfo;
	}

	@Override
	public ComResult GetBusLineByID(int id) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("id", id);

		ComResult rst;
		try {
			String url = serverUrl + "/Api/CampRound/"+"GetBusLineByID";
			String retString = httpHelper.DoConnection(url, requestMethod, contentType);
			if(StringUtil.isNullOrEmpty(retString)){
				rst = new ComResult(false, netException);
			}else {
				JSONObject jsonObject = new JSONObject(retString);

				boolean success = jsonObject.getBoolean(successTag);
				if (success){
					String obj = jsonObject.getString(objTag);
					if (!obj.equalsIgnoreCase(nullTag)){
						// All nine keys must be present. Any missing key throws, and the call
						// returns the network-error message instead of a partly filled BusInfo.
						JSONObject jc = jsonObject.getJSONObject(objTag);
						BusInfo busInfo = new BusInfo();
						busInfo.setBusLineId(jc.getString("ID"));
						busInfo.setBusLineName(jc.getString("Name"));
						busInfo.setRunSTime(jc.getString("RunSTime"));
						busInfo.setRunETime(jc.getString("RunETime"));
						busInfo.setStartStation(jc.getString("StartStation"));
						busInfo.setEndStation(jc.getString("EndStation"));
						busInfo.setBusStationId(jc.getString("BusStationID"));
						busInfo.setBusForLine(jc.getString("BusForLine"));
						busInfo.setRemark(jc.getString("Remark"));
						rst = new ComResult(success, "", busInfo);
					}else{
						rst = new ComResult(success, "获取数据为空");
					}
				}else{
					rst = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
	}
	
}
