/*
 * Holds one row of TradeTime, TradeName, Amt, Status, Jnl, RecName and TradeWay, all strings
 * stored and returned unchanged.
 */
package brameza.core.domain.newtrunk;

public class PaymentQuerySub {

    /*
    * "TradeTime": "20160503172424",
        "TradeName": "微信缴费",
        "Amt": "1.00",
        "Status": "交易成功",
        "Jnl": "E53990501531600036016205921805170",
        "RecName": "罚款",
        "TradeWay": "微信"
    * */
    private String TradeTime;
    private String TradeName;
    /**
     * Amt stays text, so a value like "1.00" keeps its two decimals; sums or comparisons need
     * parsing first.
     */
    private String Amt;
    /**
     * In the sample above, Status is display text rather than a code, so checks against it compare
     * whole strings.
     */
    private String Status;
    private String Jnl;
    private String RecName;
    private String TradeWay;

    /**
     * TradeTime is not parsed; the sample shows a 14-digit timestamp that the caller must convert.
     */
    public String getTradeTime() {
        return TradeTime;
    }

    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }

    public String getTradeName() {
        return TradeName;
    }

    public void setTradeName(String tradeName) {
        TradeName = tradeName;
    }

    public String getAmt() {
        return Amt;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getJnl() {
        return Jnl;
    }

    public void setJnl(String jnl) {
        Jnl = jnl;
    }

    public String getRecName() {
        return RecName;
    }

    public void setRecName(String recName) {
        RecName = recName;
    }

    public String getTradeWay() {
        return TradeWay;
    }

    public void setTradeWay(String tradeWay) {
        TradeWay = tradeWay;
    }
}
