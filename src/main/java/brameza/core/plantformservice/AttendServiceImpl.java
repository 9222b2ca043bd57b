/*
 * Fetches attendance data: department and user lists, and paged attendance records. Each method
 * fills a fresh HttpHelper with request parameters and sends it to an inherited endpoint.
 * JsonHelper.GetItemList parses the reply into DeptAndUser or AttendData items, and any exception
 * becomes a failed ComResult with the network-error message.
 */
package brameza.core.plantformservice;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IAttendService;
import brameza.core.domain.AttendData;
import brameza.core.domain.ComResult;
import brameza.core.domain.DeptAndUser;
import brameza.core.utils.JsonHelper;

public class AttendServiceImpl extends BaseService implements IAttendService {

    public AttendServiceImpl(String serverUrl,
                             String SchoolCode, Context context) {
        super(serverUrl, SchoolCode, context);
    }

    /**
     * Sends only the token and school code, and parses the reply as a list of DeptAndUser.
     */
    @Override
    public ComResult GetDepts(String token) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("schoolCode", SchoolCode);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetDepts, requestMethod,
                    contentType);
            result = JsonHelper.GetItemList(retString,
                    DeptAndUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Same as GetDepts with deptno added, and the reply parsed with the same DeptAndUser type.
     */
    @Override
    public ComResult GetUsers(String token, String deptno) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", token);
        httpHelper.Put("deptno", deptno);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetUsers, requestMethod,
                    contentType);
            result = JsonHelper.GetItemList(retString,
                    DeptAndUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }

    /**
     * Unlike the other two methods, no token is sent. The filters and the paging values go under
     * lower-case pageindex and pagesize keys, passed unchanged.
     */
    @Override
    public ComResult GetDatas(String sno, String deptno, String type,
                              String starttime, String endtime, int pageindex, int pagesize) {
        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("sno", sno);
        httpHelper.Put("deptno", deptno);
        httpHelper.Put("type", type);
        httpHelper.Put("starttime", starttime);
        httpHelper.Put("endtime", endtime);
        httpHelper.Put("pageindex", pageindex);
        httpHelper.Put("pagesize", pagesize);
        ComResult result;
        try {
            String retString = httpHelper.DoConnection(GetDatas, requestMethod,
                    contentType);
            result = JsonHelper.GetItemList(retString,
                    AttendData.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ComResult(false, "网络异常，请稍后再试");
        }
        return result;
    }
}
