/*
 * Wraps a set of card-payment server endpoints behind IXyYktPayService. Each method fills an
 * HttpHelper with named request parameters, sends them to serverUrl plus a fixed path using the
 * shared requestMethod and contentType, and turns the reply into a ComResult or a raw string.
 * Every method except the two order queries expects a JSON reply with a boolean success flag. On
 * success it reads an obj payload, and on failure a msg text; selected obj fields are copied into
 * a domain object. In those methods an empty reply or any thrown exception becomes a failure
 * ComResult with the same generic network-error text.
 */
package brameza.core.service.xyykt;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.xyykt.IXyYktPayService;
import brameza.core.domain.AirAapplyRetInfo_XyYkt;
import brameza.core.domain.AirAapplyRetInfo_XyYkt_yzf;
import brameza.core.domain.AirCardPayCardRetInfo_XyYkt;
import brameza.core.domain.AirConsumeRetInfo_XyYkt;
import brameza.core.domain.AirConsumeRetInfo_XyYkt_Net;
import brameza.core.domain.AirCorrectionRetInfo_XyYkt;
import brameza.core.domain.ComResult;
import brameza.core.domain.newtrunk.PaymentQuerySub;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

public class XyYktPayService extends BaseService implements IXyYktPayService {

    /**
     * Reassigned with a new helper at the start of every request except DoMercPay, which uses a
     * local one. No method reads the previous value, so each request works with a helper created
     * for it alone; the field simply ends up holding whichever helper was built last.
     */
    protected HttpHelper httpHelper;

    /**
     * Passes the server base URL and Android context up to BaseService. The methods below append
     * their endpoint paths to serverUrl and create each HttpHelper from context.
     */
    public XyYktPayService(String ServerUrl, Context context) {
        super(ServerUrl, context);
    }

    /**
     * Fetches one page of transaction history for a date range. The token goes under the
     * iPlanetDirectoryPro key, as in the other methods. There is no try block here, so anything
     * DoConnection or GetItemList throws reaches the caller, whereas the card methods convert
     * errors into a failure ComResult.
     */
    @Override
    public ComResult GetMyOrderLists(String startDate, String endDate,
                                     int pageIndex, int pageSize, String token) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("startDate", startDate);
        httpHelper.Put("endDate", endDate);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        // This path uses lower-case /api/Card/GetHistoryTrjns, while every other endpoint in the
        // class starts with /Api.
        String Result = httpHelper.DoConnection(serverUrl + "/api/Card/"
                + "GetHistoryTrjns", requestMethod, contentType);
        // JsonHelper.GetItemList parses the raw reply into PaymentQuerySub items wrapped in a
        // ComResult. How a null or malformed reply is handled depends on that helper.
        return JsonHelper.GetItemList(Result, PaymentQuerySub.class);
    }

    /**
     * Returns the server's raw reply for one journal entry without parsing it, so interpreting the
     * JSON is left to the caller.
     */
    @Override
    public String GetMyOrderDetail(String Jnl, String token) {
        // The helper is built and filled outside the try; only the network call is guarded.
        httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("Jnl", Jnl);
        // Starts as null and the catch below is empty, so any exception from DoConnection makes
        // the method return null. Callers must check for null before parsing.
        String Result = null;
        try {
            Result = httpHelper.DoConnection(serverUrl + "/Api/SynPay/"
                    + "GetMyOrderDetail", requestMethod, contentType);
        } catch (Exception ignored) {
        }
        return Result;
    }

    /**
     * 空中圈存申请
     */
    @Override
    public ComResult air_apply(String sk, String PHONE, String CARDID, String TRANAMT, String FILE07,
                               String FILE1101, String FILE1102, String RAND, String payType,
                               String pwd, String ATS, String payWay) {
        // Sends the card data and payment choice to /Api/nfc/AirTransfer. On success it returns an
        // AirAapplyRetInfo_XyYkt carrying CARDID, ACCNO, APDUNO, APDU and SN from obj. cr starts
        // null, but every branch of the try and the catch assigns it, so the method never returns
        // null.
        ComResult cr = null;
        try {
            // The helper is created inside the try, so even a failure while building or filling it
            // ends as the generic failure result rather than an exception.
            httpHelper = new HttpHelper(this.context);
            httpHelper.Put("iPlanetDirectoryPro", sk);
            httpHelper.Put("PHONE", PHONE);
            httpHelper.Put("CARDID", CARDID);
            httpHelper.Put("TRANAMT", TRANAMT);
            httpHelper.Put("FILE07", FILE07);
            httpHelper.Put("FILE1101", FILE1101);
            httpHelper.Put("FILE1102", FILE1102);
            httpHelper.Put("RAND", RAND);
            httpHelper.Put("payType", payType);
            httpHelper.Put("pwd", pwd);
            httpHelper.Put("ATS", ATS);
            httpHelper.Put("payWay", payWay);
            // The request goes to serverUrl followed by /Api/nfc/AirTransfer. requestMethod and
            // contentType are the same for every endpoint in this class.
            String retString = httpHelper.DoConnection(serverUrl + "/Api/nfc/" + "AirTransfer", requestMethod, contentType);
            // A null or empty reply is reported as a network failure before any parsing, so new
            // JSONObject is never handed an empty string.
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                // getBoolean throws when success is missing or not a boolean. That exception lands
                // in the catch below, which gives the same network-error result as a dropped
                // connection.
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // On success, obj and each copied key must be present. getString throws for a
                    // missing key, so a success reply lacking, for example, APDU still ends as a
                    // failure ComResult through the catch.
                    JSONObject info = jsonObject.getJSONObject("obj");
                    AirAapplyRetInfo_XyYkt aRetInfo_XyYkt = new AirAapplyRetInfo_XyYkt();
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    aRetInfo_XyYkt.setAPDUNO(info.getString("APDUNO"));
                    aRetInfo_XyYkt.setAPDU(info.getString("APDU"));
                    aRetInfo_XyYkt.setSN(info.getString("SN"));
                    // Success results carry an empty message and the filled info object as
                    // payload, so callers learn the outcome from the success flag, not the text.
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    // On failure the server's msg is passed through unchanged. If msg itself is
                    // missing, getString throws and the generic network-error text replaces it.
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

    /**
     * 空中圈存确认
     */
    @Override
    public ComResult air_confirmation(String sk, String PHONE, String CARDID, String RESULT, String FILE07,
                                      String FILE1101, String FILE1102, String SN, String ATS, String TRANAMT,
                                      String PREFILE1101, String PREFILE1102) {
        // Posts to /Api/nfc/AirTransferVerify. Besides the card fields that air_apply sends, it
        // adds RESULT, SN, PREFILE1101 and PREFILE1102; air_apply's result is where an SN value
        // comes from. On success only CARDID and ACCNO are read from obj, reusing
        // AirAapplyRetInfo_XyYkt, so its APDU, APDUNO and SN are not set here.
        ComResult cr = null;
        try {
            httpHelper = new HttpHelper(this.context);
            httpHelper.Put("iPlanetDirectoryPro", sk);
            httpHelper.Put("PHONE", PHONE);
            httpHelper.Put("CARDID", CARDID);
            httpHelper.Put("RESULT", RESULT);
            httpHelper.Put("FILE07", FILE07);
            httpHelper.Put("FILE1101", FILE1101);
            httpHelper.Put("FILE1102", FILE1102);
            httpHelper.Put("SN", SN);
            httpHelper.Put("ATS", ATS);
            httpHelper.Put("TRANAMT", TRANAMT);
            httpHelper.Put("PREFILE1101", PREFILE1101);
            httpHelper.Put("PREFILE1102", PREFILE1102);
            String retString = httpHelper.DoConnection(serverUrl + "/Api/nfc/" + "AirTransferVerify", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject info = jsonObject.getJSONObject("obj");
                    AirAapplyRetInfo_XyYkt aRetInfo_XyYkt = new AirAapplyRetInfo_XyYkt();
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

    /**
     * 空中圈存冲正
     */
    @SuppressWarnings("deprecation")
    @Override
    public ComResult air_correction(String sk, String PHONE, String CARDID, String TRANAMT, String FILE07,
                                    String FILE1101, String FILE1102, String RAND, String ATS) {
        // Sends air_apply's card fields, without payType, pwd and payWay, to
        // /Api/nfc/AirTransferReversal. It returns an AirCorrectionRetInfo_XyYkt with CARDID and
        // ACCNO, and its parsing and error handling match air_apply.
        ComResult cr = null;
        try {
            httpHelper = new HttpHelper(this.context);
            httpHelper.Put("iPlanetDirectoryPro", sk);
            httpHelper.Put("PHONE", PHONE);
            httpHelper.Put("CARDID", CARDID);
            httpHelper.Put("TRANAMT", TRANAMT);
            httpHelper.Put("FILE07", FILE07);
            httpHelper.Put("FILE1101", FILE1101);
            httpHelper.Put("FILE1102", FILE1102);
            httpHelper.Put("RAND", RAND);
            httpHelper.Put("ATS", ATS);
            String retString = httpHelper.DoConnection(serverUrl + "/Api/nfc/" + "AirTransferReversal", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject info = jsonObject.getJSONObject("obj");
                    AirCorrectionRetInfo_XyYkt aRetInfo_XyYkt = new AirCorrectionRetInfo_XyYkt();
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

    /**
     * 空中消费
     */
    @SuppressWarnings("deprecation")
    @Override
    public ComResult air_consume(String PHONE, String CARDID, String ATS, String MERCACC,
                                 String PWD, String TRANAMT, String FILE07, String FILE1101,
                                 String FILE1102, String RAND) {
        // Unlike every other card method, puts no iPlanetDirectoryPro token; the request carries
        // only PHONE, CARDID, PWD, MERCACC and the card fields. It posts to
        // /Api/nfc/AirTransferPay, and the success payload adds APDU to CARDID and ACCNO.
        ComResult cr = null;
        try {
            httpHelper = new HttpHelper(this.context);
            httpHelper.Put("PHONE", PHONE);
            httpHelper.Put("CARDID", CARDID);
            httpHelper.Put("ATS", ATS);
            httpHelper.Put("MERCACC", MERCACC);
            httpHelper.Put("PWD", PWD);
            httpHelper.Put("TRANAMT", TRANAMT);
            httpHelper.Put("FILE07", FILE07);
            httpHelper.Put("FILE1101", FILE1101);
            httpHelper.Put("FILE1102", FILE1102);
            httpHelper.Put("RAND", RAND);
            String retString = httpHelper.DoConnection(serverUrl + "/Api/nfc/" + "AirTransferPay", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject info = jsonObject.getJSONObject("obj");
                    AirConsumeRetInfo_XyYkt aRetInfo_XyYkt = new AirConsumeRetInfo_XyYkt();
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    aRetInfo_XyYkt.setAPDU(info.getString("APDU"));
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

    /**
     * 空中缴费
     */
    @Override
    public ComResult air_consume_net(String PHONE, String CARDID, String ATS, String TRANAMT, String PWD,
                                     String FILE07, String FILE1101, String FILE1102, String RAND,
                                     String account, String paytype, String xiaoqu, String xiaoquName, String sk) {
        // Posts to /Api/synnetfee/donfcpay, a path outside the nfc group. It adds account,
        // paytype, xiaoqu and xiaoquName to the card fields. The token sk is the last parameter
        // but is still put first. On success it returns an AirConsumeRetInfo_XyYkt_Net with
        // CARDID, ACCNO and APDU.
        ComResult cr = null;
        try {
            httpHelper = new HttpHelper(this.context);
            httpHelper.Put("iPlanetDirectoryPro", sk);
            httpHelper.Put("PHONE", PHONE);
            httpHelper.Put("CARDID", CARDID);
            httpHelper.Put("ATS", ATS);
            httpHelper.Put("TRANAMT", TRANAMT);
            httpHelper.Put("PWD", PWD);
            httpHelper.Put("FILE07", FILE07);
            httpHelper.Put("FILE1101", FILE1101);
            httpHelper.Put("FILE1102", FILE1102);
            httpHelper.Put("RAND", RAND);
            httpHelper.Put("account", account);
            // The key here is lower-case paytype, while air_apply and DoUnicornPay send payType,
            // so the server sees differently named parameters.
            httpHelper.Put("paytype", paytype);
            httpHelper.Put("xiaoqu", xiaoqu);
            httpHelper.Put("xiaoquName", xiaoquName);
            String retString = httpHelper.DoConnection(serverUrl + "/Api/" + "synnetfee/donfcpay", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject info = jsonObject.getJSONObject("obj");
                    AirConsumeRetInfo_XyYkt_Net aRetInfo_XyYkt = new AirConsumeRetInfo_XyYkt_Net();
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    aRetInfo_XyYkt.setAPDU(info.getString("APDU"));
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

    /**
     * 商户支付
     *
     * @param token     凭证
     * @param PHONE     手机号码
     * @param CARDID    卡ID
     * @param ATS       ATS命令应答
     * @param TRANAMT   交易总金额
     * @param PWD       支付密码
     * @param FILE07    卡主账号文件
     * @param FILE1101  卡资金信息文件
     * @param FILE1102  卡钱包文件
     * @param RAND      随机值
     * @param merID     商户号
     * @param payAcc    付款方账号
     * @param MERCACC   收款方账号
     */
    @SuppressWarnings("deprecation")
    @Override
    public ComResult DoMercPay(String token, String PHONE, String CARDID, String ATS,
                               String TRANAMT, String PWD, String FILE07, String FILE1101,
                               String FILE1102, String RAND, String merID, String payAcc, String MERCACC) {
        // Declares a local HttpHelper that shadows the field, so this call leaves httpHelper
        // untouched. The Put calls run before the try, so anything they throw reaches the caller
        // instead of becoming a failure ComResult.
        HttpHelper httpHelper = new HttpHelper(this.context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("PHONE", PHONE);
        httpHelper.Put("CARDID", CARDID);
        httpHelper.Put("ATS", ATS);
        httpHelper.Put("PWD", PWD);
        httpHelper.Put("TRANAMT", TRANAMT);
        httpHelper.Put("FILE07", FILE07);
        httpHelper.Put("FILE1101", FILE1101);
        httpHelper.Put("FILE1102", FILE1102);
        httpHelper.Put("RAND", RAND);
        httpHelper.Put("merID", merID);
        httpHelper.Put("payAcc", payAcc);
        httpHelper.Put("MERCACC", MERCACC);
        ComResult cr = null;
        try {
            // Posts to /Api/SynPay/DoMercPay and reads the same three keys as air_consume_net into
            // an AirConsumeRetInfo_XyYkt_Net.
            String retString = httpHelper.DoConnection(serverUrl + "/Api/SynPay/" + "DoMercPay", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject info = jsonObject.getJSONObject("obj");
                    AirConsumeRetInfo_XyYkt_Net aRetInfo_XyYkt = new AirConsumeRetInfo_XyYkt_Net();
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    aRetInfo_XyYkt.setAPDU(info.getString("APDU"));
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

    /**
     * 空中转账
     */
    @SuppressWarnings("deprecation")
    @Override
    public ComResult air_cardpaycard(String sk, String PHONE, String CARDID, String ATS, String PWD, String TRANAMT,
                                     String FILE07, String FILE1101, String FILE1102, String RAND, String INCARDID,
                                     String INFILE07, String INFILE1101, String INFILE1102, String INRAND) {
        // Sends two sets of card data to /Api/nfc/AtCardToCard. The first set is the card
        // identified by CARDID with its FILE and RAND values; the second is the IN-prefixed fields
        // of the card identified by INCARDID. One PWD and one TRANAMT cover the whole request.
        ComResult cr = null;
        try {
            httpHelper = new HttpHelper(this.context);
            httpHelper.Put("iPlanetDirectoryPro", sk);
            httpHelper.Put("PHONE", PHONE);
            httpHelper.Put("CARDID", CARDID);
            httpHelper.Put("ATS", ATS);
            httpHelper.Put("PWD", PWD);
            httpHelper.Put("TRANAMT", TRANAMT);
            httpHelper.Put("FILE07", FILE07);
            httpHelper.Put("FILE1101", FILE1101);
            httpHelper.Put("FILE1102", FILE1102);
            httpHelper.Put("RAND", RAND);
            httpHelper.Put("INCARDID", INCARDID);
            httpHelper.Put("INFILE07", INFILE07);
            httpHelper.Put("INFILE1101", INFILE1101);
            httpHelper.Put("INFILE1102", INFILE1102);
            httpHelper.Put("INRAND", INRAND);
            String retString = httpHelper.DoConnection(serverUrl + "/Api/nfc/" + "AtCardToCard", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject info = jsonObject.getJSONObject("obj");
                    // On success, data comes back for both cards: CARDID, ACCNO, APDUNO and APDU
                    // for the first, and INCARDID, INACCNO, INAPDUNO and INAPDU for the second.
                    // All eight keys are required, or the catch turns the reply into a failure.
                    AirCardPayCardRetInfo_XyYkt aRetInfo_XyYkt = new AirCardPayCardRetInfo_XyYkt();
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    aRetInfo_XyYkt.setAPDUNO(info.getString("APDUNO"));
                    aRetInfo_XyYkt.setAPDU(info.getString("APDU"));
                    aRetInfo_XyYkt.setINCARDID(info.getString("INCARDID"));
                    aRetInfo_XyYkt.setINACCNO(info.getString("INACCNO"));
                    aRetInfo_XyYkt.setINAPDUNO(info.getString("INAPDUNO"));
                    aRetInfo_XyYkt.setINAPDU(info.getString("INAPDU"));
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

    @Override
    public ComResult DoUnicornPay(String token, String PHONE, String CARDID, String ATS,
                                  String TRANAMT, String PWD, String FILE07, String FILE1101,
                                  String FILE1102, String RAND, String itemID, String tradeWay,
                                  String payType) {
        // Posts to /Api/SynPay/DoUnicornPay with itemID, tradeWay and payType added to the card
        // fields. On success it fills an AirConsumeRetInfo_XyYkt_Net with five keys, reading
        // APDUNO and SN beyond the three that DoMercPay reads.
        ComResult cr = null;
        try {
            httpHelper = new HttpHelper(this.context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("PHONE", PHONE);
            httpHelper.Put("CARDID", CARDID);
            httpHelper.Put("ATS", ATS);
            httpHelper.Put("PWD", PWD);
            httpHelper.Put("TRANAMT", TRANAMT);
            httpHelper.Put("FILE07", FILE07);
            httpHelper.Put("FILE1101", FILE1101);
            httpHelper.Put("FILE1102", FILE1102);
            httpHelper.Put("RAND", RAND);
            httpHelper.Put("itemID", itemID);
            httpHelper.Put("tradeWay", tradeWay);
            // accType is sent as a fixed empty string rather than taken from a parameter.
            httpHelper.Put("accType", "");
            httpHelper.Put("payType", payType);
            String retString = httpHelper.DoConnection(serverUrl + "/Api/SynPay/" + "DoUnicornPay", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject info = jsonObject.getJSONObject("obj");
                    AirConsumeRetInfo_XyYkt_Net aRetInfo_XyYkt = new AirConsumeRetInfo_XyYkt_Net();
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    aRetInfo_XyYkt.setAPDUNO(info.getString("APDUNO"));
                    aRetInfo_XyYkt.setAPDU(info.getString("APDU"));
                    aRetInfo_XyYkt.setSN(info.getString("SN"));
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

    /**
     * 空中圈存申请
     */
    @Override
    public ComResult air_apply_yzf(String sk, String PHONE, String CARDID, String TRANAMT, String FILE07,
                                   String FILE1101, String FILE1102, String RAND, String payType,
                                   String pwd, String ATS, String payWay) {
        // Sends exactly the same parameters to the same /Api/nfc/AirTransfer path as air_apply;
        // only the reading of the reply differs. Here obj must hold sixteen fields, which are
        // copied into an AirAapplyRetInfo_XyYkt_yzf. Which shape is expected depends on which
        // method the caller invokes, not on the reply, so a reply carrying only air_apply's keys
        // makes getString throw and yields the failure result.
        ComResult cr = null;
        try {
            httpHelper = new HttpHelper(this.context);
            httpHelper.Put("iPlanetDirectoryPro", sk);
            httpHelper.Put("PHONE", PHONE);
            httpHelper.Put("CARDID", CARDID);
            httpHelper.Put("TRANAMT", TRANAMT);
            httpHelper.Put("FILE07", FILE07);
            httpHelper.Put("FILE1101", FILE1101);
            httpHelper.Put("FILE1102", FILE1102);
            httpHelper.Put("RAND", RAND);
            httpHelper.Put("payType", payType);
            httpHelper.Put("pwd", pwd);
            httpHelper.Put("ATS", ATS);
            httpHelper.Put("payWay", payWay);
            String retString = httpHelper.DoConnection(serverUrl + "/Api/nfc/" + "AirTransfer", requestMethod, contentType);
            if (StringUtil.isNullOrEmpty(retString)) {
                cr = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject info = jsonObject.getJSONObject("obj");
                    // None of air_apply's APDUNO, APDU or SN keys are read here. The payload holds
                    // merchant and order values such as MERCHANTID, ORDERSEQ, ORDERAMOUNT and MAC,
                    // alongside CARDID and ACCNO.
                    AirAapplyRetInfo_XyYkt_yzf aRetInfo_XyYkt = new AirAapplyRetInfo_XyYkt_yzf();
                    aRetInfo_XyYkt.setACCNO(info.getString("ACCNO"));
                    aRetInfo_XyYkt.setATTACH(info.getString("ATTACH"));
                    aRetInfo_XyYkt.setBACKMERCHANTURL(info.getString("BACKMERCHANTURL"));
                    aRetInfo_XyYkt.setBUSITYPE(info.getString("BUSITYPE"));
                    aRetInfo_XyYkt.setCARDID(info.getString("CARDID"));
                    aRetInfo_XyYkt.setCURTYPE(info.getString("CURTYPE"));
                    aRetInfo_XyYkt.setMAC(info.getString("MAC"));
                    aRetInfo_XyYkt.setMERCHANTID(info.getString("MERCHANTID"));
                    aRetInfo_XyYkt.setMERCHANTPWD(info.getString("MERCHANTPWD"));
                    aRetInfo_XyYkt.setORDERAMOUNT(info.getString("ORDERAMOUNT"));
                    aRetInfo_XyYkt.setORDERSEQ(info.getString("ORDERSEQ"));
                    aRetInfo_XyYkt.setORDERTIME(info.getString("ORDERTIME"));
                    aRetInfo_XyYkt.setORDERVALIDITYTIME(info.getString("ORDERVALIDITYTIME"));
                    aRetInfo_XyYkt.setPRODUCTDESC(info.getString("PRODUCTDESC"));
                    aRetInfo_XyYkt.setSUBMERCHANTID(info.getString("SUBMERCHANTID"));
                    aRetInfo_XyYkt.setUSERIP(info.getString("USERIP"));
                    cr = new ComResult(success, "", aRetInfo_XyYkt);
                } else {
                    String msg = jsonObject.getString("msg");
                    cr = new ComResult(success, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cr = new ComResult(false, "网络异常，请稍后再试");
        }
        return cr;
    }

}
