/*
 * Holds one fee row as plain strings: an ID, an account, a section, a fee name and four
 * amount-like columns.
 */
package brameza.core.domain;

public class FeeList {
	private String ID;
	private String Account;
	private String Section;
	private String FeeName;
	/**
	 * The four columns are stored as text and never parsed or summed here, so their values keep
	 * whatever format the setter received.
	 */
	private String YJJE;
	private String TFJE;
	private String SJJE;
	private String QFJE;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getSection() {
		return Section;
	}

	public void setSection(String section) {
		Section = section;
	}

	public String getFeeName() {
		return FeeName;
	}

	public void setFeeName(String feeName) {
		FeeName = feeName;
	}

	public String getYJJE() {
		return YJJE;
	}

	public void setYJJE(String yJJE) {
		YJJE = yJJE;
	}

	public String getTFJE() {
		return TFJE;
	}

	public void setTFJE(String tFJE) {
		TFJE = tFJE;
	}

	public String getSJJE() {
		return SJJE;
	}

	public void setSJJE(String sJJE) {
		SJJE = sJJE;
	}

	public String getQFJE() {
		return QFJE;
	}

	public void setQFJE(String qFJE) {
		QFJE = qFJE;
	}
}
