/*
 * Sends a signed-in user's payment requests to endpoints under serverUrl plus /Api/SynPay/ and
 * returns the replies as ComResult values or, for order details, as raw text. Each method builds a
 * new HttpHelper from the inherited context and puts the token and its own parameters. It then
 * connects with the inherited requestMethod and contentType and parses the reply with JsonHelper.
 * GetItemList is used where a list of typed items comes back, and GetNormalResult where a single
 * operation result comes back. Most methods catch exceptions and return a failed result instead of
 * throwing.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.ISynPayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.utils.JsonHelper;

public class SynPayService extends BaseService implements ISynPayService {
    /**
     * Reassigned at the start of every request method, so it only ever holds the parameters of the
     * most recent call.
     */
    protected HttpHelper httpHelper;

    /// <summary>
    /// 构造方法(Server URL，上下文)
    /// </summary>
    /// <param name="ServerUrl"></param>
    /// <param name="context"></param>
    public SynPayService(String ServerUrl, Context context) {
        // serverUrl, context, requestMethod and contentType used by every request below come from
        // BaseService.
        super(ServerUrl, context);
    }

    ///< summary >
    ///< 获取订单列表
    ///< /summary>
    ///< param name = "startDate" >开始日期</param>
    ///< param name = "endDate" >结束日期</param>
    ///< returns>result中为订单列表</returns>
    @Override
    public ComResult GetMyOrderLists(String startDate, String endDate, int pageIndex, int pageSize, String token) {
        // Page index and size are sent as given, with no range check. The reply is parsed as a
        // list of PaymentQuerySub items. There is no try block here, so an exception from the
        // connection or the parse reaches the caller instead of becoming a failed ComResult.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("startDate", startDate);
        httpHelper.Put("endDate", endDate);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        String strResult = httpHelper.DoConnection(serverUrl + "/Api/SynPay/" + "GetMyOrderLists", requestMethod,
                contentType);
        return JsonHelper.GetItemList(strResult, PaymentQuerySub.class);
    }

    ///< summary >
    ///< 获取订单详情
    ///< /summary>
    ///< param Jnl >订单流水号</param>
    ///< param token ></param>
    ///< returns>结果为订单信息，失败时为null</returns>
    @Override
    public String GetMyOrderDetail(String Jnl, String token) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("Jnl", Jnl);
        // Starts as null and stays null if the connection throws. Callers therefore receive null
        // on failure and must check for it before parsing the raw reply.
        String result = null;
        try {
            result = httpHelper.DoConnection(serverUrl + "/Api/SynPay/" + "GetMyOrderDetail", requestMethod,
                    contentType);
        } catch (Exception e) {
        }
        return result;
    }

    // 读取支付方式
    public ComResult GetPayToolInfo(String token, String itemID, String feeType, String paytype) {
        // The signature takes feeType before paytype, but they are put under the keys payType and
        // feeType. The reply is read as a list of LookUpNormal items.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("itemID", itemID);
        httpHelper.Put("payType", paytype);
        httpHelper.Put("feeType", feeType);
        ComResult result;
        String Result;
        try {
            Result = httpHelper.DoConnection(serverUrl + "/Api/SynPay/" + "GetPayToolInfo",
                    requestMethod, contentType);
            result = JsonHelper.GetItemList(Result,
                    LookUpNormal.class);
        } catch (Exception e) {
            // The message is whatever the exception reports, which may be null for some exception
            // types.
            result = new ComResult(false, e.getMessage());
        }
        return result;
    }


    // 手机支付(手机号、一次性密码和金额)
    public ComResult GetPay(String token, String phone_no, String payacc_type, String pwd, String amt) {
        // Phone number, account type, password and amount are all sent as strings with a fixed
        // clientType of Android. No local check is made on the amount's format.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("phone", phone_no);
        httpHelper.Put("payacc", payacc_type);
        httpHelper.Put("pwd", pwd);
        httpHelper.Put("amt", amt);
        httpHelper.Put("clientType", "Android");
        ComResult result;
        String strResult;
        try {
            strResult = httpHelper.DoConnection(serverUrl + "/Api/SynPay/" + "DoSduMobilePay",
                    requestMethod, contentType);
            // GetNormalResult turns the reply into a single success/message result rather than a
            // list.
            result = JsonHelper.GetNormalResult(strResult);
        } catch (Exception e) {
            result = new ComResult(false, e.getMessage());
        }
        return result;
    }

    ///<summary>
    /// 查询手机余额
    ///</summary>
    ///< param name="token"></param>
    ///< param name = "phone_no" ></param>
    ///< returns>返回手机余额或错误信息</returns>
    public ComResult GetSduMobileBalance(String token, String phone_no) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        // The phone goes under the key phoneNumber here, while GetPay uses phone. The balance or
        // the error text comes back in the parsed ComResult.
        httpHelper.Put("phoneNumber", phone_no);
        ComResult result;
        String strResult;
        try {
            strResult = httpHelper.DoConnection(serverUrl + "/Api/SynPay/" + "GetSduMobileBalance",
                    requestMethod, contentType);
            result = JsonHelper.GetNormalResult(strResult);
        } catch (Exception e) {
            result = new ComResult(false, e.getMessage());
        }
        return result;
    }

    /// <summary>
    /// 用友支付
    /// </summary>
    /// <param name="OrderID">订单号</param>
    /// <param name="amt">金额</param>
    /// <param name="tradeWay">支付类型</param>
    /// <param name="payType">支付方式</param>
    /// <param name="accType">帐号类型</param>
    /// <param name="accpwd">帐户密码（如:有用到帐户则带入）</param>
    /// <param name="OrderpackgeID">订单包ID(扫码专用)</param>
    /// <param name="Code">商家编号(扫码专用)</param>
    @Override
    public ComResult DoYongYouPay(String token, String OrderID, String OrderpackgeID, String Code,
                                  String accType, String accpwd, String amt, String tradeWay, String payType) {
        // Every argument is put whether or not it applies to the chosen payType. Callers supply a
        // value for each position, and the server decides which ones to use.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("clientType", "Android");
        httpHelper.Put("OrderID", OrderID);
        httpHelper.Put("OrderpackgeID", OrderpackgeID);
        httpHelper.Put("Code", Code);
        httpHelper.Put("accType", accType);
        httpHelper.Put("accpwd", accpwd);
        httpHelper.Put("amt", amt);
        httpHelper.Put("tradeWay", tradeWay);
        httpHelper.Put("payType", payType);
        ComResult result;
        String strResult;
        try {
            strResult = httpHelper.DoConnection(serverUrl + "/Api/SynPay/" + "DoYongYouPay",
                    requestMethod, contentType);
            // Any connection or parse exception is caught below and turned into success false with
            // the exception message.
            result = JsonHelper.GetNormalResult(strResult);
        } catch (Exception e) {
            result = new ComResult(false, e.getMessage());
        }

        return result;
    }


}
