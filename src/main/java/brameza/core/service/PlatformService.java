/*
 * Fetches the school list from the platform API and maps it into SchoolInfo objects wrapped in a
 * ComResult. The two public getters differ only in the flag they pass to the shared private
 * request method. That method parses the reply and chooses between returning data, an empty-data
 * message or the server's own message.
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
import brameza.core.IService.IPlatformService;
import brameza.core.domain.ComResult;
import brameza.core.domain.SchoolInfo;

public class PlatformService extends BaseService implements IPlatformService {

	public PlatformService(String serverUrl, Context context) {
		super(serverUrl, context);
	}
	
	
	/**
	 * Any exception, including a missing field while mapping schools, returns the network error
	 * result rather than a parse error.
	 */
	private ComResult GetSchoolList(String flag){
		ComResult res;
		try {
			httpHelper=new HttpHelper(this.context);
			httpHelper.Put("flag", flag);
			String retString = httpHelper.DoConnection(this.serverUrl+"/platApi/System/"+"GetSchList", requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(retString)) {
				return new ComResult(false,this.netException);
			} else {
				JSONObject jsonObject;
				jsonObject = new JSONObject(retString);
				boolean b = jsonObject.getBoolean(successTag);
				if(b){
					String s = jsonObject.getString(objTag);
					// The org.json library returns the text "null" for a JSON null, so this check
					// catches an obj that is explicitly null before it is read as an array.
					if(!s.equalsIgnoreCase(nullTag)){
						JSONArray array = jsonObject.getJSONArray(objTag);
						List<SchoolInfo> schools = this.getSchoolFromJsonArray(array);
						// An empty array makes the mapper return null, so both a null list and an
						// empty list end in the empty-data message.
						if(schools!=null&&!schools.isEmpty()){
							res=new ComResult(b, "", schools);
						}else{
							res=new ComResult(b,"获取数据为空",null);
						}
					}else{
						res=new ComResult(b,"获取数据为空",null);
					}
				}else{
					String msg = jsonObject.getString(msgTag);
					res = new ComResult(false, msg, null);
				}
			}
		} 
		catch (Exception e) {
			return new ComResult(false, this.netException);
		}
		return res;
	}
	
	private List<SchoolInfo> getSchoolFromJsonArray(JSONArray array) throws JSONException{
		SchoolInfo si;
		List<SchoolInfo> schoolInfos=null;
		if (array.length() > 0) {
			schoolInfos=new ArrayList<SchoolInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				si=new SchoolInfo();
				si.setSchoolName(obj.getString("SchoolName"));
				si.setSchoolCode(obj.getString("SchoolCode"));
				si.setServerIP(obj.getString("ServerIp"));
				si.setPort(obj.getString("Port"));
				si.setIsEnable(obj.getString("IsEnable"));
				schoolInfos.add(si);
			}
		}
		return schoolInfos;
	}
	
	@Override
	public ComResult GetAllSchools() {
		return this.GetSchoolList("All");
	}

	@Override
	public ComResult GetEnableSchools() {
		// Sends the flag False, where GetAllSchools sends All.
		return this.GetSchoolList("False");
	}
	
	@Override
	public ComResult GetAllSchoolsplus() {
		return null;
	}

}
