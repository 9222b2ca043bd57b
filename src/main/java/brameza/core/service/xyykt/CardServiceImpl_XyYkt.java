/*
 * Implements the card service for one card back end by sending form parameters through HttpHelper
 * to endpoints under serverUrl and turning each JSON reply into a ComResult or a count. Each
 * request method builds an HttpHelper, adds the session token under the iPlanetDirectoryPro key
 * plus its own parameters, calls DoConnection, and then parses the reply with JsonHelper, with the
 * base-class GetResultFromNormalJsonString, or with org.json directly. Every method except
 * getAllSubsidyTrjn catches Exception and returns a failed result with a fixed message, so callers
 * detect failure through isSuccess rather than an exception.
 */
package brameza.core.service.xyykt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.IService.xyykt.ICardService_XyYkt;
import brameza.core.domain.CardInfo_Zq;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.OpenCardInfo_XyYkt;
import brameza.core.domain.TrjnInfo;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.service.BaseService;
import brameza.core.utils.JsonHelper;

public class CardServiceImpl_XyYkt extends BaseService implements
        ICardService_XyYkt {
    private final int CURRENT = 0;
    private static int PAGEINDEX = 1;
    /**
     * Replaced with a new helper at the start of most request methods. GetCardEaccInfo declares
     * its own local helper and leaves this field unchanged.
     */
    private HttpHelper httpHelper;
    private final String TAG = "CardServiceImpl";

    /**
     * serverUrl, context, requestMethod and contentType come from BaseService, and the request
     * methods below build every call from them.
     */
    public CardServiceImpl_XyYkt(String url, Context context) {
        super(url, context);
    }

    @Override
    /***
     * 获取当天的交易流水
     *
     * @param pageSize 页大小
     */
    public ComResult GetCurrentDayTrjn(String token, String trancode, int pageIndex, int pageSize) {
        // The token, trancode and paging pair go to GetCurrentDayTrjns, and JsonHelper.GetItemList
        // maps the reply into TrjnInfo items. Any Exception during the request or the parsing
        // yields a failed result built from status (false) and the network-error message.
        ComResult comResult;
        Boolean status = false;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("trancode", trancode);
            // pageIndex and pageSize are forwarded unchanged with no range check, so the server
            // decides what a page of 0 or a negative size means.
            httpHelper.Put("pageIndex", pageIndex);
            httpHelper.Put("pageSize", pageSize);
            String retString = httpHelper.DoConnection(serverUrl + "/Zqykt/Card/GetCurrentDayTrjns", requestMethod, contentType);
            comResult = JsonHelper.GetItemList(retString, TrjnInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(status, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    /***
     * 获取历史的交易流水
     *
     * @param pageSize 页大小
     */
    public ComResult GetHistoryTrjns(String token, String begindate,
                                     String enddate, String trancode, int pageIndex,
                                     int pageSize) {
        // Follows the same flow as GetCurrentDayTrjn with begindate and enddate added. The dates
        // are sent as the caller formatted them.
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("begindate", begindate);
            httpHelper.Put("enddate", enddate);
            httpHelper.Put("trancode", trancode);
            httpHelper.Put("pageIndex", pageIndex);
            httpHelper.Put("pageSize", pageSize);
            String retString = httpHelper.DoConnection(serverUrl + "/Zqykt/Card/GetHistoryTrjns", requestMethod, contentType);
            comResult = JsonHelper.GetItemList(retString, TrjnInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    public ComResult SetCardLoss(String token, String password, String smsCode) {
        // password, token and smsCode go to SetCardLost. The base class turns the reply into a
        // ComResult.
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("password", password);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("smsCode", smsCode);
            // This uses the one-argument DoConnection overload, so requestMethod and contentType
            // are not passed as they are for the list queries.
            String retString = httpHelper.DoConnection(serverUrl + "/Zqykt/Card/SetCardLost");
            comResult = GetResultFromNormalJsonString(retString);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    public ComResult ChangeQueryPwd(String token, String oldpwd, String newpwd, String smsCode) {
        // Sends the old and new passwords with an SMS code. Parsing and failure handling match
        // SetCardLoss, including the one-argument DoConnection call.
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("oldpwd", oldpwd);
            httpHelper.Put("newpwd", newpwd);
            httpHelper.Put("smsCode", smsCode);
            String ret = httpHelper.DoConnection(serverUrl + "/Zqykt/Card/ChangeQueryPwd");
            comResult = GetResultFromNormalJsonString(ret);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    public ComResult getAllSubsidyTrjn(String token, int pageIndex, int pageSize) {
        // Fetches one page of subsidy records as SidyTrjnSub items. There is no try/catch here, so
        // an exception from DoConnection or GetItemList reaches the caller instead of becoming a
        // failed ComResult.
        ComResult comResult;
        httpHelper = new HttpHelper(context);
        httpHelper.Put("pageIndex", pageIndex);
        httpHelper.Put("pageSize", pageSize);
        httpHelper.Put("iPlanetDirectoryPro", token);
        String result = httpHelper.DoConnection(serverUrl + "/Zqykt/Card/GetSubsidyPerPage", requestMethod, contentType);
        comResult = JsonHelper.GetItemList(result, SidyTrjnSub.class);
        return comResult;
    }

    /***
     * 获取交易流水记录数，出错时返回 0
     *
     * @param type 流水类型
     */
    @Override
    public int GetTrjnCount(String token, String begindate, String enddate, String trancode, int type) {
        // Zero is returned for an empty reply, for success false, and for any exception. A caller
        // therefore cannot tell an empty range from a failed call by the count alone.
        int retCount = 0;
        String retString = null;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("begindate", begindate);
            httpHelper.Put("enddate", enddate);
            httpHelper.Put("trancode", trancode);
            httpHelper.Put("type", type);
            httpHelper.Put("iPlanetDirectoryPro", token);
            retString = httpHelper.DoConnection(serverUrl + "/Zqykt/Card/GetMyTrjnsCount", requestMethod, contentType);
            LogUtil.i("retString", retString);
            if (!StringUtil.isNullOrEmpty(retString)) {
                JSONObject jsonObject = new JSONObject(retString);
                // A reply without a boolean success key makes getBoolean throw, and the catch sets
                // the count to 0.
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // For a reply such as {"success":true,"obj":42}, the count is 42.
                    retCount = jsonObject.getInt("obj");//返回的记录数量
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            retCount = 0;
        }
        return retCount;
    }

    /**
     * Maps one element of the eaccinfos array: Code is stored through setAccamt and Name through
     * setName. A missing key raises JSONException, and null is then returned so the caller skips
     * that entry.
     */
    protected EaccInfo getEaccInfoFromJson2(JSONObject jsonObject) {
        EaccInfo eaccInfo;
        try {
            eaccInfo = new EaccInfo();
            eaccInfo.setAccamt(jsonObject.getString("Code"));
            eaccInfo.setName(jsonObject.getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
            eaccInfo = null;
        }
        return eaccInfo;
    }


    @Override
    public ComResult GetCardEaccInfo(String token, String sno) {
        // Collects the sub-accounts that parsed. The list stays empty when the array is empty or
        // every entry fails.
        List<EaccInfo> eaccs = new ArrayList<>();
        ComResult comResult;
        try {
            HttpHelper httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("sno", sno);
            String ret = httpHelper.DoConnection(serverUrl + "/Zqykt/Card/GetCardEaccInfo", requestMethod, contentType);

            // GetOneItem maps the reply into CardInfo_Zq. The sub-account array is then read from
            // the raw reply a second time and attached by hand.
            comResult = JsonHelper.GetOneItem(ret,
                    CardInfo_Zq.class);
            if (comResult.isSuccess() && comResult.getObject() != null) {
                CardInfo_Zq tem_cardInfo = (CardInfo_Zq) comResult.getObject();
                // 获取子账户信息
                JSONObject jsonObject = new JSONObject(ret);
                // If the reply has no obj object, getJSONObject throws. The outer catch then
                // replaces the successful card result with the network-error failure.
                JSONObject jsonObject2 = jsonObject.getJSONObject("obj");
                // This inner try keeps the card result when only the eaccinfos array is missing or
                // malformed. In that case the card is returned without setEaccinfos being called.
                try {
                    JSONArray eaccinfos = jsonObject2.getJSONArray("eaccinfos");
                    int count = eaccinfos.length();
                    if (count > 0) {
                        // Entries that getEaccInfoFromJson2 cannot read come back null and are
                        // skipped. For example, three entries where one lacks Name give a list of
                        // two.
                        for (int i = 0; i < count; i++) {
                            EaccInfo eaccTmp = getEaccInfoFromJson2(eaccinfos
                                    .getJSONObject(i));
                            if (eaccTmp != null) {
                                eaccs.add(eaccTmp);
                            }
                        }
                    }
                    tem_cardInfo.setEaccinfos(eaccs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stores the same card object back into the result, now carrying the sub-account
                // list whenever the array was read.
                comResult.setObject(tem_cardInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    public ComResult OpenUserCard(String token, String phone, String cardid, String ATS, String operType) {
        // Requests card-opening data from /Api/nfc/OpenCard, sending phone, card id, ATS and
        // operType with the token. This path lies outside the /Zqykt/Card prefix used above.
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("PHONE", phone);
            httpHelper.Put("CARDID", cardid);
            httpHelper.Put("ATS", ATS);
            httpHelper.Put("operType", operType);
            String retString = httpHelper.DoConnection(serverUrl + "/Api/nfc/OpenCard", requestMethod, contentType);

            // A null or empty reply is treated as a network failure before any JSON parsing is
            // attempted.
            if (StringUtil.isNullOrEmpty(retString)) {
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // Each field is read with getString, so if obj lacks any one of them the
                    // JSONException falls to the outer catch. No partly filled OpenCardInfo_XyYkt
                    // is ever returned.
                    JSONObject object = jsonObject.getJSONObject("obj");
                    OpenCardInfo_XyYkt info = new OpenCardInfo_XyYkt();
                    info.setCARDID(object.getString("CARDID"));
                    info.setKEY01(object.getString("KEY01"));
                    info.setKEY02(object.getString("KEY02"));
                    info.setKEY03(object.getString("KEY03"));
                    info.setKEY04(object.getString("KEY04"));
                    info.setKEY05(object.getString("KEY05"));
                    info.setKEY06(object.getString("KEY06"));
                    info.setKEY07(object.getString("KEY07"));
                    info.setKEY08(object.getString("KEY08"));
                    info.setKEY09(object.getString("KEY09"));
                    info.setKEY0A(object.getString("KEY0A"));
                    info.setKEY0B(object.getString("KEY0B"));
                    info.setKEY0C(object.getString("KEY0C"));
                    info.setKEY0D(object.getString("KEY0D"));
                    info.setKEY0E(object.getString("KEY0E"));
                    info.setKEY0F(object.getString("KEY0F"));
                    info.setFILE06(object.getString("FILE06"));
                    info.setFILE07(object.getString("FILE07"));
                    info.setFILE08(object.getString("FILE08"));
                    info.setFILE11(object.getString("FILE11"));
                    info.setKEYA1(object.getString("KEYA1"));
                    info.setFILE16(object.getString("FILE16"));

                    // On success the message is the empty string and the filled info object is the
                    // payload.
                    comResult = new ComResult(success, "", info);
                } else {
                    // On a refusal, the reply's msg text becomes the message. A reply without msg
                    // throws and ends in the catch below.
                    comResult = new ComResult(success, jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This catch uses a system-error message rather than the network-error one. It covers
            // JSON errors and missing fields as well as connection failures.
            comResult = new ComResult(false, "系统异常，请稍后再试");
        }
        return comResult;

    }
}
