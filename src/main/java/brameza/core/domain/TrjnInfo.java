/*
 * Carries one transaction record as plain strings: account, payment or top-up kind, timestamp,
 * merchant, system, amount and balances. It is a passive holder with no parsing, validation or
 * derived values, and each getter returns exactly what the matching setter last stored, or null
 * until set. Implementing Serializable lets whole records be passed through Java serialization.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 明细
 */

public class TrjnInfo implements Serializable {

    /*
    Account	        String	进出账号
    ConsumeType	    String	0:支付 1:充值
    JnDateTime	    String	交易时间  yyyyMMddHHmmss
    MercName	    String	商户名称
    MercAccount	    String
    SysCode	        String
    SysName	        String
    TranName	    String	说明
    TranAmt	        String	交易金额
    CardBalance	    String	交易后余额
    AccTypeName	    String	账户名称
    AccAmt	        String	余额
    * */
    private String Account;
    /**
     * Kept as text, so checks must compare strings such as "1", not the integer 1.
     */
    private String ConsumeType;
    /**
     * Stored unparsed, so code that sorts or formats by time must parse the 14-digit text itself.
     */
    private String JnDateTime;
    private String SysCode;
    private String SysName;
    private String MercName;
    private String MercAccount;
    private String TranName;
    /**
     * The amount and both balances stay strings and nothing here converts them, so any arithmetic
     * needs explicit parsing and a null check.
     */
    private String TranAmt;
    private String CardBalance;
    private String AccTypeName;
    private String AccAmt;
    /**
     * PosCode and LogicDate are absent from the field table above but follow the same string-only
     * pattern.
     */
    private String PosCode;
    private String LogicDate;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getConsumeType() {
        return ConsumeType;
    }

    public void setConsumeType(String consumeType) {
        ConsumeType = consumeType;
    }

    public String getJnDateTime() {
        return JnDateTime;
    }

    /**
     * Setters store the argument as given, with no trimming or null check.
     */
    public void setJnDateTime(String jnDateTime) {
        JnDateTime = jnDateTime;
    }

    public String getSysCode() {
        return SysCode;
    }

    public void setSysCode(String sysCode) {
        SysCode = sysCode;
    }

    public String getSysName() {
        return SysName;
    }

    public void setSysName(String sysName) {
        SysName = sysName;
    }

    public String getMercName() {
        return MercName;
    }

    public void setMercName(String mercName) {
        MercName = mercName;
    }

    public String getMercAccount() {
        return MercAccount;
    }

    public void setMercAccount(String mercAccount) {
        MercAccount = mercAccount;
    }

    public String getTranName() {
        return TranName;
    }

    public void setTranName(String tranName) {
        TranName = tranName;
    }

    public String getTranAmt() {
        return TranAmt;
    }

    public void setTranAmt(String tranAmt) {
        TranAmt = tranAmt;
    }

    public String getCardBalance() {
        return CardBalance;
    }

    public void setCardBalance(String cardBalance) {
        CardBalance = cardBalance;
    }

    public String getAccTypeName() {
        return AccTypeName;
    }

    public void setAccTypeName(String accTypeName) {
        AccTypeName = accTypeName;
    }

    public String getAccAmt() {
        return AccAmt;
    }

    public void setAccAmt(String accAmt) {
        AccAmt = accAmt;
    }

    public String getPosCode() {
        return PosCode;
    }

    public void setPosCode(String posCode) {
        PosCode = posCode;
    }

    /**
     * LogicDate is kept apart from JnDateTime, and nothing here ties the two together.
     */
    public String getLogicDate() {
        return LogicDate;
    }

    public void setLogicDate(String logicDate) {
        LogicDate = logicDate;
    }
}
