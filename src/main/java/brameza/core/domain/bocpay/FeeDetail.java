/*
 * Describes one fee item, with every value received as a string. Two accessors convert on read:
 * one parses the owed amount to a float and the other turns the modify flag into a boolean.
 */
package brameza.core.domain.bocpay;

public class FeeDetail {
    /* ID	是	String	缴费项目编号
    * */
    private String ID;
    private String Name;
    private String Qfje;
    private String IsModifyAmount;
    private String StartTime;
    private String EndTime;
    /**
     * The raw, real and reduced amounts stay strings and, unlike Qfje, are returned unparsed.
     */
    private String RawAmount;
    private String RealAmount;
    private String ReduceAmount;
    private String MercName;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


    /**
     * Parses on each call, so "12.50" yields 12.5f, while null throws NullPointerException and
     * non-numeric text throws NumberFormatException.
     */
    public float getQfje() {
        return Float.parseFloat(Qfje);
    }

    public void setQfje(String qfje) {
        Qfje = qfje;
    }

    /**
     * Upper-cases the value before comparing, so "y" and "Y" give true and "N" or "yes" give
     * false; a null flag throws NullPointerException.
     */
    public boolean isIsModifyAmount() {

        return this.IsModifyAmount.toUpperCase().equals("Y");
    }

    public void setIsModifyAmount(String isModifyAmount) {
        IsModifyAmount = isModifyAmount;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getRawAmount() {
        return RawAmount;
    }

    public void setRawAmount(String rawAmount) {
        RawAmount = rawAmount;
    }

    public String getRealAmount() {
        return RealAmount;
    }

    public void setRealAmount(String realAmount) {
        RealAmount = realAmount;
    }

    public String getReduceAmount() {
        return ReduceAmount;
    }

    public void setReduceAmount(String reduceAmount) {
        ReduceAmount = reduceAmount;
    }

    public String getMercName() {
        return MercName;
    }

    public void setMercName(String mercName) {
        MercName = mercName;
    }

}
