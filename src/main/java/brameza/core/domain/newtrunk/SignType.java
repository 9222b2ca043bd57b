package brameza.core.domain.newtrunk;

import java.util.List;

public class SignType extends BasicBean {

    /*
    Date	2017/4/7 1:33:31	String	签到时间
        Branch	南京大学	String	分校
    Building	崇武楼	String	签到楼栋
    Floor	M	String	签到楼层
    Time	12:40	String	签到时长
    Address	幽径三叉路口南30米	String	签到地点
    IsOver1	false	Bool	签到时间是否大于1小时
        LeaveType	签到	String	签到类型
    * */

    private List<SignTypeSub> obj;

    public List<SignTypeSub> getObj() {
        return obj;
    }

    public void setObj(List<SignTypeSub> obj) {
        this.obj = obj;
    }
}
