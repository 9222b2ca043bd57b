/*
 * Client for the card server's HTTP API. Each request uses a freshly created HttpHelper, usually
 * carrying the token under iPlanetDirectoryPro plus its own parameters. It is sent to an endpoint
 * under an inherited base URL, and the JSON reply becomes a ComResult, an int or a String. List
 * replies go through JsonHelper.GetItemList and command replies through the inherited
 * GetResultFromNormalJsonString, while the two card lookups parse their replies by hand here. Most
 * methods catch any exception and return a failed ComResult with a fixed network-error message, 0
 * or an empty string. The count methods first fill the shared httpHelper field and then hand off
 * to GetCount, which adds the token and sends.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.common.utils.LogUtil;
import brameza.core.IService.ICardService;
import brameza.core.domain.AllDoorsInfo;
import brameza.core.domain.Buildinginfo;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.Entranceinfo;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.NfxiCardInfo;
import brameza.core.domain.OperatorsInfo;
import brameza.core.domain.Payqueryinfo;
import brameza.core.domain.Powereleinfo;
import brameza.core.domain.SearchType;
import brameza.core.domain.TrjnInfo;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.utils.JsonHelper;

/**
 * Fields used below but not declared here (context, serverUrl, baseCardUrlString, subLostCard,
 * requestMethod, contentType) come from the supertypes.
 */
public class CardServiceImpl extends BaseService implements ICardService
{
	private static int PAGEINDEX=1;
	/**
	 * Overwritten by most methods on each call; GetCount reads it instead of creating its own, so
	 * a count method must assign and fill it right before calling GetCount.
	 */
	private HttpHelper httpHelper;
	private final String TAG = "CardServiceImpl";

	/**
	 * Passes the server URL and Android context straight to BaseService; httpHelper stays null
	 * until the first request.
	 */
	public CardServiceImpl(String serverUrl, Context context)
	{
		super(serverUrl, context);

	}

	/**
	 * Parses the holder's card record by hand into a CardInfo. On success the card is read from
	 * the msg field, while on failure msg holds the server's error text. It uses a local helper,
	 * so the shared field is left untouched.
	 */
	@Override
	public ComResult GetCardInfo(String token)
	{
		ComResult result = null;
		try
		{
			HttpHelper httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			String urlString = baseCardUrlString + "GetCardInfo";
			String ret = httpHelper.DoConnection(urlString, requestMethod, contentType);
			// A null or empty response is reported as a network failure before any parsing is
			// tried.
			if (StringUtil.isNullOrEmpty(ret))
			{
				result = new ComResult(false, "网络异常，请稍后再试");
			} else
			{
				JSONObject jsonObject = new JSONObject(ret);
				// getBoolean throws if success is missing, which lands in the outer catch and
				// yields the network-error result.
				boolean success = jsonObject.getBoolean("success");
				if (success)
				{
					JSONObject object = jsonObject.getJSONObject("msg");
					CardInfo cardInfo = new CardInfo();
					cardInfo.setName(object.getString("name"));
					cardInfo.setBankNo(object.getString("bankno"));
					cardInfo.setCardNo(object.getString("cardno"));
					cardInfo.setSno(object.getString("sno"));
					String bankbalanceObject = object.getString("bankbalance");
					// cardstatus is optional: a missing key throws JSONException, caught here so
					// the card gets an empty status instead of failing the whole parse.
					try
					{
						cardInfo.setCardstatus(object.getString("cardstatus"));
					} catch (Exception e)
					{
						cardInfo.setCardstatus("");
					}
					// A JSON null comes back from getString as the text "null", so both empty and
					// "null" map to the sentinel -10000.0f; otherwise the text is parsed, e.g.
					// "12.50" gives 12.5f. Non-numeric text throws NumberFormatException and fails
					// the call through the outer catch.
					if (!StringUtil.isNullOrEmpty(bankbalanceObject) && !bankbalanceObject.equals("null"))
					{
						cardInfo.setBankBalance(Float.valueOf(bankbalanceObject));
					} else
					{
						cardInfo.setBankBalance(-10000.0f);
					}
					// Same null-to-sentinel rule as bankbalance, applied to the card, temporary
					// and previous temporary balances.
					String cardbalance = object.getString("cardbalance");
					if (!StringUtil.isNullOrEmpty(cardbalance) && !cardbalance.equals("null"))
					{
						cardInfo.setCardBalance(Float.valueOf(cardbalance));
					} else
					{
						cardInfo.setCardBalance(-10000.0f);
					}
					String tempbalance = object.getString("tmpbalance");
					if (!StringUtil.isNullOrEmpty(tempbalance) && !tempbalance.equals("null"))
					{
						cardInfo.setTmpbalance(Float.valueOf(tempbalance));
					} else
					{
						cardInfo.setTmpbalance(-10000.0f);
					}
					String pretempbalance = object.getString("pretmpbalance");
					if (!StringUtil.isNullOrEmpty(pretempbalance) && !pretempbalance.equals("null"))
					{
						cardInfo.setPretembalance(Float.valueOf(pretempbalance));
					} else
					{
						cardInfo.setPretembalance(-10000.0f);
					}
					// Only the exact string "1" counts as true; "0", "true" or an empty value all
					// give false.
					cardInfo.setFrozen(object.getString("frozen").equals("1") ? true : false);
					cardInfo.setState(object.getString("state").equals("1") ? true : false);
					// These getBoolean calls need the keys present and holding booleans or
					// "true"/"false" text; otherwise the whole lookup falls into the outer catch.
					cardInfo.setShowBankBalance(object.getBoolean("showbankbalance"));
					cardInfo.setShowBankNo(object.getBoolean("showbankno"));
					cardInfo.setShowCardNo(object.getBoolean("showcardno"));
					cardInfo.setShowUserType(object.getBoolean("showusertype"));
					cardInfo.setDeptName(object.getString("deptname"));
					cardInfo.setStandingname(object.getString("standingname"));
					// Success carries an empty message and the CardInfo as the result object.
					result = new ComResult(success, "", cardInfo);
					LogUtil.i("showbank", cardInfo.isShowBankBalance() + "");
				} else
				{
					result = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	private final int CURRENT = 0;

	/**
	 * Pages through today's transactions of one card, filtered by trancode; the raw reply and
	 * TrjnInfo.class go to JsonHelper.GetItemList, which builds the result.
	 */
	@Override
	public ComResult GetCurrentDayTrjn(String token, String trancode, int pageIndex, int pageSize, String cardno)
	{
		ComResult comResult = null;
		Boolean success = false;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("cardno", cardno);
			String urlString = baseCardUrlString + "GetCurrentTrjn";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
            comResult = JsonHelper.GetItemList(retString, TrjnInfo.class);

		} catch (Exception e)
		{
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");

		}
		return comResult;
	}


    /**
     * Same request as the current-day query plus a begindate/enddate range, sent to the history
     * endpoint.
     */
    @Override
	public ComResult GetHistoryTrjns(String token, String begindate, String enddate, String trancode,
			int pageIndex, int pageSize, String cardno)
	{
		ComResult result = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("begindate", begindate);
			httpHelper.Put("enddate", enddate);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("cardno", cardno);
			String urlString = baseCardUrlString + "GetHistoryTrjn";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
            result = JsonHelper.GetItemList(retString, TrjnInfo.class);
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");

		}

		return result;
	}

	/**
	 * Uses the one-argument DoConnection overload rather than passing requestMethod and
	 * contentType as the query methods do; the reply is read by GetResultFromNormalJsonString.
	 */
	@Override
	public ComResult SetCardLoss(String token, String password, String smsCode, String cardno )
	{
		ComResult comResult = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("password", password);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("cardno", cardno);
			String urlString = baseCardUrlString + "SetCardLost";
			String retString = httpHelper.DoConnection(urlString);
			comResult = GetResultFromNormalJsonString(retString);
		} catch (Exception e)
		{
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}

		return comResult;
	}

	/**
	 * 校园卡漫游：请求发往目标校区的服务器，把卡转到该校区
	 */
	public ComResult ManyouCard(String cardno, String sno, String smsCode)
	{
		// No token is sent; the request carries only cardno, sno and smsCode.
		ComResult comResult = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("cardno", cardno);
			httpHelper.Put("sno", sno);
			httpHelper.Put("smsCode", smsCode);
			String urlString = baseCardUrlString + "ManyouCard";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
			comResult = GetResultFromNormalJsonString(retString);
		} catch (Exception e)
		{
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	/**
	 * Unlike SetCardLoss, this identifies the holder by account and sends no cardno.
	 */
	@Override
	public ComResult SetCardUnLoss(String token, String account, String password, String smsCode)
	{
		ComResult comResult = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("account", account);
			httpHelper.Put("password", password);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("smsCode", smsCode);
			String urlString = baseCardUrlString + "SetCardUnLost";
			String retString = httpHelper.DoConnection(urlString);
			comResult = GetResultFromNormalJsonString(retString);
		} catch (Exception e)
		{
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	/**
	 * Sends old and new password with the SMS code; success or failure is whatever
	 * GetResultFromNormalJsonString reads from the reply.
	 */
	@Override
	public ComResult ChangeQueryPwd(String token, String oldpwd, String newpwd, String smsCode,
			String cardno)
	{
		ComResult result = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("oldpwd", oldpwd);
			httpHelper.Put("newpwd", newpwd);
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("cardno", cardno);
			String urlString = baseCardUrlString + "ChangeQueryPwd";
			String ret = httpHelper.DoConnection(urlString);
			result = GetResultFromNormalJsonString(ret);

		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * amount stays a string and is sent unchanged, and clientType is fixed to "Android" rather
	 * than taken from the caller.
	 */
	@Override
	public ComResult BankTransfer(String token, String toaccount, String password, String amount,
			String bankno, String bankpass, String smsCode, String transferType, String fromaccount)
	{
		ComResult comResult = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("fromaccount", fromaccount);
			httpHelper.Put("toaccount", toaccount);
			httpHelper.Put("password", password);
			httpHelper.Put("amount", amount);
			httpHelper.Put("bankno", bankno);
			httpHelper.Put("bankpass", bankpass);
			httpHelper.Put("clientType", "Android");
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("transferType", transferType);

			String transUrl = baseCardUrlString + "BankTransfer";
			String retString = httpHelper.DoConnection(transUrl);

			comResult = GetResultFromNormalJsonString(retString);
		} catch (Exception e)
		{
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}
	
	/**
	 * Takes the same parameters as BankTransfer and sends the same keys; only the endpoint
	 * differs, Transfer instead of BankTransfer.
	 */
	@Override
	public ComResult BankTransferNew(String token, String toaccount, String password, String amount,
			String bankno, String bankpass, String smsCode, String transferType, String fromaccount)
	{
		ComResult comResult = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("fromaccount", fromaccount);
			httpHelper.Put("toaccount", toaccount);
			httpHelper.Put("password", password);
			httpHelper.Put("amount", amount);
			httpHelper.Put("bankno", bankno);
			httpHelper.Put("bankpass", bankpass);
			httpHelper.Put("clientType", "Android");
			httpHelper.Put("smsCode", smsCode);
			httpHelper.Put("transferType", transferType);
			String transUrl = baseCardUrlString + "Transfer";
			String retString = httpHelper.DoConnection(transUrl);
			comResult = GetResultFromNormalJsonString(retString);
		} catch (Exception e)
		{
			e.printStackTrace();
			comResult = new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}

	/**
	 * Builds a list of EaccInfo from the obj array, each converted by the inherited
	 * getEaccInfoFromJson; entries it returns null for are dropped.
	 */
	@Override
	public ComResult GetEaccInfo(String token)
	{
		ComResult result = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			String transUrl = baseCardUrlString + "GetEaccInfo";
			String retString = httpHelper.DoConnection(transUrl, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString))
			{
				result = new ComResult(false, "网络异常，请稍后再试");
			} else
			{
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success)
				{
					// A JSON null obj reads back as "null" here, which gives the no-data message
					// with success still true instead of a getJSONArray exception.
					if (!jsonObject.getString("obj").equalsIgnoreCase("null"))
					{
						JSONArray array = jsonObject.getJSONArray("obj");
						int count = array.length();
						// An empty array also gives success with the no-data message, so in both
						// no-data cases no list is attached.
						if (count > 0)
						{
							List<EaccInfo> eaccInfos = new ArrayList<EaccInfo>();
							for (int i = 0; i < count; i++)
							{
								EaccInfo eaccInfo = getEaccInfoFromJson(array.getJSONObject(i));
								if (eaccInfo != null)
									eaccInfos.add(eaccInfo);
							}
							result = new ComResult(success, "", eaccInfos);
						} else
						{
							result = new ComResult(success, "获取数据为空");
						}
					} else
					{
						result = new ComResult(success, "获取数据为空");
					}

				} else
				{
					result = new ComResult(false, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;

	}

	/**
	 * Builds its URL from serverUrl plus the full /Api/Card path instead of baseCardUrlString; its
	 * catch does not print the stack trace.
	 */
	@Override
	public ComResult GetAllAccount(String token)
	{
		ComResult result = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			String urlString = serverUrl + "/Api/Card/GetAllAccount";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
            result = JsonHelper.GetItemList(retString, LookUpNormal.class);
		} catch (Exception e)
		{
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Queries the SynNotice path without any token; condition is sent under the key
	 * queryCondition.
	 */
	@Override
	public ComResult getNfixCardList(int pageIndex, int pageSize, String condition, String type)
	{
		ComResult result = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			httpHelper.Put("queryCondition", condition);
			httpHelper.Put("type", type);
			String urlString = serverUrl + "/Api/SynNotice/GetNFixCardList";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
            result = JsonHelper.GetItemList(retString, NfxiCardInfo.class);
		} catch (Exception e)
		{
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Sends pageindex and pagesize as pageIndex and pageSize with the token, and parses the reply
	 * into SidyTrjnSub items.
	 */
	@Override
	public ComResult getAllSubsidyTrjn(String token,int pageindex,int pagesize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("pageIndex", pageindex);
		httpHelper.Put("pageSize", pagesize);
		httpHelper.Put("iPlanetDirectoryPro", token);
		String result = httpHelper.DoConnection(serverUrl+"/Api/Card/GetAllSubsidyTrjn", requestMethod, contentType);
		return  JsonHelper.GetItemList(result, SidyTrjnSub.class);
	}


	/*
	* 查询交易类型
	* */
	@Override
	public ComResult GetSearchType()
	{
		// Reads the consume types from the obj array, each a Code/Name pair, into SearchType
		// objects.
		ComResult result = null;
		SearchType searchType;
		List<SearchType> searchTypes;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("a", "a");
			String urlString = serverUrl + "/Api/Card/" + "GetConsumeType";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
			LogUtil.i("retString",retString);
			//判断是否为空
			if (StringUtil.isNullOrEmpty(retString))
			{
				result = new ComResult(false, "网络异常，请稍后再试");
			} else
			{
				JSONObject jsonObject = new JSONObject(retString);
				//返回服务端的状态true or false
				boolean success = jsonObject.getBoolean("success");
				if (success)
				{
					int count;
					JSONObject jsonObject2;
					JSONArray array = jsonObject.getJSONArray("obj");
					//判断数组长度
					count = array.length();
					if (count > 0)
					{
						searchTypes = new ArrayList<SearchType>();
						for (int i = 0; i < count; i++)
						{
							searchType = new SearchType();
							jsonObject2 = array.getJSONObject(i);
							// The casts expect string values; a numeric Code or Name raises
							// ClassCastException, which the outer catch turns into the
							// network-error result.
							String code = (String) jsonObject2.get("Code");
							String name = (String) jsonObject2.get("Name");
							LogUtil.i("CardServiceImpl","searchType==========" + code + "  " + name);
							searchType.setCode(code);
							searchType.setName(name);
							if (searchType != null)
							{
								searchTypes.add(searchType);
							}
						}
						result = new ComResult(success, "", searchTypes);
					}
				} else
				{
					result = new ComResult(success, jsonObject.getString("msg"));
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Reads the count from the integer obj; an empty reply, success false or any exception all
	 * give 0, which callers see the same as a real zero count.
	 */
	@Override
	public int GetTrjnCount(String token, String begindate, String enddate, String trancode,
			int type, String cardno)
	{
		int result = 0;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("begindate", begindate);
			httpHelper.Put("enddate", enddate);
			httpHelper.Put("trancode", trancode);
			httpHelper.Put("type", type);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("cardno", cardno);
			String urlString = serverUrl + "/Api/Card/" + "GetTrjnCount";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
			LogUtil.i("retString",retString);
			if (!StringUtil.isNullOrEmpty(retString))
			{
				JSONObject jsonObject = new JSONObject(retString);
				boolean success = jsonObject.getBoolean("success");
				if (success)
				{
					result = jsonObject.getInt("obj");
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	/**
	 * 门禁记录条数（日期为 yyyy-MM-dd）
	 */
	public int GetEntranceCount(String token, String begindate, String enddate)
	{
		// The fresh helper must be stored in the field before GetCount runs, because GetCount
		// reads that field, adds the token and sends.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("begindate", begindate);
		httpHelper.Put("enddate", enddate);
		return GetCount(baseCardUrlString + "GetEntranceCount", token);
	}

	/**
	 * 门禁记录，按页
	 */
	public ComResult GetEntrance(String token, String begindate, String enddate, int pageIndex, int pageSize)
	{
		ComResult result = null;
		try
		{
			// pageIndex and pageSize pass through unchanged; the reply is parsed into Entranceinfo
			// items.
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("begindate", begindate);
			httpHelper.Put("enddate", enddate);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String urlString = baseCardUrlString + "GetEntrance";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
			result = JsonHelper.GetItemList(retString, Entranceinfo.class);
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * 管理员可控的所有门
	 */
	public ComResult GetAllDoors(String token, String account)
	{
		ComResult result = null;
		try
		{
			// Sends the account with the token and parses the reply into AllDoorsInfo items.
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("account", account);
			String urlString = baseCardUrlString + "GetAllDoors";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
			result = JsonHelper.GetItemList(retString, AllDoorsInfo.class);
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * 开门（status "1"）或关门（status "2"）
	 */
	public ComResult OpenCloseDoor(String token, String account, String status, String doorid)
	{
		ComResult result = null;
		try
		{
			// status is passed through as given; nothing here checks it against the two values in
			// the doc comment.
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("account", account);
			httpHelper.Put("status", status);
			httpHelper.Put("doorid", doorid);
			String urlString = baseCardUrlString + "OpenCloseDoor";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
			result = GetResultFromNormalJsonString(retString);
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * 管理员账号下的操作员
	 */
	public ComResult GetOperators(String token, String account, String queryinfo)
	{
		ComResult result = null;
		try
		{
			// queryinfo is forwarded unchanged with the account; the reply is parsed into
			// OperatorsInfo items.
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("account", account);
			httpHelper.Put("queryinfo", queryinfo);
			String urlString = baseCardUrlString + "GetOperators";
			String retString = httpHelper.DoConnection(urlString, requestMethod, contentType);
			result = JsonHelper.GetItemList(retString, OperatorsInfo.class);
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/*
	* 办理挂失
	* */
	@Override
	public ComResult setNfixCard(String token,String ls_name,String ls_cardno,String ls_sno,
			String ls_address,String saveaddress,String phone,String note,int type){
		// Posts to the subLostCard base rather than baseCardUrlString, using the one-argument
		// DoConnection. The ls_ parameters go out under the server's keys, e.g. ls_cardno is sent
		// as cardno.
		ComResult result = null;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("name", ls_name);
			httpHelper.Put("cardno", ls_cardno);
			httpHelper.Put("sno", ls_sno);
			httpHelper.Put("address", ls_address);
			httpHelper.Put("saveAddress", saveaddress);
			httpHelper.Put("phone", phone);
			httpHelper.Put("note", note);
			httpHelper.Put("type", type);
			httpHelper.Put("iPlanetDirectoryPro", token);
			//永久临时挂失
			String ls_url = subLostCard+"AddLostCard";
			String ret = httpHelper.DoConnection(ls_url);
			result = GetResultFromNormalJsonString(ret);

		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Like GetCardInfo, but the card is read from obj rather than msg, cardtype is added, and the
	 * card's eaccinfos list is attached. On success the server's msg becomes the result message.
	 */
	@Override
	public ComResult GetCardEaccInfo(String token,String sno,String cardno)
	{
		List<EaccInfo> eaccInfos = new ArrayList<EaccInfo>();
		ComResult result = null ;
		try
		{
			HttpHelper httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("sno", sno);
			httpHelper.Put("cardno", cardno);
			String urlString = baseCardUrlString + "GetCardEaccInfo";
			String ret = httpHelper.DoConnection(urlString, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(ret))
			{
				result = new ComResult(false, "网络异常，请稍后再试");
			} else
			{
				JSONObject jsonObject = new JSONObject(ret);
				boolean success = jsonObject.getBoolean("success");
				// get throws if obj is absent, which ends in the network-error result. A JSON null
				// stringifies to "null", so a null or empty obj takes the else branch: success is
				// passed through with msg and no card.
				String obj = jsonObject.get("obj").toString();
				if (success && obj != null && !"null".equals(obj) && !"".equals(obj))
				{
					JSONObject object = jsonObject.getJSONObject("obj");
					CardInfo cardInfo = new CardInfo();
					cardInfo.setName(object.getString("name"));
					cardInfo.setBankNo(object.getString("bankno"));
					cardInfo.setCardNo(object.getString("cardno"));
					cardInfo.setSno(object.getString("sno"));
					try
					{
						cardInfo.setCardstatus(object.getString("cardstatus"));
					} catch (Exception e)
					{
						cardInfo.setCardstatus("");
					}
					String bankbalanceObject = object.getString("bankbalance");
					if (!StringUtil.isNullOrEmpty(bankbalanceObject) && !bankbalanceObject.equals("null"))
					{
						cardInfo.setBankBalance(Float.valueOf(bankbalanceObject));
					} else
					{
						cardInfo.setBankBalance(-10000.0f);
					}
					String cardbalance = object.getString("cardbalance");
					if (!StringUtil.isNullOrEmpty(cardbalance) && !cardbalance.equals("null"))
					{
						cardInfo.setCardBalance(Float.valueOf(cardbalance));
					} else
					{
						cardInfo.setCardBalance(-10000.0f);
					}
					String tempbalance = object.getString("tmpbalance");
					if (!StringUtil.isNullOrEmpty(tempbalance) && !tempbalance.equals("null"))
					{
						cardInfo.setTmpbalance(Float.valueOf(tempbalance));
					} else
					{
						cardInfo.setTmpbalance(-10000.0f);
					}
					String pretempbalance = object.getString("pretmpbalance");
					if (!StringUtil.isNullOrEmpty(pretempbalance) && !pretempbalance.equals("null"))
					{
						cardInfo.setPretembalance(Float.valueOf(pretempbalance));
					} else
					{
						cardInfo.setPretembalance(-10000.0f);
					}
					cardInfo.setFrozen(object.getString("frozen").equals("1") ? true : false);
					cardInfo.setState(object.getString("state").equals("1") ? true : false);
					cardInfo.setShowBankBalance(object.getBoolean("showbankbalance"));
					cardInfo.setShowBankNo(object.getBoolean("showbankno"));
					cardInfo.setShowCardNo(object.getBoolean("showcardno"));
					cardInfo.setShowUserType(object.getBoolean("showusertype"));
					cardInfo.setDeptName(object.getString("deptname"));
					cardInfo.setStandingname(object.getString("standingname"));
					cardInfo.setCardtype(object.getString("cardtype"));
					// The eaccinfos block is optional. If the key is missing or an element is not
					// an object, the exception is only printed, setEaccInfos is skipped and the
					// card is still returned.
					try {
						JSONArray array	= object.getJSONArray("eaccinfos");
						int count = array.length();
						if(count>0){
							for(int i=0;i<count;i++){
								// Entries lacking Code or Name come back null and are skipped, so
								// the list can be shorter than the array; e.g. three entries with
								// one missing Name give two EaccInfo.
								EaccInfo eaccInfo = getEaccInfoFromJson2(array.getJSONObject(i));
								if (eaccInfo != null)
									eaccInfos.add(eaccInfo);
							}
						}
						cardInfo.setEaccInfos(eaccInfos);
					}catch (Exception e) {
						e.printStackTrace();
					}
					result = new ComResult(success,jsonObject.getString("msg"), cardInfo);
					LogUtil.i("showbank", cardInfo.isShowBankBalance() + "");
				} else
				{
					result = new ComResult(success, jsonObject.getString("msg"));
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Maps Code into accamt and Name into name. It returns null instead of throwing when either
	 * key is missing, and the caller uses that to skip the entry.
	 */
	protected EaccInfo getEaccInfoFromJson2(JSONObject jsonObject)
	{
		EaccInfo eaccInfo = new EaccInfo();
		try
		{
			eaccInfo.setAccamt(jsonObject.getString("Code"));
			eaccInfo.setName(jsonObject.getString("Name"));
		} catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		return eaccInfo;
	}

	/**
	 * Queries by sno with the token; reply handling is left entirely to
	 * GetResultFromNormalJsonString.
	 */
	@Override
	public ComResult GetZdtInfo(String sno, String token) {
		ComResult result ;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("sno",sno);
			httpHelper.Put("iPlanetDirectoryPro",token);
			String urlString = baseCardUrlString + "GetZdtInfo";
			String ret = httpHelper.DoConnection(urlString, requestMethod, contentType);
			result = GetResultFromNormalJsonString(ret);

		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Unlike the bank transfers, clientType comes from the caller here; amt is a string sent
	 * unchanged.
	 */
	@Override
	public ComResult DoZdtPay(String payAcc, String pwd, String sno, String zdtType, String amt, String clientType, String token,String smsCode) {
		ComResult result ;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("payAcc",payAcc);
			httpHelper.Put("pwd",pwd);
			httpHelper.Put("sno",sno);
			httpHelper.Put("zdtType",zdtType);
			httpHelper.Put("amt",amt);
			httpHelper.Put("clientType",clientType);
			httpHelper.Put("iPlanetDirectoryPro",token);
			httpHelper.Put("smsCode",smsCode);
			String urlString = baseCardUrlString + "DoZdtPay";
			String ret = httpHelper.DoConnection(urlString, requestMethod, contentType);
			result = GetResultFromNormalJsonString(ret);

		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	/**
	 * Sends the date range, billType and account with the token; the reply is parsed into LookUpKV
	 * items.
	 */
	@Override
	public ComResult GetMyBill(String token, String begindate, String enddate,
			String billType, String account) {
		ComResult result ;
		try
		{
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("begindate", begindate);
			httpHelper.Put("enddate", enddate);
			httpHelper.Put("billType", billType);
			httpHelper.Put("account",account);
			String urlString = baseCardUrlString + "GetMyBill";
			String ret = httpHelper.DoConnection(urlString, requestMethod, contentType);
			result = JsonHelper.GetItemList(ret, LookUpKV.class);
		} catch (Exception e)
		{
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;	
	}

	/*
	 * 电费类型（自动扣费和按次扣费），失败时为空串
	 */
	public String GetPowerType(String token) {
		// Calls GetText with a null key, so only the token is sent.
		return GetText(baseCardUrlString + "GetPowerType", token, null, null);
	}

	/*
	 * 某电费类型的校区，失败时为空串
	 */
	public String Getxiaoqu(String token, String type) {
		// Sends the caller's type under the key "type" through GetText.
		return GetText(baseCardUrlString + "GetPowerXiaoQu", token, "type", type);
	}

	/**
	 * Serves both text lookups. When key is null only the token goes out. The result object's
	 * toString is returned, and an empty string covers an unsuccessful reply, a null object or any
	 * exception.
	 */
	private String GetText(String urlString, String token, String key, String value) {
		try {
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			if (key != null) {
				httpHelper.Put(key, value);
			}
			String ret = httpHelper.DoConnection(urlString, requestMethod, contentType);
			ComResult result = GetResultFromNormalJsonString(ret);
			// A successful reply without an object also falls through to the empty string.
			if (result.isSuccess() && result.getObject() != null) {
				return result.getObject().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 校区的楼栋列表
	 */
	public ComResult GetPowereleBuild(String token, String type, String xiaoqu) {
		ComResult result;
		try {
			// Sends type and xiaoqu with the token; the reply is parsed into Buildinginfo items.
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("type", type);
			httpHelper.Put("xiaoqu", xiaoqu);
			String ret = httpHelper.DoConnection(baseCardUrlString + "GetPowereleBuild", requestMethod, contentType);
			result = JsonHelper.GetItemList(ret, Buildinginfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/*
	 * 房间在时间段内的用电记录条数
	 */
	public int GetPowereleCount(String token, String type, String roomid, String loudongid, String begindate,
			String enddate) {
		// Same pattern as GetEntranceCount: fill a new helper in the field with the room, building
		// and date filters, then GetCount adds the token, sends and reads obj.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("type", type);
		httpHelper.Put("roomid", roomid);
		httpHelper.Put("loudongid", loudongid);
		httpHelper.Put("begindate", begindate);
		httpHelper.Put("enddate", enddate);
		return GetCount(baseCardUrlString + "GetPowereleCount", token);
	}

	/*
	 * 房间在时间段内的用电记录，分页
	 */
	public ComResult GetPowerele(String token, String type, String loudongid, String roomid, String begindate,
			String enddate, int pageIndex, int pageSize) {
		ComResult result;
		try {
			// Paged counterpart of GetPowereleCount with the same filters plus pageIndex and
			// pageSize, parsed into Powereleinfo items.
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("type", type);
			httpHelper.Put("loudongid", loudongid);
			httpHelper.Put("roomid", roomid);
			httpHelper.Put("begindate", begindate);
			httpHelper.Put("enddate", enddate);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String ret = httpHelper.DoConnection(baseCardUrlString + "GetPowerele", requestMethod, contentType);
			result = JsonHelper.GetItemList(ret, Powereleinfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/*
	 * 电费充值记录条数
	 */
	public int GetPayqueryCount(String token, String type) {
		// Only type is put here; GetCount adds the token before sending.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("type", type);
		return GetCount(baseCardUrlString + "GetPayqueryCount", token);
	}

	/**
	 * Creates no helper of its own: it uses whatever the caller just stored in httpHelper, adds
	 * the token, sends with the inherited method and content type, and returns obj as an int. An
	 * empty reply, success false, a missing or non-integer obj or any exception gives 0; e.g.
	 * {"success":true,"obj":42} gives 42.
	 */
	private int GetCount(String urlString, String token) {
		int result = 0;
		try {
			httpHelper.Put("iPlanetDirectoryPro", token);
			String ret = httpHelper.DoConnection(urlString, requestMethod, contentType);
			if (!StringUtil.isNullOrEmpty(ret)) {
				JSONObject jsonObject = new JSONObject(ret);
				if (jsonObject.getBoolean("success")) {
					result = jsonObject.getInt("obj");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	/*
	 * 电费充值记录，分页
	 */
	public ComResult GetPayquery(String token, String type, int pageIndex, int pageSize) {
		ComResult result;
		try {
			// Paged counterpart of GetPayqueryCount for the same type, parsed into Payqueryinfo
			// items.
			httpHelper = new HttpHelper(context);
			httpHelper.Put("iPlanetDirectoryPro", token);
			httpHelper.Put("type", type);
			httpHelper.Put("pageIndex", pageIndex);
			httpHelper.Put("pageSize", pageSize);
			String ret = httpHelper.DoConnection(baseCardUrlString + "GetPayquery", requestMethod, contentType);
			result = JsonHelper.GetItemList(ret, Payqueryinfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

}
