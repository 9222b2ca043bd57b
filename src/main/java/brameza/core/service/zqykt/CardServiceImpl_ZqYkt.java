/*
 * Provides the card operations for a second card back end on top of BaseService_zq. Each request
 * sends the session token under iPlanetDirectoryPro along with call-specific parameters to a path
 * under serverUrl, then converts the JSON reply into a ComResult or an int. Transaction lists and
 * subsidy pages go through JsonHelper.GetItemList. Loss reporting and password change go through
 * GetResultFromNormalJsonString. The count, sub-account and card-opening replies are read field by
 * field with org.json. Apart from getAllSubsidyTrjn, the request methods catch failures and return
 * a failed ComResult or a zero count.
 */
package brameza.core.service.zqykt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.IService.zqykt.ICardService_ZqYkt;
import brameza.core.domain.CardInfo_Zq;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.OpenCardInfo_ZqYkt;
import brameza.core.domain.TrjnInfo;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.service.BaseService_zq;
import brameza.core.utils.JsonHelper;

public class CardServiceImpl_ZqYkt extends BaseService_zq implements ICardService_ZqYkt {
    private final int CURRENT = 0;
    private static int PAGEINDEX = 1;
    /**
     * Reassigned by most request methods before each request; GetCardEaccInfo uses a local helper
     * instead.
     */
    private HttpHelper httpHelper;
    private final String TAG = "CardServiceImpl";

    /**
     * The base class supplies serverUrl, context, requestMethod and contentType, which every
     * request below reads.
     */
    public CardServiceImpl_ZqYkt(String url, Context context) {
        super(url, context);
    }

    @Override
    /***
     * 获取当天的交易流水
     * @param pageSize 页大小
     */
    public ComResult GetCurrentDayTrjn(String token,
                                       String trancode, int pageIndex, int pageSize) {
        // status stays false, so the catch path always builds a failed result carrying the
        // network-error message.
        ComResult comResult;
        Boolean status = false;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("trancode", trancode);
            httpHelper.Put("pageIndex", pageIndex);
            httpHelper.Put("pageSize", pageSize);
            // The reply is mapped into TrjnInfo items by GetItemList. pageIndex and pageSize are
            // sent as given, with no range check.
            String retString = httpHelper.DoConnection(serverUrl
                            + "/Zqykt/Card/GetCurrentDayTrjns", requestMethod,
                    contentType);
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
     * @param pageSize 页大小
     */
    public ComResult GetHistoryTrjns(String token, String begindate,
                                     String enddate, String trancode, int pageIndex,
                                     int pageSize) {
        // Adds begindate and enddate to the same request shape as the current-day query. The dates
        // are forwarded without validation.
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("begindate", begindate);
            httpHelper.Put("enddate", enddate);
            httpHelper.Put("trancode", trancode);
            httpHelper.Put("pageIndex", pageIndex);
            httpHelper.Put("pageSize", pageSize);
            String retString = httpHelper.DoConnection(serverUrl
                    + "/Zqykt/Card/GetHistoryTrjns", requestMethod,
                    contentType);
            comResult = JsonHelper.GetItemList(retString, TrjnInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    public ComResult SetCardLoss(String token, String password,
                                 String smsCode) {
        // password, token and smsCode go to SetCardLost. Any Exception becomes a failed result.
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("password", password);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("smsCode", smsCode);
            // Only the URL is passed, so this call does not use the requestMethod and contentType
            // that the list queries supply.
            String retString = httpHelper.DoConnection(serverUrl
                    + "/Zqykt/Card/SetCardLost");
            comResult = GetResultFromNormalJsonString(retString);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    public ComResult ChangeQueryPwd(String token, String oldpwd,
                                    String newpwd, String smsCode) {
        // Sends the old and new passwords with an SMS code. The reply is parsed by the base-class
        // helper, as in SetCardLoss.
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("oldpwd", oldpwd);
            httpHelper.Put("newpwd", newpwd);
            httpHelper.Put("smsCode", smsCode);
            String ret = httpHelper.DoConnection(serverUrl
                    + "/Zqykt/Card/ChangeQueryPwd");
            comResult = GetResultFromNormalJsonString(ret);
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    public ComResult getAllSubsidyTrjn(String token, int pageIndex, int pageSize) {
        // Returns one page of SidyTrjnSub records. With no try/catch, exceptions from the request
        // or from parsing propagate to the caller.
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
     * @param type 流水类型
     */
    @Override
    public int GetTrjnCount(String token, String begindate, String enddate, String trancode, int type) {
        // The count is 0 when the reply is empty, when success is false, or when any exception
        // occurs. These cases are indistinguishable from a genuinely empty range.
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
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // For {"success":true,"obj":7} the method returns 7. A missing obj makes
                    // getInt throw, and the catch resets the count to 0.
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
     * Reads Code into setAccamt and Name into setName. If either key is missing, the JSONException
     * is caught and null is returned, so GetCardEaccInfo drops that entry.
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
        // Starts empty and stays empty when eaccinfos has no entries or none of them parse.
        List<EaccInfo> eaccs = new ArrayList<>();
        ComResult comResult;
        try {
            // This local helper shadows the httpHelper field, so the field is not touched here.
            HttpHelper httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("sno", sno);
            String ret = httpHelper.DoConnection(serverUrl
                    + "/Zqykt/Card/GetCardEaccInfo", requestMethod,
                    contentType);
            // GetOneItem builds the CardInfo_Zq. The raw reply is then parsed again to reach the
            // eaccinfos array under obj.
            comResult = JsonHelper.GetOneItem(ret,
                    CardInfo_Zq.class);
            if (comResult.isSuccess() && comResult.getObject() != null) {
                CardInfo_Zq tem_cardInfo = (CardInfo_Zq) comResult.getObject();
                // 获取子账户信息
                JSONObject jsonObject = new JSONObject(ret);
                // A reply without obj throws here, and the outer catch turns an otherwise
                // successful card lookup into a failed result.
                JSONObject jsonObject2 = jsonObject.getJSONObject("obj");
                // A missing or malformed eaccinfos array is caught locally. The card is still
                // returned, just without setEaccinfos having been called.
                try {
                    JSONArray eaccinfos = jsonObject2.getJSONArray("eaccinfos");
                    int count = eaccinfos.length();
                    if (count > 0) {
                        // With four entries of which two lack Code, the list ends with two
                        // sub-accounts.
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
                // Puts the same card object back into the result after the sub-accounts have been
                // attached.
                comResult.setObject(tem_cardInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }

    @Override
    public ComResult OpenUserCard(String token, String phone, String cardid) {
        // Sends only token, phone and card id to /zqykt/nfc/OpenCard, with no ATS or operType as
        // in the other card service.
        ComResult comResult;
        try {
            httpHelper = new HttpHelper(context);
            httpHelper.Put("iPlanetDirectoryPro", token);
            httpHelper.Put("PHONE", phone);
            httpHelper.Put("CARDID", cardid);

            String retString = httpHelper.DoConnection(serverUrl + "/zqykt/nfc/OpenCard", requestMethod, contentType);
            //判空操作
            if (StringUtil.isNullOrEmpty(retString)) {
                // An empty or null reply is returned as a failure before parsing.
                comResult = new ComResult(false, "网络异常，请稍后再试");
            } else {
                JSONObject jsonObject = new JSONObject(retString);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // All thirteen fields are required. One missing key throws JSONException, and
                    // the whole call fails through the outer catch.
                    JSONObject object = jsonObject.getJSONObject("obj");
                    OpenCardInfo_ZqYkt info = new OpenCardInfo_ZqYkt();
                    info.setCORPID(object.getString("CORPID"));
                    info.setCARDID(object.getString("CARDID"));
                    info.setMAINKEY((object.getString("MAINKEY")));
                    info.setKEEPKEY(object.getString("KEEPKEY"));
                    info.setAUTHKEY(object.getString("AUTHKEY"));
                    info.setMONEYKEY(object.getString("MONEYKEY"));
                    info.setCOUNTKEY(object.getString("COUNTKEY"));
                    info.setFILE15(object.getString("FILE15"));
                    info.setFILE16(object.getString("FILE16"));
                    info.setFILE17(object.getString("FILE17"));
                    info.setFILE05(object.getString("FILE05"));
                    info.setFILE03(object.getString("FILE03"));
                    info.setFILE14(object.getString("FILE14"));
                    // success is true here, so the result carries an empty message and the filled
                    // OpenCardInfo_ZqYkt.
                    comResult = new ComResult(success, "", info);
                } else {
                    // Uses the server's msg text. A reply lacking msg throws and ends in the
                    // catch.
                    comResult = new ComResult(success, jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // JSON errors and missing fields also end here and are reported with the same
            // network-error message as connection failures.
            comResult = new ComResult(false, "网络异常，请稍后再试");
        }
        return comResult;
    }
}
