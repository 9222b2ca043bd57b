package brameza.core.domain.newtrunk;

import java.util.List;

/**
 * 功能：家长端子账户消费记录列表
 *
 */

public class SidyTrjn extends BasicBean {
/*
* "MercName": "食品1",
    "TranName": "P101-支付宝充值",
    "JnDateTime": "20170315092103",
    "Account": "11111152",
    "AccTypeName": "一食堂",
    "SysCode": "L00",
    "PosCode": "1",
    "SysName": "流水",
    "CardBalance": "11111111",
    "ConsumeType": "1",
    "LogicDate": "20170315",
    "TranAmt": "20000",
	 "AccAmt": "20000"
* */
    private List<SidyTrjnSub> obj;

    public List<SidyTrjnSub> getObj() {
        return obj;
    }

    public void setObj(List<SidyTrjnSub> obj) {
        this.obj = obj;
    }
}
