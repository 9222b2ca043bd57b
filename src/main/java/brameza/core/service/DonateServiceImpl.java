/*
 * Wraps donation endpoints and a card-balance query. Each method posts the session token under the
 * cookie key plus its own form fields, then converts the reply. Save calls pass the reply through
 * GetResultFromNormalJsonString. List and single-item queries use JsonHelper with GraduatesPublic,
 * CompusBalance or Signbook as the target type. Any exception during a call becomes a failure
 * result with the network-error message, so callers get a ComResult instead of an exception.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IDonateService;
import brameza.core.domain.ComResult;
import brameza.core.domain.CompusBalance;
import brameza.core.domain.GraduatesPublic;
import brameza.core.domain.Signbook;
import brameza.core.utils.JsonHelper;

public class DonateServiceImpl extends BaseService implements IDonateService {

	public DonateServiceImpl(String serverUrl, Context context) {
		super(serverUrl, context);
	}

	@Override
	public ComResult SavePro(String token,String qq,String email,String phone,String startdate,String enddate,String amt) {
		HttpHelper httpHelper = new HttpHelper(context);
		// The token is sent under the same key that the service uses as its session cookie name.
		httpHelper.Put(cookiekey,token);
		httpHelper.Put("qq",qq);
		httpHelper.Put("email",email);
		httpHelper.Put("phone",phone);
		httpHelper.Put("startdate",startdate);
		httpHelper.Put("enddate",enddate);
		httpHelper.Put("amt", amt);
		// Only the two save methods in this class send clientType. The query methods send the
		// token and their own fields.
		httpHelper.Put("clientType", clientType);
		ComResult rst;
		try {
			String url = serverUrl + "/Api/Donation/"+"SavePro";
			String retString = httpHelper.DoConnection(url, requestMethod, contentType);
			// GetResultFromNormalJsonString catches its own parse errors, so this catch handles
			// exceptions raised earlier in the try, such as from DoConnection.
			rst = GetResultFromNormalJsonString(retString);
		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
	}

	@Override
	public ComResult SaveDonLog(String token, String cardno, String amount,boolean isAll) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey,token);
		// The cardno argument is posted under the key "password".
		httpHelper.Put("password",cardno);
		httpHelper.Put("amount",amount);
		httpHelper.Put("isAll",isAll);
		httpHelper.Put("clientType", clientType);
		ComResult rst;
		try {
			String url = serverUrl + "/Api/Donation/"+"SaveDonLog";
			String retString = httpHelper.DoConnection(url, requestMethod, contentType);
			rst = GetResultFromNormalJsonString(retString);
		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
	}

	@Override
	public ComResult GetDonList(String token, int pageindex, int pagesize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey,token);
		// These keys are lowercase ("pageindex", "pagesize"), unlike the pageIndex and pageSize
		// keys sent by the other services.
		httpHelper.Put("pageindex",pageindex);
		httpHelper.Put("pagesize",pagesize);
		ComResult rst;
		try {
			String url = serverUrl + "/Api/Donation/"+"GetDonList";
			String retString = httpHelper.DoConnection(url, requestMethod, contentType);		
			rst = JsonHelper.GetItemList(retString, GraduatesPublic.class);
		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
	}

	@Override
	public ComResult GetCardBalance(String token) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey,token);
		ComResult rst;
		try {
			// Uses the Card path, not Donation. The literal equals the baseCardUrlString value set
			// in BaseService.
			String url = serverUrl + "/Api/Card/"+"GetCardBalance";
			String retString = httpHelper.DoConnection(url, requestMethod, contentType);		
			rst = JsonHelper.GetOneItem(retString, CompusBalance.class);
		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
	}

	@Override
	public ComResult GetPro(String token) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put(cookiekey,token);
		ComResult rst;
		try {
			String url = serverUrl + "/Api/Donation/"+"GetPro";
			String retString = httpHelper.DoConnection(url, requestMethod, contentType);		
			rst = JsonHelper.GetOneItem(retString, Signbook.class);
		} catch (Exception e) {
			e.printStackTrace();
			rst = new ComResult(false, netException);
		}
		return rst;
	}

}
