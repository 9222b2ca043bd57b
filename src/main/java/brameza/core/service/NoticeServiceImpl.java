/*
 * Reads campus notice data from /Api/SynNotice: notice columns and lists, common-document
 * categories and contents, unread counts and lost-card status. Each method fills the class's own
 * httpHelper and calls DoConnection with the inherited serverUrl, requestMethod and contentType.
 * It then hands the reply to JsonHelper, which maps it into typed ComResult lists or a plain
 * result. No exceptions are caught here, so request errors reach the caller.
 */
package brameza.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FAQInfo;
import brameza.core.domain.LookUp;
import brameza.core.domain.NoticeContent;
import brameza.core.domain.USearchType;
import brameza.core.utils.JsonHelper;

public class NoticeServiceImpl extends BaseService implements
		INoticeService {
	private HttpHelper httpHelper;
	private static int PAGEINDEX=1;
	private final int CURRENT=0;
	public NoticeServiceImpl(String serverUrl, Context context) {
		super(serverUrl, context);
	}
	

	/**
	 * 获取校园快讯列表
	 */
	public ComResult getCardNotificationLM() {
		
		String Result;
	
			//设置参数
			httpHelper=new HttpHelper(context);
			// The account parameter is always sent with an empty value.
			httpHelper.Put("account", "");
			Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/GetCardType",requestMethod,contentType);
		return JsonHelper.GetItemList(Result, USearchType.class);
		
	}

	/**
	 * 获取校园快讯信息
	 * @param lmid 栏目ID
	 */
	public ComResult getCardNotificationList(String lmid,
			int pageIndex, int pageSize) {
		
		String Result;
		
		//设置参数
		httpHelper=new HttpHelper(context);
		httpHelper.Put("lmid", lmid);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/GetCardNoticeList",requestMethod,contentType);
		return JsonHelper.GetItemList(Result, NoticeContent.class);
	}

	/**
	 * 常用单据信息栏目
	 */
	public ComResult getCommonInfomation(String paras) {
		List<String> types = new ArrayList<String>();
		List<String> paraskeyvalue = new ArrayList<String>();
		List<String> parasList=StringUtil.split(paras, "&");
		String Result;

		//设置参数
		httpHelper=new HttpHelper(context);
		// The loop starts at index 1, so the first &-separated segment of paras is never read, and
		// only the remaining pair keyed typeCode is forwarded. For a&typeCode=7&x=1, the request
		// carries just typeCode=7.
		for(int i=1;i<parasList.size();i++){
			paraskeyvalue=StringUtil.split(parasList.get(i), "=");
			if(paraskeyvalue.get(0).equals("typeCode")){
				httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));
			}
		}
		Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/GetChildType",requestMethod,contentType);
		return JsonHelper.GetItemList(Result, USearchType.class);
	}

	/**
	 * 常用单据信息栏目信息
	 */
	public ComResult getCommonInfomationList(String paras,
			String typeCode, int pageIndex, int pageSize) {
		List<String> paraskeyvalue = new ArrayList<String>();
		List<String> parasList=new ArrayList<String>();
		parasList=StringUtil.split(paras, "&");
		String Result;
		//设置参数
		httpHelper=new HttpHelper(context);
		// This loop also skips the first segment. It forwards sysCode as given, and typeCode
		// either from paras or, when the typeCode argument is non-empty, from that argument. If
		// paras has no typeCode pair, nothing is sent for typeCode at all.
		for(int i=1;i<parasList.size();i++){
			paraskeyvalue=StringUtil.split(parasList.get(i), "=");
			if(paraskeyvalue.get(0).equals("sysCode")){
				httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));
			}
			if(paraskeyvalue.get(0).equals("typeCode") ){
				// typeCode must not be null, or equals throws. For a&sysCode=S&typeCode=T with
				// typeCode "U", the request sends sysCode=S and typeCode=U; with "" it sends
				// typeCode=T.
				if(typeCode.equals("")){
					httpHelper.Put(paraskeyvalue.get(0), paraskeyvalue.get(1));
				}else{
					httpHelper.Put(paraskeyvalue.get(0), typeCode);
				}
			}
		}
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("pageSize", pageSize);
		Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/GetContents",requestMethod,contentType);
		return JsonHelper.GetItemList(Result, FAQInfo.class);
	}


	/**
	 * 获取用于显示信息列表上的多个数字
	 * @param token Cookie信息
	 * @return ComResult 返回结果
	 */
	public ComResult GetMyUnReadCount(String token) {
		//服务地址 获取用于显示信息列表上的多个数字

		String Result;

		//设置参数
		httpHelper=new HttpHelper(context);
		// The token goes under the key iPlanetDirectoryPro, the same key the fee and order
		// services use for their cookie.
		httpHelper.Put("iPlanetDirectoryPro", token);
		Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/GetMyUnRead",requestMethod,contentType);
		// The several counts come back as LookUp items.
		return JsonHelper.GetItemList(Result, LookUp.class);
	}


	/**
	 * 获取挂失卡信息
	 * @param token Cookie信息
	 * @return ComResult 执行的结果
	 */
	public ComResult GetMyLossCard(String token) {
		//服务地址 挂失服务

		String Result;

		//设置参数
		httpHelper=new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		Result=httpHelper.DoConnection(serverUrl+"/Api/SynNotice/FindLostCard",requestMethod,contentType);
		return JsonHelper.GetNormalResult(Result);
	}



}
