/*
 * Fetches one page of OA tasks for a session token from /Api/OASystem/GetTasks and maps the reply
 * through JsonHelper into NewsNotice items. No exceptions are caught, so request errors reach the
 * caller.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IOAsystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NewsNotice;
import brameza.core.utils.JsonHelper;

public class OAsystemImpl extends BaseService implements IOAsystemService{

	public OAsystemImpl(String ServerUrl, Context context) {
		super(ServerUrl, context);
	}


	@Override
	public ComResult getOATasks(String token, int PageIndex, int PageSize) {
		String Result;
		
		//设置参数
		httpHelper=new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro", token);
		httpHelper.Put("pageIndex", PageIndex);
		httpHelper.Put("pageSize", PageSize);
		Result=httpHelper.DoConnection(serverUrl+"/Api/OASystem/GetTasks",requestMethod,contentType);
		return JsonHelper.GetItemList(Result, NewsNotice.class);
	}

}
