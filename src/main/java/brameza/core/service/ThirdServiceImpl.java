/*
 * Wraps server endpoints under /Api/Third, /Api/Finance, /Api/News and /Api/Library as blocking
 * calls that each return a ComResult. Every method follows one path: it replaces the inherited
 * httpHelper with a new one bound to the inherited context, puts the request parameters, and calls
 * DoConnection with serverUrl plus the endpoint path and the inherited requestMethod and
 * contentType. It then parses the response text with a parser chosen per endpoint. Methods that
 * take a token send it under the key iPlanetDirectoryPro. All methods except the two news methods
 * turn any exception into a failed ComResult.
 */
package brameza.core.service;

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

/**
 * serverUrl, context, httpHelper, requestMethod and contentType all come from BaseService, and the
 * constructor only hands serverUrl and context up to it.
 */
public class ThirdServiceImpl extends BaseService implements IThirdService{

	public ThirdServiceImpl(String serverUrl,Context context) {
		super(serverUrl,context);
	}

	@Override
	public ComResult GetBufConut(String token) 
	{
		// A new helper is created on every call, so parameters put for an earlier request are not
		// carried into this one.
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult result;
		try
		{
		    String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Third/"
					+ "GetBufConut", this.requestMethod, this.contentType);
            // Unlike the list endpoints, this response is parsed by the inherited
            // GetResultFromNormalJsonString rather than by JsonHelper.
            result = this.GetResultFromNormalJsonString(ret);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	@Override
	public ComResult GetHotWater(String token) 
	{
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult result;
		try
		{
		    String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Third/"
					+ "GetHotWater", this.requestMethod, this.contentType);
            // The same single-value parsing as GetBufConut is used; only the endpoint name
            // differs.
            result = this.GetResultFromNormalJsonString(ret);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult GetFeeList(String token, int pageIndex, int pageSize) 
	{
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		// pageIndex and pageSize are forwarded unchecked, so whether paging starts at 0 or 1 is
		// decided by the server.
		this.httpHelper.Put("pageIndex", pageIndex);
		this.httpHelper.Put("pageSize", pageSize);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Finance/"
					+ "GetFeeList", this.requestMethod, this.contentType);
			// GetItemList maps the response into a ComResult holding FeeList items.
			result = JsonHelper.GetItemList(ret,FeeList.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	
	@Override
	public ComResult GetFeeOrders(String token, int pageIndex, int pageSize) 
	{
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("pageIndex", pageIndex);
		this.httpHelper.Put("pageSize", pageSize);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Finance/"
					+ "GetFeeOrders", this.requestMethod, this.contentType);
			// The same paging request as GetFeeList, but the items are mapped to FeeOrders.
			result = JsonHelper.GetItemList(ret, FeeOrders.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	@Override
	public ComResult getNewsNoticeLM(String paras) {
		List<String> parasList = new ArrayList<String>();
		List<String> paraskeyvalue = new ArrayList<String>();
		parasList = StringUtil.split(paras, "&");
		
		httpHelper = new HttpHelper(context);
		int size = parasList.size();
		// the first segment is skipped; only "typeCode" is forwarded
		for (int i = 1; i < size; i++){
			paraskeyvalue = StringUtil.split(parasList.get(i), "=");
			if(paraskeyvalue.get(0).equals("typeCode")){
				httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));
			}
		}
		String result = this.httpHelper.DoConnection(this.serverUrl+"/Api/News/GetCategory", this.requestMethod, this.contentType);

		// This method has no try/catch, so a connection or parsing exception reaches the caller
		// instead of becoming a failed ComResult.
		return JsonHelper.GetItemList(result, USearchType.class);
	}

	@Override
	public ComResult getNewsNoticeList(String paras,String typeCode,int pageIndex,int pageSize) {
		List<String> parasList = new ArrayList<String>();
		List<String> paraskeyvalue = new ArrayList<String>();
		parasList = StringUtil.split(paras, "&");
		
		httpHelper = new HttpHelper(context);
		int size = parasList.size();
		for (int i = 1; i < size; i++){
			paraskeyvalue = StringUtil.split(parasList.get(i), "=");
			if(paraskeyvalue.get(0).equals("sysCode")){
				httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));
			}
			// an explicit typeCode overrides the one from paras
			if(paraskeyvalue.get(0).equals("typeCode")){
				// typeCode is dereferenced here, so a null argument throws once paras contains a
				// typeCode segment.
				if(typeCode.equals("")) {
					httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));
				}else {
					httpHelper.Put(paraskeyvalue.get(0), typeCode);
				}
			}
		}
		// Paging keys are added after the loop, whatever paras contained.
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		// As in getNewsNoticeLM, there is no catch around the request or the parsing.
		String result = this.httpHelper.DoConnection(this.serverUrl+"/Api/News/GetContents", this.requestMethod, this.contentType);

		return JsonHelper.GetItemList(result, NewsNotice.class);
	}

	/**
	 * Year and Month are sent under the lowercase keys year and month, and the response is mapped
	 * to LookUp items.
	 */
	public ComResult getSalaries(String token,int Year,int Month) {		
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("year", Year);
		this.httpHelper.Put("month", Month);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Finance/"
					+ "GetSalaries", this.requestMethod, this.contentType);
			result = JsonHelper.GetItemList(ret, LookUp.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * The borrowed-book list is mapped to MyBorrowInfo items.
	 */
	public ComResult getMyBorrow(String token) {
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "GetMyBorrow", this.requestMethod, this.contentType);
			result = JsonHelper.GetItemList(ret, MyBorrowInfo.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Held books are parsed into the same MyBorrowInfo type as the borrow list.
	 */
	public ComResult GetMyHoldBook(String token) {
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "GetMyHoldBook", this.requestMethod, this.contentType);
			result = JsonHelper.GetItemList(ret, MyBorrowInfo.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	/**
	 * Every search field is put as given, without filtering, alongside the paging values. The
	 * results are mapped to MyBorrowInfo items.
	 */
	public ComResult getQueryBook(String token, String title, String author, String isbn, String publisher, String pubdate, String subject,String classNo, int pageIndex, int pageSize) {
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("title", title);
		this.httpHelper.Put("author", author);
		this.httpHelper.Put("isbn", isbn);
		this.httpHelper.Put("publisher", publisher);
		this.httpHelper.Put("pubdate", pubdate);
		this.httpHelper.Put("subject", subject);
		this.httpHelper.Put("classNo", classNo);
		this.httpHelper.Put("pageIndex", pageIndex);
		this.httpHelper.Put("pageSize", pageSize);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "QueryBook", this.requestMethod, this.contentType);
			result = JsonHelper.GetItemList(ret, MyBorrowInfo.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * bookId is sent under the key bookID. The reply goes through GetNormalResult rather than
	 * being read as a list.
	 */
	public ComResult reBorrowBook(String token, String bookId) {
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("bookID", bookId);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "ReBorrowBook", this.requestMethod, this.contentType);
			result = JsonHelper.GetNormalResult(ret);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * The parameters and parsing match reBorrowBook; only the HoldBook endpoint differs.
	 */
	public ComResult HoldBook(String token, String bookID) {
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("bookID", bookID);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "HoldBook", this.requestMethod, this.contentType);
			result = JsonHelper.GetNormalResult(ret);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * The recommended-book page is parsed into MyBorrowInfo items like the other library lists.
	 */
	public ComResult GetReccomandBookList(String token, int pageIndex, int pageSize) {
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("pageIndex", pageIndex);
		this.httpHelper.Put("pageSize", pageSize);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "GetReccomandBookList", this.requestMethod, this.contentType);
			result = JsonHelper.GetItemList(ret, MyBorrowInfo.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * The id goes out under lowercase bookid, unlike bookID in reBorrowBook and HoldBook. copies
	 * is passed as a string.
	 */
	public ComResult VoteToRecommandBook(String token, String bookid, String copies, String reason) {
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("bookid", bookid);
		this.httpHelper.Put("copies", copies);
		this.httpHelper.Put("reason", reason);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "VoteToRecommandBook", this.requestMethod, this.contentType);
			result = JsonHelper.GetNormalResult(ret);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * The arguments map to keys in order: bt to bookName, zz to author, cbs to publisher, jch to
	 * volumns, bb to edition and ibsb to ISBN. The endpoint is Recommend.
	 */
	public ComResult RecommandBook(String token, String bt, String zz, String cbs, String jch, String bb, String ibsb) {
		
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("bookName", bt);
		this.httpHelper.Put("author", zz);
		this.httpHelper.Put("publisher", cbs);
		this.httpHelper.Put("volumns", jch);
		this.httpHelper.Put("edition", bb);
		this.httpHelper.Put("ISBN", ibsb);
		ComResult result;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "Recommend", this.requestMethod, this.contentType);
			result = JsonHelper.GetNormalResult(ret);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * The signature takes pagesize before pageindex, the reverse of the int paging methods here,
	 * and both are strings. A caller who passes them in pageIndex, pageSize order swaps them.
	 */
	@Override
	public ComResult GetAccountList(String token, String pagesize,
			String pageindex) 
	{

		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("pageIndex", pageindex);
		this.httpHelper.Put("pageSize", pagesize);
		ComResult result ;
		try 
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "GetAccountList", this.requestMethod, this.contentType);
			result = JsonHelper.GetItemList(ret, LibFee.class);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result = new ComResult(false,"网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * The balance reply goes through GetNormalResult, not a list parser.
	 */
	public ComResult GetLibBalance(String token) 
	{
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		ComResult result ;
		try 
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "GetBalance", this.requestMethod, this.contentType);
			result = JsonHelper.GetNormalResult(ret);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result = new ComResult(false,"网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * subject, pwd and amt are forwarded as given, with amt kept as a string and not checked here,
	 * and the reply goes through GetNormalResult.
	 */
	public ComResult SaveAccount(String token, String subject, String amt, String pwd) 
	{
		this.httpHelper = new HttpHelper(this.context);
		this.httpHelper.Put("iPlanetDirectoryPro", token);
		this.httpHelper.Put("subject", subject);
		this.httpHelper.Put("pwd", pwd);
		this.httpHelper.Put("amt", amt);
		ComResult result ;
		try
		{

            String ret = this.httpHelper.DoConnection(serverUrl + "/Api/Library/"
					+ "SaveAccount", this.requestMethod, this.contentType);
			result = JsonHelper.GetNormalResult(ret    );
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			result = new ComResult(false,"网络异常，请稍后再试");
		}
		return result;
	}
}
