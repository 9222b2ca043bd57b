/*
 * Asks the TSM endpoint for an APK download address, sending the app version, client id and SP id
 * along with an empty Version, and returns the obj field as text on success.
 */
package brameza.core.service;

import android.content.Context;

import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.domain.ComResult;

public class TsmService extends BaseService {
	
	public TsmService(String serverUrl, Context context) {
		super(serverUrl, context);
	}
	 
	public ComResult GetDownApkUrl(String APP_VERSION, String ClientID, String SPID) {
		 ComResult res;
		 httpHelper=new HttpHelper(this.context);
		 httpHelper.Put("APP_VERSION", APP_VERSION);
		 httpHelper.Put("ClientID", ClientID);
		 httpHelper.Put("SPID", SPID);
		 httpHelper.Put("Version", "");
		 try {
			 String retString = httpHelper.DoConnection(this.serverUrl + "/Api/Tsm/"+"DOWNLOAD_APP", requestMethod, contentType);
			 if (StringUtil.isNullOrEmpty(retString)) {
				 return new ComResult(false,this.netException);
			 } else {
				JSONObject jsonObject = new JSONObject(retString);
				boolean b = jsonObject.getBoolean(successTag);
				if(b){
					String s = jsonObject.getString(objTag);
					// A JSON null obj reads back as the text "null", so it is reported as empty
					// data. A reply with success false also gets the empty-data message rather
					// than the server's msg.
					if(!s.equalsIgnoreCase(nullTag)){
						res=new ComResult(b, "成功", jsonObject.getString(objTag));
					}else{
						res=new ComResult(b, "获取数据为空");
					}
				}else{
					res=new ComResult(b, "获取数据为空");
				}
			 }
		} catch (Exception e) {
			e.printStackTrace();
			return new ComResult(false, this.netException);
		}
		return res;
	}
	
}
