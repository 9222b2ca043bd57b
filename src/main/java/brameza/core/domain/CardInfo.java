/*
 * Holds one card holder's view: card, bank and account numbers, name, department, post, card type
 * and status, three balances and an expected balance. It also keeps a list of sub-accounts and
 * flags for status, freezing and which details to show. Accessors read or replace fields directly,
 * with no derived values and no link between related fields. Numeric and boolean fields start at 0
 * and false until set.
 */
package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 卡实体类
 */
public class CardInfo implements Serializable {
	private String cardNo; //卡号
	
	private String bankNo; //银行卡号
	
	private String sno; //账号
	
	private String name; //姓名
	
	private String deptName; //部门名称

	private String standingname;  //职务名
	
	private String cardtype; //卡识别号

	private String cardstatus;  //卡状态
	
	/**
	 * The balances are floats, which keep about seven significant digits. For example, 123456.78
	 * is held as 123456.78125, so displays and comparisons see the rounded binary value.
	 */
	private float tmpbalance; //虚拟子账户余额
	
	private float cardBalance; //卡余额
	
	private float bankBalance; //银行卡余额
	
	private float pretembalance;  //预期虚拟子账户余额

	/**
	 * Null until setEaccInfos is called. Serializing a CardInfo that holds a non-null list
	 * requires the list and every EaccInfo in it to be Serializable, or Java throws
	 * NotSerializableException.
	 */
	private List<EaccInfo> eaccInfos;  //卡上虚拟子账户列表

	/**
	 * state and frozen are independent. Setting one never changes the other, and cardstatus is a
	 * third, separate status. A new CardInfo has both booleans false.
	 */
	private boolean state; //卡状态，0--冻结，1--解冻；
	private boolean frozen; //冻结

	/**
	 * These four display flags all default to false, so a freshly built card marks none of these
	 * details for display until a setter turns them on.
	 */
	private boolean ShowCardNo;

	private boolean ShowBankNo;

	private boolean ShowBankBalance;

	private boolean ShowUserType;

	public String getCardNo() {
		return cardNo;
	}

	public String getBankNo() {
		return bankNo;
	}

	public String getSno() {
		return sno;
	}

	public String getName() {
		return name;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getStandingname() {
		return standingname;
	}

	public String getCardtype() {
		return cardtype;
	}

	public String getCardstatus() {
		return cardstatus;
	}

	public float getTmpbalance() {
		return tmpbalance;
	}

	public float getCardBalance() {
		return cardBalance;
	}

	public float getBankBalance() {
		return bankBalance;
	}
	
	public float getPretembalance(){
		return pretembalance;
	}
	
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setStandingname(String standingname) {
		this.standingname = standingname;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setCardstatus(String cardstatus) {
		this.cardstatus = cardstatus;
	}

	public void setTmpbalance(float tmpbalance) {
		this.tmpbalance = tmpbalance;
	}

	public void setCardBalance(float cardBalance) {
		this.cardBalance = cardBalance;
	}

	public void setBankBalance(float bankBalance) {
		this.bankBalance = bankBalance;
	}
	
	public void setPretembalance(float pretembalance){
		this.pretembalance = pretembalance;
	}
	
	public boolean isState() {
		return state;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	/**
	 * 获取卡上虚拟子账户列表
	 * @return
	 */
	public List<EaccInfo> getEaccInfos() {
		// Returns the same list object the setter received, not a copy, so changes a caller makes
		// to it show up here.
		return eaccInfos;
	}

	/**
	 * 设置卡上虚拟子账户列表
	 * @param eaccInfos
	 */
	public void setEaccInfos(List<EaccInfo> eaccInfos) {
		this.eaccInfos = eaccInfos;
	}

	public boolean isShowCardNo() {
		return ShowCardNo;
	}

	public boolean isShowBankNo() {
		return ShowBankNo;
	}

	public boolean isShowBankBalance() {
		return ShowBankBalance;
	}

	public boolean isShowUserType() {
		return ShowUserType;
	}

	public void setShowCardNo(boolean showCardNo) {
		ShowCardNo = showCardNo;
	}

	public void setShowBankNo(boolean showBankNo) {
		ShowBankNo = showBankNo;
	}

	public void setShowBankBalance(boolean showBankBalance) {
		ShowBankBalance = showBankBalance;
	}

	public void setShowUserType(boolean showUserType) {
		ShowUserType = showUserType;
	}
}
