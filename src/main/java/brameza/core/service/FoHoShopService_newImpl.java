/*
 * Fetches one page of campus-round entries for a type code and parses them as FoHoShop items
 * through JsonHelper.GetItemList. Only an exception during the request or parse becomes a failure
 * result, which is also logged. Otherwise the JsonHelper result is returned unchanged.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.FoHoShop;
import brameza.core.utils.JsonHelper;

public class FoHoShopService_newImpl extends BaseService {
	protected HttpHelper httpHelper;
	protected String getNotificationLm = "";
	private final String TAG = "FoHoShopService";


	public FoHoShopService_newImpl(String serverUrl, Context context) {
		super(serverUrl, context);
	}
	
	public ComResult getCampRounds(String TypeCode,int pageIndex,int pageSize){
		ComResult rst;
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("typeCode",TypeCode);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String url = serverUrl + "/Api/CampRound/GetCampRounds";
			String retString = httpHelper.DoConnection(url, requestMethod,contentType);
			rst = JsonHelper.GetItemList(retString, FoHoShop.class);

		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
			// Logs the string form of the failure result, not the exception.
			LogUtil.i(TAG, "mes----------------------------->"+rst);
		}
		return rst;
	}

}
