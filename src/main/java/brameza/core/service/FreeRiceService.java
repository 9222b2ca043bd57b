/*
 * Queries the card service for free-meal transactions: a page of records, and a count with a total
 * over a date range. Both methods post account, token and dates to endpoints under
 * baseCardUrlString. They unpack the success/msg/obj envelope by hand and use the BaseService
 * converter for transaction lists. An empty reply or any exception gives the network-error
 * message, success with a null obj gives the empty-data message, and a server failure returns its
 * msg.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.TrjnInfo;

public class FreeRiceService extends BaseService{

	public FreeRiceService(String serverUrl, Context context) {
		super(serverUrl, context);
	}

	
	// 领饭列表
	public ComResult GetRiceList(String token, String account, String startdate,String enddate,
			                   int pageIndex, int pageSize)
	{
		httpHelper=new HttpHelper(context);
		// trim runs before the try, so a null account, startdate or enddate throws
		// NullPointerException to the caller instead of producing a failure result.
		httpHelper.Put(accountkey,account.trim());
		httpHelper.Put(cookiekey,token);
		httpHelper.Put("startDate",startdate.trim());
		// The enddate argument is posted under the key "signType".
		httpHelper.Put("signType",enddate.trim());
		httpHelper.Put("pageIndex",pageIndex);
		httpHelper.Put("pageSize",pageSize);

		String url=baseCardUrlString+"GetMFTrjns";
		ComResult rst;
		try
		{
			String retString = httpHelper.DoConnection(url,requestMethod,contentType);
			if(StringUtil.isNullOrEmpty(retString)){
				rst = new ComResult(false, netException);
			}else {
				JSONObject jsonObject = new JSONObject(retString);

				boolean success = jsonObject.getBoolean(successTag);
				if (success){
					String obj = jsonObject.getString(objTag);
					if (!obj.equalsIgnoreCase(nullTag)){
						JSONArray joc = jsonObject.getJSONArray(objTag);
						// A null or empty list here includes the case where every record lacked a
						// field and was dropped by getTrjnInfoFromJson.
						List<TrjnInfo> infos = getTrjnInfosFromJsonArray(joc);
						if (infos==null || infos.isEmpty()){
							rst = new ComResult(success, "获取数据为空");
						}
						else {
							rst = new ComResult(success, "", infos);
						}
					}else{
						rst = new ComResult(success, "获取数据为空");
					}
				}else{
					rst = new ComResult(false, jsonObject.getString(msgTag));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
}
	// 领饭次数与总额
		public ComResult GetRiceCountAndSum(String token, String account, String start,String end) {

			httpHelper = new HttpHelper(context);
			// As in GetRiceList, a null account, start or end throws before the try is entered.
			httpHelper.Put(accountkey, account.trim());
			httpHelper.Put(cookiekey, token);
			httpHelper.Put("startDate", start.trim());
			httpHelper.Put("endDate", end.trim());
			
			String url = baseCardUrlString + "GetMFCountAndSum";
			ComResult rst;
			// Holds the count at index 0 and the sum at index 1. For example, obj
			// {"count":3,"sum":1500} yields [3, 1500].
			List<Long> longList = new ArrayList<Long>();
			try {
				String retString = httpHelper.DoConnection(url,requestMethod, contentType);
				if(StringUtil.isNullOrEmpty(retString)){
					rst = new ComResult(false, netException);
				}else {
					JSONObject jsonObject = new JSONObject(retString);

					boolean success = jsonObject.getBoolean(successTag);
					if (success){
						String obj = jsonObject.getString(objTag);
						if (!obj.equalsIgnoreCase(nullTag)){
							JSONObject jc = jsonObject.getJSONObject(objTag);

							// count is read as an int and widened to long, while sum is read as a
							// long directly. A missing key in either case lands in the catch as a
							// network error.
							long count = jc.getInt("count");
							long sum = jc.getLong("sum");

							longList.add(count);
							longList.add(sum);

							rst = new ComResult(true, "", longList);
						}else{
							rst = new ComResult(success, "获取数据为空");
						}
					}else{
						rst = new ComResult(false, jsonObject.getString(msgTag));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				rst = new ComResult(false, netException);
			}
			return rst;
	}
}
