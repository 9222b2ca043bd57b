/*
 * Reads two statistics reports from /Api/Statistics: overall history totals as one HistroyTotal,
 * and an app click ranking as a list of ClickApp. Both follow the same path. An empty reply gives
 * a network-error result, success false passes msg through, and success with obj null gives a
 * success carrying only msg. Any parse error is caught and reported as the network error.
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
import brameza.core.domain.ClickApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.HistroyTotal;

/**
 * 统计服务类,是针对多个表的服务
 *
 */
public class StatisticalImpl extends BaseService{
	
	public StatisticalImpl(String ServerUrl,Context context)
	{
		super(ServerUrl,context);
	}
	
	
	//历史账务统计
	public ComResult GetHisTotal()
	{
		String urlSufix = "GetHisTotal";
		httpHelper=new HttpHelper(this.context);
		ComResult result;
		try{
			String retString=httpHelper.DoConnection(serverUrl+"/Api/Statistics/"+urlSufix, requestMethod, contentType);
			if(StringUtil.isNullOrEmpty(retString))
			{
				result = new ComResult(false, "网络异常，请稍后再试");//网络异常
			}
			else {	
				JSONObject jsonObject=new JSONObject(retString);		
				boolean success=jsonObject.getBoolean("success");
				if (success) {
					//判断obj是否为空
					if(!jsonObject.getString("obj").equalsIgnoreCase("null"))
					{
						// Every field is required, so a missing key or a non-numeric value throws
						// and the whole report fails rather than returning partial totals.
						// SucceedAmount and FailAmount are read as doubles and the counts as ints.
						JSONObject obj = jsonObject.getJSONObject("obj");
						//对JSonObject进行解析
						HistroyTotal histroyTotal = new HistroyTotal();
						histroyTotal.setNewAddUser(obj.getInt("NewAddUser"));
						histroyTotal.setUserCount(obj.getInt("UserCount"));
						histroyTotal.setDownLoadTime(obj.getInt("DownLoadTime"));
						histroyTotal.setSucceedCount(obj.getInt("SucceedCount"));
						histroyTotal.setSucceedAmount(obj.getDouble("SucceedAmount"));
						histroyTotal.setFailCount(obj.getInt("FailCount"));
						histroyTotal.setFailAmount(obj.getDouble("FailAmount"));						
						result = new ComResult(success, jsonObject.getString("msg"), histroyTotal);
					}
					else result = new ComResult(success, jsonObject.getString("msg"));
				}
				else {
					result = new ComResult(false, jsonObject.getString("msg"));
				}
				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			//解析异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	//点击排行
	public ComResult GetClickApp()
	{
		String urlSufix = "GetClickApp";
		httpHelper=new HttpHelper(this.context);
		ComResult result;
		try{
			String retString=httpHelper.DoConnection(serverUrl+"/Api/Statistics/"+urlSufix, requestMethod, contentType);
			if(StringUtil.isNullOrEmpty(retString))
			{
				result = new ComResult(false, "网络异常，请稍后再试");//网络异常
			}
			else {	
				JSONObject jsonObject=new JSONObject(retString);				
				boolean success=jsonObject.getBoolean("success");				
				if (success) {										
					//判断obj是否为空
					if(!jsonObject.getString("obj").equalsIgnoreCase("null"))
					{
						JSONArray array = jsonObject.getJSONArray("obj");
						//获取list集合
						List<ClickApp> clickApps = getClickAppsFromJsonArray(array);
						//过滤掉列表为空的情况
						if(clickApps == null || clickApps.isEmpty())
							result = new ComResult(success, jsonObject.getString("msg"));
						else
							result = new ComResult(success, jsonObject.getString("msg"), clickApps);
					}
					else result = new ComResult(success, jsonObject.getString("msg"));
				}
				else {
					result = new ComResult(false, jsonObject.getString("msg"));
				}
				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			//解析异常
			result = new ComResult(false, "网络异常，请稍后再试");
		}
		return result;
	}
	//点击排行
	private List<ClickApp> getClickAppsFromJsonArray(JSONArray array) throws Exception
	{
		int count = array.length();
		if(count > 0)
		{
			List<ClickApp> list = new ArrayList<ClickApp>();
			for(int i = 0 ; i < count ; i++)
			{
				JSONObject childObject = array.getJSONObject(i);
				//解析ClickApp对象
				ClickApp clickApp = getClickAppFromJson(childObject);
				if(clickApp != null)
					list.add(clickApp);
			}
			return list;
		}
		else return null;
	}
	
	private ClickApp getClickAppFromJson(JSONObject object)
	{
		// The object is created before its fields are read, so a JSONException leaves a half-set
		// ClickApp. Resetting it to null in the catch keeps it out of the list.
		ClickApp clickApp = null;
		try {
			clickApp = new ClickApp();
			clickApp.setCount(object.getInt("Count"));
			clickApp.setName(object.getString("Name"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			clickApp = null;
		}
		
		return clickApp;
	}
}
