/*
 * Calls the info-publishing endpoints: one fetches the list of info types as LookUpKV items, and
 * the other posts a new entry with its fields as form parameters. Both build a new HttpHelper per
 * call and send through DoConnection with the inherited method and content type. Any exception is
 * mapped to a failed result carrying the network message.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IInfoPubService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.utils.JsonHelper;

public class InfoPubServiceImpl extends BaseService implements IInfoPubService {

	public InfoPubServiceImpl(String serverUrl, Context context) {
		super(serverUrl, context);
	}

	@Override
	public ComResult GetInfoType() {
		String retString;
		ComResult res;
		httpHelper = new HttpHelper(this.context);
		try {
			retString = httpHelper.DoConnection(this.serverUrl + "/Api/infopub/GetInfoType", requestMethod, contentType);
			res = JsonHelper.GetItemList(retString, LookUpKV.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, this.netException);
		}
		return res;
	}

	@Override
	public ComResult create(String userid, String title, String content, String infoType, String phone, String price, String images) {
		String retString;
		ComResult res;
		httpHelper = new HttpHelper(this.context);
		// The user id is sent under the cookiekey parameter name, not under a parameter called
		// userid.
		httpHelper.Put(super.cookiekey, userid);
		httpHelper.Put("title", title);
		httpHelper.Put("content", content);
		httpHelper.Put("price", price);
		httpHelper.Put("infoType", infoType);
		httpHelper.Put("phone", phone);
		httpHelper.Put("images", images);
		try {
			retString = httpHelper.DoConnection(this.serverUrl + "/Api/infopub/create", requestMethod, contentType);
			res = JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, this.netException);
		}
		return res;
	}

}
