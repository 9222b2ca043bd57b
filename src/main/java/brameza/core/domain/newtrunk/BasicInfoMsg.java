/*
 * Holds a cardholder's basic account information for display: department, name, number, card and
 * bank numbers, standing, state and several balances as strings. It also has four booleans that
 * say whether the bank balance, bank number, card number and user type should be shown. It has no
 * logic, and values pass through unchanged.
 */
package brameza.core.domain.newtrunk;

public class BasicInfoMsg {
    private String deptname;
    private String name;
    private String sno;
    private String cardno;
    private String bankno;
    private String standingname;
    private String state;
    /**
     * Balances stay strings, so their formatting is preserved and any arithmetic needs parsing by
     * the caller.
     */
    private String bankbalance;
    private String cardbalance;
    private String tmpbalance;
    private String frozen;
    /**
     * Unset flags default to false, as Java does for boolean fields, and they are read through
     * is-prefixed getters, which bean tools expose as properties such as showbankno.
     */
    private boolean showbankbalance;
    private boolean showbankno;
    private boolean showcardno;
    private boolean showusertype;

    /**
     * The accessors for pretmpbalance appear before its declaration further down; Java allows
     * this, so moving the field changes nothing.
     */
    public String getPretmpbalance() {
        return pretmpbalance;
    }

    public void setPretmpbalance(String pretmpbalance) {
        this.pretmpbalance = pretmpbalance;
    }

    /**
     * Like tmpbalance, this is kept as an unparsed string.
     */
    private String pretmpbalance;

    public boolean isShowbankno() {
        return showbankno;
    }

    public void setShowbankno(boolean showbankno) {
        this.showbankno = showbankno;
    }

    public boolean isShowcardno() {
        return showcardno;
    }

    public void setShowcardno(boolean showcardno) {
        this.showcardno = showcardno;
    }

    public boolean isShowusertype() {
        return showusertype;
    }

    public void setShowusertype(boolean showusertype) {
        this.showusertype = showusertype;
    }

    public String getStandingname() {
        return standingname;
    }

    public void setStandingname(String standingname) {
        this.standingname = standingname;
    }


    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getBankbalance() {
        return bankbalance;
    }

    public void setBankbalance(String bankbalance) {
        this.bankbalance = bankbalance;
    }

    public String getCardbalance() {
        return cardbalance;
    }

    public void setCardbalance(String cardbalance) {
        this.cardbalance = cardbalance;
    }

    public String getTmpbalance() {
        return tmpbalance;
    }

    public void setTmpbalance(String tmpbalance) {
        this.tmpbalance = tmpbalance;
    }

    public boolean isShowbankbalance() {
        return showbankbalance;
    }

    public void setShowbankbalance(boolean showbankbalance) {
        this.showbankbalance = showbankbalance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Frozen is text, not a boolean, so callers compare its string value.
     */
    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }


}
