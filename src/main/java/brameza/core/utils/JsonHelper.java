/*
 * Static helpers that turn a {success, msg, obj} JSON reply into a ComResult. GetNormalResult
 * keeps obj as raw JSON, GetOneItem maps an object to an instance of a given class, and
 * GetItemList maps an array to a list of such instances. Both mapping methods go through
 * getObjFromJson, which fills the instance by reflection from keys named like its fields. The tag
 * and message strings are shared by all three.
 */
package brameza.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.core.domain.ComResult;

/**
 * 通过解析json字段信息来获取对应的对象
 */
public class JsonHelper {
	
	protected static String msgTag = "msg";
	protected static String objTag = "obj";
	protected static String nullTag = "null";
	protected static String netException = "网络异常，请稍后再试";
	protected static String systemException ="系统异常，请稍后再试";
	protected static String successTag = "success";
    protected static String jsonError = "json数据解析错误";
    protected static String dataNull = "数据获取为空";
	
	
	//获取普通结果信息
	public static ComResult GetNormalResult(String json)
	{
		ComResult cr  = null;
		try {

			if (StringUtil.isNullOrEmpty(json))
			{
				cr = new ComResult(false, netException);
			}
			else
			{
				JSONObject jsonObj = new JSONObject(json);
				cr = new ComResult(jsonObj.getBoolean(successTag),
						jsonObj.getString(msgTag));
				// obj is optional here: if it is absent the exception is only logged and the
				// result keeps success and msg with no object.
				try
				{
					Object obj = jsonObj.get(objTag);
					cr.setObject(obj);
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}

		} catch (Exception e)
		{
			// Any parse failure, including a missing success or msg key, gives the json error
			// message.
			cr = new ComResult(false, jsonError);
		}

		return cr;
	}
	
	//获取单条关联信息
	public static ComResult GetOneItem(String json,Class<?> cl)
	{
		ComResult cr  = null;
		try {

			if (StringUtil.isNullOrEmpty(json))
			{
				cr = new ComResult(false, netException);
			}
			else
			{
				JSONObject json_Object = new JSONObject(json);
				boolean reportSuccess = json_Object.getBoolean(successTag);
				String retmsg = json_Object.getString(msgTag);
				if (reportSuccess)
				{
				    Object objString = null;
					objString = json_Object.get(objTag);
					// A JSON null obj reads back as the text "null", so it is reported as empty
					// data.
					if(objString == null || objString.toString().equalsIgnoreCase(nullTag)) {
						cr = new ComResult(reportSuccess, dataNull);
					}
					else {
						// If obj is not a JSON object this throws and the outer catch reports a
						// json error.
						JSONObject jsonData = json_Object.getJSONObject(objTag);
						Object obj = getObjFromJson(jsonData, cl);
						cr = new ComResult(reportSuccess, retmsg, obj);
					}
				}
				else
				{
					cr = new ComResult(false, retmsg);
				}
			}

		} catch (Exception e)
		{
		
			cr = new ComResult(false, jsonError);
		
		}

		return cr;
	}
	
	//获取多条关联信息
	public static ComResult GetItemList(String json,Class<?> cl)
	{
		ComResult cr  = null;
		try {

			if (StringUtil.isNullOrEmpty(json))
			{
				cr = new ComResult(false, netException);
			}
			else
			{
				JSONObject json_Object = new JSONObject(json);
				boolean reportSuccess = json_Object.getBoolean(successTag);
				String retmsg = json_Object.getString(msgTag);
				if (reportSuccess)
				{
                    Object objString = null;
					objString = json_Object.get(objTag);
					if(objString == null || objString.toString().equalsIgnoreCase(nullTag)) {
						cr = new ComResult(reportSuccess, dataNull);
					}
					else {
						
						JSONArray DataArray = json_Object.getJSONArray(objTag);
						int totalNum = DataArray.length();

						Object obj = null;
						List<Object> retobjs = null;

						// An empty array leaves retobjs null, so a successful result can carry a
						// null list.
						if (totalNum>0)
						{
							retobjs = new ArrayList<Object>();

							for (int i = 0; i < totalNum; i++) {
								JSONObject data_Json = DataArray.getJSONObject(i);
								obj = getObjFromJson(data_Json,cl);
								if (obj != null) {
									retobjs.add(obj);
								}
							}
						}

						cr = new ComResult(reportSuccess, retmsg, retobjs);
					}
				} else {
					cr = new ComResult(false, retmsg);
				}
			}

		} catch (Exception e) {
			cr = new ComResult(false, jsonError);
		}

		
		return cr;
	}
	
	
	
	/**
	 * Needs an accessible no-argument constructor. For a field such as roomName it looks up
	 * setRoomName taking the field's type and calls it with the string under key roomName. A
	 * missing key, missing setter or non-String parameter skips only that field. Returns null if
	 * the class cannot be instantiated.
	 */
	private static Object getObjFromJson(JSONObject json,Class<?> cl) {
		try {
			Object obj = Class.forName(cl.getName().toString()).newInstance();
			Field[] fields = cl.getDeclaredFields();
			for (Field field : fields) {
				try {
					String fieldname = field.getName();
					String methodname = fieldname.substring(0, 1).toUpperCase() + fieldname.substring(1);
					Method method = obj.getClass().getDeclaredMethod("set"+ methodname, field.getType());
					method.setAccessible(true);
					String value_temp_String = json.getString(fieldname);
					method.invoke(obj, value_temp_String);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	

}
