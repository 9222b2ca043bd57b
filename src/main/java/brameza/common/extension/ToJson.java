/*
 * Parses a JSON document whose top-level "data" array holds product objects into a list of maps
 * with keys id, name and price. Each element is read by position, so list order matches array
 * order. productid must be an integer, and the other two fields are kept as strings.
 */
package brameza.common.extension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToJson {
	
	public List<Map<String, Object>> getjsonvalue(String jsons,String tagname,String datatag, String[] mKeys) throws JSONException{
		List<Map<String, Object>> jsonlist = new ArrayList<Map<String, Object>>();
		JSONObject jsonObjectAll = new JSONObject(jsons);
		// The array key is fixed to "data"; a missing key or a non-array value throws
		// JSONException.
		JSONArray jsonArray = jsonObjectAll.getJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) {
			// 取出JSONArray数组中的每个对象
			Map<String, Object> jsonmap;
			jsonmap = new HashMap<String, Object>();
			JSONObject object = jsonArray.getJSONObject(i);
			object.names().toString();
			// 取出商品的编号、名称和价格
			jsonmap.put("id", object.getInt("productid"));
			jsonmap.put("name", object.getString("productname"));
			jsonmap.put("price", object.getString("productprice"));
			jsonlist.add(jsonmap);
		}
		return jsonlist;
	}

}
