/*
 * Client calls for the attendance (KaoQin) area of the server. Each method puts its parameters
 * into a new HttpHelper and sends them to serverUrl plus /Api/KaoQin/ and the method name, using
 * the inherited request method and content type. The reply goes to JsonHelper.GetItemList with the
 * item class for that call, and any exception is returned as a failed ComResult carrying the
 * network-error text.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.AttendData;
import brameza.core.domain.ComResult;
import brameza.core.domain.DeptAndUser;
import brameza.core.utils.JsonHelper;

public class AttendServiceImpl extends BaseService {
	public AttendServiceImpl(String serverUrl, Context context) {
		super(serverUrl, context);	
	}

	public ComResult GetDepts(String token) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		ComResult result;
		try {
			String funName="GetDepts";
			String request=serverUrl+"/Api/KaoQin/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			result=JsonHelper.GetItemList(retString,DeptAndUser.class);
		} 
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;	
	}

	/**
	 * Lists the users of one department. deptno is sent as given, and the items are parsed as
	 * DeptAndUser, the same class as the department list.
	 */
	public ComResult GetUsers(String token, String deptno) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("iPlanetDirectoryPro",token);
		httpHelper.Put("deptno",deptno);
		ComResult result;
		try {
			String funName="GetUsers";
			String request=serverUrl+"/Api/KaoQin/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			result=JsonHelper.GetItemList(retString,DeptAndUser.class);
		} 
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}

	/**
	 * Pages attendance records for a person or department over a time range. Unlike the other two
	 * calls it sends no iPlanetDirectoryPro token, and the start and end times go out as the
	 * caller's strings without parsing.
	 */
	public ComResult GetDatas(String sno,String deptno, String type, String starttime, String endtime,int pageindex, int pagesize) {
		HttpHelper httpHelper = new HttpHelper(context);
		httpHelper.Put("sno",sno);
		httpHelper.Put("deptno",deptno);
		httpHelper.Put("type",type);
		httpHelper.Put("starttime",starttime);
		httpHelper.Put("endtime",endtime);
		httpHelper.Put("pageindex",pageindex);
		httpHelper.Put("pagesize",pagesize);
		ComResult result;
		try {
			String funName="GetDatas";
			String request=serverUrl+"/Api/KaoQin/"+funName;
			String retString = httpHelper.DoConnection(request, requestMethod, contentType);
			result=JsonHelper.GetItemList(retString,AttendData.class);
		} 
		catch (Exception e) {
			e.printStackTrace();
			result=new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
}
