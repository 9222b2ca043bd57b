/*
 * Fetches a user's transaction records, and the count-and-sum totals, for a date range. Each
 * request sends the school code, the account, the iPlanetDirectoryPro token and the trimmed date
 * strings. Both methods read the same server envelope: success picks the path, obj carries the
 * data and msg holds the server's failure text. Record parsing goes through the inherited
 * getTrjnInfosFromJsonArray.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IFreeRiceService;
import brameza.core.domain.ComResult;
import brameza.core.domain.TrjnInfo;

public class FreeRiceService extends BaseService implements IFreeRiceService {

	public FreeRiceService(String url, String SchoolCode, Context context) {
		super(url, SchoolCode, context);
	}

	@Override
	public ComResult GetRiceList(String token,String account,String startdate,String enddate,int pageindex,int pagesize) {
		// account, startdate and enddate must be non-null: trim() runs before the try, so a null
		// throws NullPointerException to the caller instead of returning an error result.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("account",account.trim());
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("startDate",startdate.trim());
		httpHelper.Put("signType",enddate.trim());
		httpHelper.Put("pageIndex",pageindex);
		httpHelper.Put("pageSize",pagesize);
		String retString;
		ComResult result;

		try {
			// An empty or null reply, malformed JSON and transport errors all end in the same
			// network-error result.
			retString = httpHelper.DoConnection(GetMFTrjns,
					requestMethod, contentType);

            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false,"网络异常，请稍后再试");
            } else {
                    JSONObject jObject = new JSONObject(retString);
                    boolean flag = jObject.getBoolean("success");
                    if (flag) {
                        // getString returns "null" for a JSON null obj, which routes to the
                        // empty-data result instead of a getJSONArray failure.
                        if (!(jObject.getString("obj").equalsIgnoreCase("null"))){
                            JSONArray jsonArray = jObject.getJSONArray("obj");
                            List<TrjnInfo> list = getTrjnInfosFromJsonArray(jsonArray);
                            // An empty array, or one with no usable records, ends as a
                            // success-flagged result carrying the empty-data message.
                            if (list != null && !list.isEmpty()) {
                                result = new ComResult(flag,"", list);
                            } else {
                                result = new ComResult(flag,"获取数据为空");
                            }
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

	@Override
	public ComResult GetRiceCountAndSum(String token, String account, String startdate, String enddate) {
		// The same non-null rule applies here: the three trimmed arguments are read before the
		// try.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("account",account.trim());
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("startDate",startdate.trim());
		httpHelper.Put("endDate",enddate.trim());
        String retString;
        ComResult result;
        // Filled only on the success path and in a fixed order: index 0 is the count and index 1
        // the sum.
        List<Long> longList = new ArrayList<Long>();

        try {
            retString = httpHelper.DoConnection(GetMFCountAndSum,
                    requestMethod, contentType);

            if (StringUtil.isNullOrEmpty(retString)) {
                result = new ComResult(false,"网络异常，请稍后再试");
            } else {
                    JSONObject jObject = new JSONObject(retString);
                    boolean flag = jObject.getBoolean("success");
                    if (flag) {
                        if (!(jObject.getString("obj").equalsIgnoreCase("null"))){
                            JSONObject jsonObject = jObject.getJSONObject("obj");
                            // count is read as an int and widened to long, sum is read as a long.
                            // Example: obj {"count":4,"sum":1250} gives the list [4, 1250].
                            long count = jsonObject.getInt("count");
                            long sum = jsonObject.getLong("sum");
                            longList.add(count);
                            longList.add(sum);
                            // Passes true directly; flag is already true on this branch.
                            result = new ComResult(true, "", longList);
                        } else {
                            result = new ComResult(flag,"获取数据为空");
                        }
                    } else {
                        // The server's msg is passed through; a missing msg key throws into the
                        // catch.
                        result = new ComResult(false, jObject.getString("msg"));
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
	}
}
