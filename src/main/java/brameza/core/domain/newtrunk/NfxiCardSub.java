/*
 * A serializable record of From and To names and identifiers, plus address, phone, email, time and
 * student number. All values are kept as strings with plain accessors.
 */
package brameza.core.domain.newtrunk;

import java.io.Serializable;

public class NfxiCardSub implements Serializable {

    /**
     * Fixed at 1, so serialized forms stay readable after compatible edits until this value is
     * changed.
     */
    private static final long serialVersionUID = 1L;

    private String FromCardID;
    private String ToIDNo;
    private String Addr;
    private String FromName;
    private String ToName;
    private String Tel;
    private String Email;
    /**
     * The time is stored as unparsed text, and nothing here checks its format.
     */
    private String DATETIME;
    private String Sno;

    public String getToIDNo() {
        return ToIDNo;
    }

    public void setToIDNo(String toIDNo) {
        ToIDNo = toIDNo;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFromCardID() {
        return FromCardID;
    }

    public void setFromCardID(String fromCardID) {
        FromCardID = fromCardID;
    }

    public String getFromName() {
        return FromName;
    }

    public void setFromName(String fromName) {
        FromName = fromName;
    }

    public String getSno() {
        return Sno;
    }

    public void setSno(String sno) {
        Sno = sno;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getDATETIME() {
        return DATETIME;
    }

    /**
     * The parameter name dATETIME differs from the field only by case, so no this. is needed.
     */
    public void setDATETIME(String dATETIME) {
        DATETIME = dATETIME;
    }

    public String getToName() {
        return ToName;
    }

    public void setToName(String toName) {
        ToName = toName;
    }


}
