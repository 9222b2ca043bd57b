package brameza.core.domain.newtrunk;

import java.util.List;

/**
 * 功能：缴款查询
 *
 */

public class PaymentQuery extends BasicBean {

    /*
    * "TradeTime": "20160503172424",
        "TradeName": "微信缴费",
        "Amt": "1.00",
        "Status": "交易成功",
        "Jnl": "E53990501531600036016205921805170",
        "RecName": "罚款",
        "TradeWay": "微信"
    * */
    private List<PaymentQuerySub> obj;

    public List<PaymentQuerySub> getObj() {
        return obj;
    }

    public void setObj(List<PaymentQuerySub> obj) {
        this.obj = obj;
    }
}
