/*
 * Holds the signed-in user. The four public fields Sno, Name, CardNo and Account can also be
 * reached through getters, and the remaining fields are private. Because those four are public,
 * code can change them without calling a setter; the getters return whatever was written last by
 * either route.
 */
package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户；学号、姓名、卡号、账号也可直接读字段
 */
public class SystemUser implements Serializable {

	public String Sno;
	public String Name;
	public String CardNo;
	public String Account;
	/**
	 * id is an int and stays 0 until setId is called.
	 */
	private int id;
	private String email;
	private String phone;
	private String wxh;
	private String gender;
	/**
	 * myFuncs is a single string, not a list; nothing in this class splits it.
	 */
	private String myFuncs;
	/** 一个用户有多个账号时为 true，账号在 accounts 中 */
	private boolean ismoraccount;
	/**
	 * accounts starts null, and setAccounts stores the list it is passed, so the caller's list and
	 * this one are the same object.
	 */
	private List<String> accounts;

	public String getSno() {
		return Sno;
	}

	public void setSno(String sno) {
		Sno = sno;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWxh() {
		return wxh;
	}

	public void setWxh(String wxh) {
		this.wxh = wxh;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMyFuncs() {
		return myFuncs;
	}

	public void setMyFuncs(String myFuncs) {
		this.myFuncs = myFuncs;
	}

	public boolean isIsmoraccount() {
		return ismoraccount;
	}

	public void setIsmoraccount(boolean ismoraccount) {
		this.ismoraccount = ismoraccount;
	}

	public List<String> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<String> accounts) {
		this.accounts = accounts;
	}
}
