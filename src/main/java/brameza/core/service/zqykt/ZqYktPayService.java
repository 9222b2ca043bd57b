/*
 * Wraps the card service's HTTP endpoints for order history, order detail and the air transfer
 * flow: apply, confirm and reverse. Each method builds a fresh HttpHelper with the shared context
 * and adds form fields. It then sends them to serverUrl plus a fixed path, using the inherited
 * requestMethod and contentType, and turns the reply into a ComResult or raw text. The three air
 * methods read a JSON envelope with success, msg and obj. They turn any exception, including a
 * missing key, into a failed ComResult with the generic network message. air_apply yields an SN,
 * and air_confirmation takes an SN back as a parameter.
 */
package brameza.core.service.zqykt;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.zqykt.IZqYktPayService;
import brameza.core.domain.AirAapplyRetInfo_ZqYkt;
import brameza.core.domain.AirCorrectionRetInfo_ZqYkt;
import brameza.core.domain.ComResult;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.service.BaseService_zq;
import brameza.core.utils.JsonHelper;

public class ZqYktPayService extends BaseService_zq implements
		IZqYktPayService {
	
	/**
	 * Replaced by a new helper at the start of each request method, so fields put for one request
	 * never carry into the next.
	 */
	protected HttpHelper httpHelper;

	public ZqYktPayService(String ServerUrl, Context context) {
		super(ServerUrl, context);
	}
	
	/**
	 * Fetches one page of history records between startDate and endDate, and
	 * JsonHelper.GetItemList parses the reply into PaymentQuerySub items inside the ComResult.
	 * There is no try/catch here, so an exception from the connection or the parsing reaches the
	 * caller.
	 */
	public ComResult GetMyOrderLists(String startDate, String endDate,
			int pageIndex, int pageSize, String sk) {
		this.httpHelper = new HttpHelper(context);
		this.httpHelper.Put("iPlanetDirectoryPro", sk);
		this.httpHelper.Put("startDate", startDate);
		this.httpHelper.Put("endDate", endDate);
		this.httpHelper.Put("pageIndex", pageIndex);
		this.httpHelper.Put("pageSize", pageSize);
		String ret = this.httpHelper.DoConnection(serverUrl + "/Zqykt/Card/"
				+ "GetHistoryTrjns", this.requestMethod, this.contentType);
		return JsonHelper.GetItemList(ret,
				PaymentQuerySub.class);
	}

	/**
	 * Returns the server's reply text unparsed. Any exception from the connection is swallowed and
	 * leaves ret null, so callers must handle a null result.
	 */
	public String GetMyOrderDetail(String Jnl, String iPlanetDirectoryPro) {
		this.httpHelper = new HttpHelper(context);
		this.httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		this.httpHelper.Put("Jnl", Jnl);
		String ret = null;
		try {
			ret = this.httpHelper.DoConnection(serverUrl + "/Api/SynPay/"
					+ "GetMyOrderDetail", this.requestMethod, this.contentType);
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Starts an air transfer by sending the card files, the amount in fen, the random value and
	 * the payment details. On success it returns the card number, account, APDU number, APDU
	 * command and SN the server issues.
	 */
	public ComResult air_apply(String sk, String PHONE,String CARDID, String TRANAMT, String FILE15, String FILE16,String FILE0501, String FILE0502, String RAND,String payType, String pwd) {
        ComResult result;
        try {
                httpHelper = new HttpHelper(context);
                httpHelper.Put("iPlanetDirectoryPro", sk);//身份令牌（范围门户认证时获得）
                httpHelper.Put("PHONE", PHONE);//手机号码（应为登录帐号）
                httpHelper.Put("CARDID", CARDID);//转出方银行卡号
                httpHelper.Put("TRANAMT", TRANAMT);//转账金额（格式：分、无逗号分号）
                httpHelper.Put("FILE15", FILE15);///读15文件内容
                httpHelper.Put("FILE16", FILE16);//读16文件内容
                httpHelper.Put("FILE0501", FILE0501);//读卡0501目录下加密后COS文件
                httpHelper.Put("FILE0502", FILE0502);//读卡0502目录下加密后COS文件
                httpHelper.Put("RAND", RAND);//16进制6位数随机数
                httpHelper.Put("payType", payType);//支付方式
                httpHelper.Put("pwd", pwd);//ＳＫ支付密码

                String retString=httpHelper.DoConnection(serverUrl+"/zqykt/nfc/AirTransfer",requestMethod,contentType);
                // A null or empty reply becomes a failed result with the generic message before
                // any JSON parsing is tried.
                if(StringUtil.isNullOrEmpty(retString))
                {
                    result = new ComResult(false, "网络异常，请稍后再试");
                }
                else
                {
                    JSONObject obj = new JSONObject(retString);
                    // getBoolean throws if success is absent or not a boolean, and the catch below
                    // then reports the generic network message instead of the server's.
                    boolean success = obj.getBoolean("success");
                    if(success) {
                        // All five keys are required: a missing one throws JSONException, so a
                        // partial obj yields a failed result rather than a half-filled info
                        // object.
                        JSONObject retInfo = obj.getJSONObject("obj");
                        AirAapplyRetInfo_ZqYkt aaRetInfo = new AirAapplyRetInfo_ZqYkt();
                        aaRetInfo.setCARDID(retInfo.getString("CARDID"));
                        aaRetInfo.setACCNO(retInfo.getString("ACCNO"));
                        aaRetInfo.setAPDUNO(retInfo.getString("APDUNO"));
                        aaRetInfo.setAPDU(retInfo.getString("APDU"));
                        aaRetInfo.setSN(retInfo.getString("SN"));
                        result = new ComResult(success, "", aaRetInfo);
                    }
                    else
                    {
                        // For a reply {"success":false,"msg":"x"} the caller gets ComResult(false,
                        // "x"). A failure reply without msg falls into the catch instead.
                        result = new ComResult(success, obj.getString("msg"));
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }

        return result;
    }

    /*
	 * 卡片通知
	 */
    public ComResult air_confirmation(String sk,String PHONE,String CARDID,String RESULT,String FILE0501,String FILE0502,String SN) {
        // Reports the card-side result of the air transfer identified by SN. On success only
        // CARDID and ACCNO are set on the returned AirAapplyRetInfo_ZqYkt, and its APDU, APDUNO
        // and SN fields are left unset.
        ComResult result;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", sk);//身份令牌（范围门户认证时获得）
            httpHelper.Put("PHONE", PHONE);//手机号码（应为登录帐号）
            httpHelper.Put("CARDID", CARDID);//转出方银行卡号
            httpHelper.Put("RESULT", RESULT);//通知状态
            httpHelper.Put("FILE0501", FILE0501);//读卡0501目录下加密后COS文件
            httpHelper.Put("FILE0502", FILE0502);//读卡0502目录下加密后COS文件
            httpHelper.Put("SN", SN);

            String retString=httpHelper.DoConnection(serverUrl+"/zqykt/nfc/AirTransferVerify",requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(retString))
            {
                result = new ComResult(false, "网络异常，请稍后再试");
            }
            else
            {
                JSONObject obj = new JSONObject(retString);
                boolean success = obj.getBoolean("success");
                if(success) {
                    JSONObject retInfo = obj.getJSONObject("obj");
                    AirAapplyRetInfo_ZqYkt aaRetInfo = new AirAapplyRetInfo_ZqYkt();
                    aaRetInfo.setCARDID(retInfo.getString("CARDID"));
                    aaRetInfo.setACCNO(retInfo.getString("ACCNO"));
                    result = new ComResult(success, "", aaRetInfo);
                }
                else
                {
                    result = new ComResult(success, obj.getString("msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /*
    *圈存冲正
     */
    public ComResult air_correction(String sk, String PHONE, String CARDID, String TRANAMT, String FILE15, String FILE16, String FILE0501, String FILE0502, String RAND, String OMID) {
        // Requests reversal of the load identified by OMID, resending the card file, amount and
        // random fields that air_apply sends. On success it returns an AirCorrectionRetInfo_ZqYkt
        // holding CARDID and ACCNO.
        ComResult result;
        try{
            httpHelper = new HttpHelper(context);
            httpHelper.Put("sk", sk);//身份令牌（范围门户认证时获得）
            httpHelper.Put("PHONE", PHONE);//手机号码（应为登录帐号）
            httpHelper.Put("CARDID", CARDID);//转出方银行卡号
            httpHelper.Put("TRANAMT", TRANAMT);//转账金额（格式：分、无逗号分号）
            httpHelper.Put("FILE15", FILE15);///读15文件内容
            httpHelper.Put("FILE16", FILE16);//读16文件内容
            httpHelper.Put("FILE0501", FILE0501);//读卡0501目录下加密后COS文件
            httpHelper.Put("FILE0502", FILE0502);//读卡0502目录下加密后COS文件
            httpHelper.Put("RAND", RAND);//16进制6位数随机数
            httpHelper.Put("OMID", OMID);



            String retString=httpHelper.DoConnection(serverUrl+"/Api/nfc/AirTransferReversal",requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(retString))
            {
                result = new ComResult(false, "网络异常，请稍后再试");
            }
            else
            {
                JSONObject obj = new JSONObject(retString);
                boolean success = obj.getBoolean("success");
                if(success) {
                    JSONObject retInfo = obj.getJSONObject("obj");
                    AirCorrectionRetInfo_ZqYkt aaRetInfo = new AirCorrectionRetInfo_ZqYkt();
                    aaRetInfo.setCARDID(retInfo.getString("CARDID"));
                    aaRetInfo.setACCNO(retInfo.getString("ACCNO"));
                    result = new ComResult(success, "", aaRetInfo);
                }
                else
                {
                    result = new ComResult(success, obj.getString("msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

}
