/*
 * Fetches one page of score records for an academic year from the server's /Api/Score/Query
 * endpoint and returns them as a ComResult. Query sends the request and checks the success flag
 * and the obj field. It then passes the array to getGradeslistFromJsonArray, which maps each
 * element through getGradesFromJson. A connection or parse failure comes back as a failed
 * ComResult, not as an exception.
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
import brameza.core.domain.ComResult;
import brameza.core.domain.Grades;

public class GradeService extends BaseService{

	public GradeService(String url, Context context) {
		super(url, context);
	}

	
	/** 
	 * 查询成绩
	 * 
	 * @param xn 学年
	 * @param pageIndex 页号
	 * @param iPlanetDirectoryPro 验证token
	 */ 
	public ComResult Query(String xn, int pageIndex, String iPlanetDirectoryPro) {
		ComResult result=null;

		// The helper is not declared here, so this assigns a field inherited from BaseService,
		// replacing it with a new instance on every call.
		httpHelper = new HttpHelper(context);
			
		httpHelper.Put("xn", xn);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);

		try {
			String retString = httpHelper.DoConnection(serverUrl + "/Api/Score/"+"Query",
					requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				result = new ComResult(false, "网络异常，请稍后再试");
				return result;
			}
			JSONObject jobj = new JSONObject(retString);
			boolean success = jobj.getBoolean("success");
			if(success)
			{
				// getString turns a JSON null into the text "null", so this branch catches a null
				// obj. An empty array goes on to the list builder, which returns null, and that
				// gives the same successful empty-data result.
				if(!jobj.getString("obj").equalsIgnoreCase("null"))
				{
					JSONArray arr=jobj.getJSONArray("obj");
					List<Grades> list_grades = getGradeslistFromJsonArray(arr);
					if(list_grades!=null && !list_grades.isEmpty())
						result=new ComResult(success,"",list_grades);
					else
						result=new ComResult(success,"获取数据为空");
				}else
				{
					result = new ComResult(success, "获取数据为空");
				}					
			}
			else
			{
				result = new ComResult(false, jobj.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ComResult(false, "网络异常，请稍后再试");
		}

		return result;
	}

	private List<Grades> getGradeslistFromJsonArray(JSONArray jsonArray) throws JSONException
	{
		int m=jsonArray.length();
		List<Grades> list_grades;
		if(m>0)
		{
			list_grades=new ArrayList<Grades>();
			for (int i = 0; i < m; i++) {
				JSONObject obj=jsonArray.getJSONObject(i);
				Grades grades=getGradesFromJson(obj);
				if(grades!=null)
					list_grades.add(grades);
			}
			return list_grades;
		}
		return null;
	}
	
	/**
	 * If any of the six keys is missing, this record becomes null and the caller skips it while
	 * keeping the rest.
	 */
	private Grades getGradesFromJson(JSONObject obj)
	{
		Grades grades;
		try {
			grades=new Grades();
			grades.setXn(obj.getString("XN"));
			grades.setXq(obj.getString("XQ"));
			grades.setXh(obj.getString("XH"));
			grades.setKcmc(obj.getString("KCMC"));
			grades.setXf(obj.getString("XF"));
			grades.setCj(obj.getString("CJ"));
		} catch (JSONException e) {
			e.printStackTrace();
			grades=null;
		}
		return grades;
	}
}
