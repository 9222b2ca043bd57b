/*
 * Holds the sender and recipient details of one card record as a serializable bean of strings.
 * Most setters swap a null, empty or literal "null" value for a single space, so those fields read
 * back as " " rather than null or "null". setDATETIME and setToIDNo store their argument
 * unchanged.
 */
package brameza.core.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class NfxiCardInfo implements Serializable {
	private String Addr;
	private String Email;
	private String FromCardID;
	private String FromName;
	private String Sno;
	private String Tel;
	private String DATETIME;
	private String ToName;
	private String ToIDNo;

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
		// TextUtils.isEmpty catches null first, so equalsIgnoreCase never runs on null; "NULL", ""
		// and null all become " ", while "Main St" is kept as is.
		if (TextUtils.isEmpty(addr)
				|| addr.equalsIgnoreCase("null"))
			Addr = " ";
		else
			Addr = addr;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		if (TextUtils.isEmpty(email)
				|| email.equalsIgnoreCase("null"))
			Email = " ";
		else
			Email = email;
	}

	public String getFromCardID() {
		return FromCardID;
	}

	public void setFromCardID(String fromCardID) {
		if (TextUtils.isEmpty(fromCardID)
				|| fromCardID.equalsIgnoreCase("null"))
			FromCardID = " ";
		else
			FromCardID = fromCardID;
	}

	public String getFromName() {
		return FromName;
	}

	public void setFromName(String fromName) {
		if (TextUtils.isEmpty(fromName)
				|| fromName.equalsIgnoreCase("null"))
			FromName = " ";
		else
			FromName = fromName;
	}

	public String getSno() {
		return Sno;
	}

	public void setSno(String sno) {
		if (TextUtils.isEmpty(sno) || sno.equalsIgnoreCase("null"))
			Sno = " ";
		else
			Sno = sno;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		if (TextUtils.isEmpty(tel)
				|| tel.equalsIgnoreCase("null"))
			Tel = " ";
		else
			Tel = tel;
	}

	public String getDATETIME() {
		return DATETIME;
	}

	public void setDATETIME(String dATETIME) {
		// Unlike most setters here, this stores the value unchanged, so null or "null" stays as
		// given.
		DATETIME = dATETIME;
	}

	public String getToName() {
		return ToName;
	}

	public void setToName(String toName) {
		if (TextUtils.isEmpty(toName)
				|| toName.equalsIgnoreCase("null"))
			ToName = " ";
		else
			ToName = toName;
	}

}
