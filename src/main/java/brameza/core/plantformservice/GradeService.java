/*
 * Queries course grades page by page for the given xn value, authenticating with the
 * iPlanetDirectoryPro token. The reply is read through the success, obj and msg envelope. Each
 * element of the obj array becomes a Grades object, with its XN, XQ, XH, KCMC, XF and CJ fields
 * copied as strings.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IGradeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Grades;

public class GradeService  extends BaseService implements IGradeService {

	public GradeService(String url, String SchoolCode, Context context) {
		super(url, SchoolCode, context);
	}

	@Override
	public ComResult Query(String xn, int pageIndex,String iPlanetDirectoryPro) {
		// Parameters are set before the try, so a failure here reaches the caller rather than
		// becoming an error result.
		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("xn", xn);
		// Only the page index is sent; no page size is passed with the query.
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);


        ComResult result;
        String retString;
        try {
            retString = httpHelper.DoConnection(Query, requestMethod, contentType);

        // A null or empty reply gets the same network-error message as an exception.
        if (StringUtil.isNullOrEmpty(retString)) {
            result = new ComResult(false,"网络异常，请稍后再试");

        } else {
                JSONObject jObject = new JSONObject(retString);
                boolean flag = jObject.getBoolean("success");
                if (flag) {
                    // A JSON null obj reads back as "null" from getString and gives the empty-data
                    // result with the flag kept true.
                    if (!(jObject.getString("obj").equalsIgnoreCase("null"))) {
                        JSONArray jsonArray = jObject.getJSONArray("obj");
                        List<Grades> list_grades = getGradeslistFromJsonArray(jsonArray);
                        // Both an empty array (the helper returns null) and an array whose records
                        // all failed to parse end here.
                        if (list_grades != null && !list_grades.isEmpty()) {
                            result = new ComResult(flag,"", list_grades);

                        } else {
                            result = new ComResult(flag,"获取数据为空");

                        }
                    } else {
                        result = new ComResult(flag,"获取数据为空");
                    }
                } else {
                    // The server's msg is passed through; a missing msg throws into the catch.
                    result = new ComResult(false,jObject.getString("msg"));
                }

        }
        }catch (Exception e){
            // Malformed JSON and missing success keys also land here as the network-error result.
            e.printStackTrace();
            result = new ComResult(false,"网络异常，请稍后再试");
        }
        return result;
	}

    /**
     * Returns null for an empty array; a non-object element throws and fails the whole query.
     */
    private List<Grades> getGradeslistFromJsonArray(JSONArray jsonArray) throws JSONException {
        int counts = jsonArray.length();
        if (counts > 0) {
            List<Grades> list = new ArrayList<Grades>();
            for (int i = 0; i < counts; i++) {
                Grades grades = getGradesFromJson(jsonArray.getJSONObject(i));
                if (grades != null) {
                    list.add(grades);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * All six keys are required, and any missing one drops the record. getString also turns
     * numeric values into text. Example: two records where one lacks CJ return a list of one.
     */
    private Grades getGradesFromJson(JSONObject jsonObject) {
        Grades grades = new Grades();
        try{
            grades.setXn(jsonObject.getString("XN"));
            grades.setXq(jsonObject.getString("XQ"));
            grades.setXh(jsonObject.getString("XH"));
            grades.setKcmc(jsonObject.getString("KCMC"));
            grades.setXf(jsonObject.getString("XF"));
            grades.setCj(jsonObject.getString("CJ"));
        } catch (JSONException e) {
            e.printStackTrace();
            grades = null;
        }
        return grades;
    }
}
