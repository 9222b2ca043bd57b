/*
 * Holds one card holder's account snapshot as a plain serializable bean: identifiers and names as
 * strings, four balances as floats, two status flags, a list of EaccInfo sub-accounts and four
 * show flags. Every accessor reads or writes its field directly with no checks or conversion, so
 * values come back exactly as they were set. Any field never set keeps the Java default of null,
 * false or 0.0f.
 */
package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

public class CardInfo_Zq implements Serializable {
	private String bankno;
	private String cardno;
	private String sno;
	private String name;
	private String cardtype;
	private String deptname;
	private String standingname;
	/**
	 * Both status flags are only stored here; nothing in this class derives one from the other or
	 * from the balances.
	 */
	private boolean frozen;
	private boolean state;
	private float bankbalance;
	private float cardbalance;
	private float tmpbalance;
	private float pretmpbalance;
	/**
	 * The list is kept by reference, so getEaccinfos hands back the very object given to
	 * setEaccinfos, and changes made through either side are visible to the other; it stays null
	 * until set.
	 */
	private List<EaccInfo> eaccinfos;
	/**
	 * No code in this class reads these flags, so they never alter what a getter returns; for
	 * example, getBankno still returns bankno when showbankno is false.
	 */
	private boolean showbankno;
	private boolean showcardno;
	private boolean showusertype;
	private boolean showbankbalance;

	public float getBankbalance() {
		return bankbalance;
	}

	public String getBankno() {
		return bankno;
	}

	public float getCardbalance() {
		return cardbalance;
	}

	public String getCardno() {
		return cardno;
	}

	public String getCardtype() {
		return cardtype;
	}

	public String getDeptname() {
		return deptname;
	}

	public List<EaccInfo> getEaccinfos() {
		return eaccinfos;
	}

	public String getName() {
		return name;
	}

	public float getPretmpbalance() {
		return pretmpbalance;
	}

	public String getSno() {
		return sno;
	}

	public String getStandingname() {
		return standingname;
	}

	public float getTmpbalance() {
		return tmpbalance;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public boolean isShowbankbalance() {
		return showbankbalance;
	}

	public boolean isShowbankno() {
		return showbankno;
	}

	public boolean isShowcardno() {
		return showcardno;
	}

	public boolean isShowusertype() {
		return showusertype;
	}

	public boolean isState() {
		return state;
	}

	public void setBankbalance(float bankbalance) {
		this.bankbalance = bankbalance;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}

	public void setCardbalance(float cardbalance) {
		this.cardbalance = cardbalance;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public void setEaccinfos(List<EaccInfo> eaccinfos) {
		this.eaccinfos = eaccinfos;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPretmpbalance(float pretmpbalance) {
		this.pretmpbalance = pretmpbalance;
	}

	public void setShowbankbalance(boolean showbankbalance) {
		this.showbankbalance = showbankbalance;
	}

	public void setShowbankno(boolean showbankno) {
		this.showbankno = showbankno;
	}

	public void setShowcardno(boolean showcardno) {
		this.showcardno = showcardno;
	}

	public void setShowusertype(boolean showusertype) {
		this.showusertype = showusertype;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public void setStandingname(String standingname) {
		this.standingname = standingname;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public void setTmpbalance(float tmpbalance) {
		this.tmpbalance = tmpbalance;
	}

}
