/*
 * Bundles a login response: the user profile, a data string, an sk string and the campus list,
 * each held as set with no processing.
 */
package brameza.core.domain;

import java.util.List;

/**
 * 登录返回bean
 */

public class YPTLoginfo {
    //用户信息
    private UserInfo userinfo;
    //加密
    private String data;
    private String sk;

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }


    /*
    key: True
Value: Object: 校区集合 （第一次时用于校区选择，然后替换后续url接口）
    * */
    // 校区集合
    private List<LookUpKV> Campus;

    /**
     * Returns the stored list itself, so changes made by callers show in this object; it is null
     * until set.
     */
    public List<LookUpKV> getCampus() {
        return Campus;
    }

    public void setCampus(List<LookUpKV> campus) {
        Campus = campus;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
