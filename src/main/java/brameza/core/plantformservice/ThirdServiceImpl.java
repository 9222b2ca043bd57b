/*
 * Sends requests to a series of school service endpoints and returns each reply as a ComResult.
 * Every method puts a new HttpHelper into the inherited httpHelper field, adds schoolCode, the
 * caller's token under the key iPlanetDirectoryPro and its own parameters, then calls DoConnection
 * against an inherited endpoint. The reply goes to one of three parsers: the inherited
 * GetResultFromNormalJsonString, JsonHelper.GetItemList with an item class for lists, or
 * JsonHelper.GetNormalResult for single outcomes. Most methods map any exception to a failed
 * result with the network-error message. The two news methods have no catch, so their exceptions
 * reach the caller.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeList;
import brameza.core.domain.FeeOrders;
import brameza.core.domain.LibFee;
import brameza.core.domain.LookUp;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.domain.NewsNotice;
import brameza.core.domain.USearchType;
import brameza.core.utils.JsonHelper;

public class ThirdServiceImpl extends BaseService implements IThirdService {

	public ThirdServiceImpl(String serveruri, String SchoolCode, Context context) {
		super(serveruri, SchoolCode, context);
	}

	/**
	 * 获取超时表书的数量
	 */
	@Override
	public ComResult GetBufConut(String iplanetDirectoryPro) {
		// The token goes out under the key iPlanetDirectoryPro whatever the argument's casing; the
		// same key is used by every token-taking method here.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iplanetDirectoryPro);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetBufConut, requestMethod, contentType);
			// Parsing is left to the inherited GetResultFromNormalJsonString; whatever it returns
			// is passed back unchanged, and only an exception is replaced by the network-error
			// result.
			result = GetResultFromNormalJsonString(retString);
		} catch (Exception e) {
			e.printStackTrace();
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * 热水充值
	 */
	@Override
	public ComResult GetHotWater(String iplanetDirectoryPro) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iplanetDirectoryPro);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetHotWater, requestMethod, contentType);
			result = GetResultFromNormalJsonString(retString);
		} catch (Exception e) {
			e.printStackTrace();
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * 图书馆缴费项目
	 */
	@Override
	public ComResult GetFeeList(String iplanetDirectoryPro, int pageIndex, int pageSize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iplanetDirectoryPro);
		// Paging values are forwarded as given, with no range check on this side.
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetFeeList, requestMethod, contentType);
			// Reply items are mapped to FeeList objects by JsonHelper.
			result = JsonHelper.GetItemList(retString, FeeList.class);
		} catch (Exception e) {
			e.printStackTrace();
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * 图书馆缴费历史
	 */
	@Override
	public ComResult GetFeeOrders(String iplanetDirectoryPro, int pageIndex, int pageSize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iplanetDirectoryPro);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetFeeOrders, requestMethod, contentType);
			// Same request shape as GetFeeList, but against the GetFeeOrders endpoint, with items
			// mapped to FeeOrders.
			result = JsonHelper.GetItemList(retString, FeeOrders.class);
		} catch (Exception e) {
			e.printStackTrace();
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	/*--其他服务开始-------------------------------------------------------------------------------*/

	@Override
	public ComResult getNewsNoticeLM(String paras) {
		List<String> paraskey=new ArrayList<String>();
		List<Object> paraskeyvalue=new ArrayList<Object>();
		// paras is read as a query-style string. Only segments after the first '&' are examined,
		// and only a typeCode pair is forwarded. For example, "a&typeCode=5&sysCode=2" sends
		// typeCode=5 and ignores both "a" and sysCode.
		List<String> parasList = StringUtil.split(paras, "&");
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		//遍历参数键值对字符串
		for (int i = 1; i < parasList.size(); i++) {
			paraskeyvalue = StringUtil.split(parasList.get(i), "=");
			if(paraskeyvalue.get(0).equals("typeCode")){
				httpHelper.Put((String) paraskeyvalue.get(0),
						paraskeyvalue.get(1));
			}
		}
		// No catch here: any exception from DoConnection or GetItemList reaches the caller instead
		// of becoming a network-error result.
		String result = httpHelper.DoConnection(GetCategory,
				requestMethod, contentType);
		// The reply is parsed as a list of USearchType items.
		return JsonHelper.GetItemList(result,
				USearchType.class);
	}
	@Override
	public ComResult getNewsNoticeList(String paras,String typeCode,int pageIndex, int pageSize) {
		List<String> paraskey=new ArrayList<String>();
		List<Object> paraskeyvalue=new ArrayList<Object>();
		// As in getNewsNoticeLM, segment 0 of paras is skipped; here sysCode and typeCode pairs
		// are both forwarded.
		List<String> parasList = StringUtil.split(paras, "&");
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		//遍历参数键值对字符串
		for (int i = 1; i < parasList.size(); i++) {
			paraskeyvalue = StringUtil.split(parasList.get(i), "=");
			if(paraskeyvalue.get(0).equals("sysCode")){
				httpHelper.Put((String) paraskeyvalue.get(0),
						paraskeyvalue.get(1));
			}
			//如果类别已确定
			if(paraskeyvalue.get(0).equals("typeCode")){
				// An empty typeCode argument keeps the value from paras, and any other value
				// replaces it. For "a&sysCode=2&typeCode=5", "" sends typeCode=5, while "9" sends
				// typeCode=9. If paras has no typeCode segment, the argument is never sent, and a
				// null argument throws here once such a segment exists.
				if(typeCode.equals(""))
					httpHelper.Put((String) paraskeyvalue.get(0),
						paraskeyvalue.get(1));
				else
					httpHelper.Put((String) paraskeyvalue.get(0),typeCode);
			}
		}
		// Paging is added after the loop, so it is sent no matter what paras contains.
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		// Like getNewsNoticeLM, this has no catch, and failures propagate to the caller.
		String result = httpHelper.DoConnection(NewsContents,
				requestMethod, contentType);
		return JsonHelper.GetItemList(result,
						NewsNotice.class);
	}
	// 教工
	@Override
	public ComResult getSalaries(String iplanetDirectoryPro, int Year, int Month) {
		// Year and month go out as ints under lowercase keys; the reply is parsed as LookUp items.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iplanetDirectoryPro);
		httpHelper.Put("year", Year);
		httpHelper.Put("month", Month);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetSalaries, requestMethod, contentType);
			result = JsonHelper.GetItemList(retString, LookUp.class);
		} catch (Exception e) {
			e.printStackTrace();
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	/**
	 * 当前借书
	 */
	@Override
	public ComResult getMyBorrow(String iPlanetDirectoryPro) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetMyBorrow, requestMethod, contentType);
			// The list is parsed as MyBorrowInfo items, the class also used for holds, search
			// results and recommended books.
			result = JsonHelper.GetItemList(retString, MyBorrowInfo.class);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 当前预约
	 */
	@Override
	public ComResult GetMyHoldBook(String iPlanetDirectoryPro) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetMyHoldBook, requestMethod, contentType);
			// Same request and parse as getMyBorrow; only the GetMyHoldBook endpoint differs.
			result = JsonHelper.GetItemList(retString, MyBorrowInfo.class);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 书籍查询
	 */
	@Override
	public ComResult getQueryBook(String iPlanetDirectoryPro, String title, 
			String author, String isbn, String publisher,
			String pubdate, String subject, String classNo) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		// All seven search criteria are put on every call, whether or not the caller filled them
		// in.
		httpHelper.Put("title", title);
		httpHelper.Put("author", author);
		httpHelper.Put("isbn", isbn);
		httpHelper.Put("publisher", publisher);
		httpHelper.Put("pubdate", pubdate);
		httpHelper.Put("subject", subject);
		httpHelper.Put("classNo", classNo);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(QueryBook, requestMethod, contentType);
			result = JsonHelper.GetItemList(retString, MyBorrowInfo.class);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 续借
	 */
	@Override
	public ComResult reBorrowBook(String iPlanetDirectoryPro, String bookId) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		// The key is "bookID" here and in HoldBook, but "bookid" in VoteToRecommandBook; each is
		// sent as written.
		httpHelper.Put("bookID", bookId);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(ReBorrowBook, requestMethod, contentType);
			// GetNormalResult is used because this call returns a single outcome, not an item
			// list.
			result = JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 预约
	 */
	@Override
	public ComResult HoldBook(String iPlanetDirectoryPro, String bookId) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("bookID", bookId);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(HoldBook, requestMethod, contentType);
			result = JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 好书推荐
	 */
	@Override
	public ComResult GetReccomandBookList(String iPlanetDirectoryPro,
			int pageIndex, int pageSize) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetReccomandBookList, requestMethod, contentType);
			// Recommended books are parsed with the same MyBorrowInfo class as the borrowing
			// lists.
			result = JsonHelper.GetItemList(retString, MyBorrowInfo.class);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 投票
	 */
	@Override
	public ComResult VoteToRecommandBook(String iPlanetDirectoryPro,
			String bookId, String copies, String reason) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		// Lowercase "bookid", unlike the "bookID" key used by the renew and hold requests.
		httpHelper.Put("bookid", bookId);
		httpHelper.Put("copies", copies);
		httpHelper.Put("reason", reason);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(VoteToRecommandBook, requestMethod, contentType);
			// copies and reason are forwarded as strings with no checks on this side.
			result = JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 我要推荐
	 */
	@Override
	public ComResult RecommandBook(String iPlanetDirectoryPro, String bookName,
			String author, String publisher, String volums, String edition,
			String isbn) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("bookName", bookName);
		httpHelper.Put("author", author);
		httpHelper.Put("publisher", publisher);
		// The keys "volumns" and "ISBN" differ from the argument names, and the request uses the
		// keys exactly as written.
		httpHelper.Put("volumns", volums);
		httpHelper.Put("edition", edition);
		httpHelper.Put("ISBN", isbn);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(Recommend, requestMethod, contentType);
			result = JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询卡帐
	 */
	@Override
	public ComResult GetAccountList(String iPlanetDirectoryPro,
			String pageSize, String pageIndex) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetAccountList, requestMethod, contentType);
			// Account entries are parsed as LibFee items.
			result = JsonHelper.GetItemList(retString, LibFee.class);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询余额
	 */
	@Override
	public ComResult GetLibBalance(String iPlanetDirectoryPro) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("schoolCode", SchoolCode);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(GetLibBalance, requestMethod, contentType);
			// The balance comes back as a single result through GetNormalResult, not as a list.
			result = JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 缴费
	 */
	@Override
	public ComResult SaveAccount(String iPlanetDirectoryPro, String subject,
			String amt, String pwd) {
		httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		httpHelper.Put("schoolCode", SchoolCode);
		// subject, amt and pwd are forwarded exactly as the caller supplies them, with no
		// formatting or checks here.
		httpHelper.Put("subject", subject);
		httpHelper.Put("amt", amt);
		httpHelper.Put("pwd", pwd);
		ComResult result = null;
		try {
			String retString = httpHelper.DoConnection(SaveAccount, requestMethod, contentType);
			// The payment outcome is a single result, and any exception becomes the network-error
			// failure.
			result = JsonHelper.GetNormalResult(retString);
		} catch (Exception e) {
			// 网络异常
			result = new ComResult(false, "网络异常，请稍后再试");
			e.printStackTrace();
		}
		return result;
	}	
}
