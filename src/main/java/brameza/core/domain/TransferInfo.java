/*
 * Holds the recharge settings for a transfer: a limit that defaults to 100, two flags that default
 * to false, and a bank number display string that starts as null. The boolean getters are named
 * isIsNeedBankNo and isIsNeedBankPwd.
 */
package brameza.core.domain;

/**
 * 充值金额限制实体
 *
 */
public class TransferInfo {
	/**充值限额*/
	private int Limit=100;
	/**是否需要输入银行卡号*/
	private boolean IsNeedBankNo=false;
	/**是否需要输入银行卡密码*/
	private boolean IsNeedBankPwd=false;
	/**是否显示银行卡号*/
	private String ShowBankNO;
	
	public int getLimit() {
		return Limit;
	}
	/**
	 * Any int is accepted here, including zero or negative values. No check ties it to a real
	 * balance.
	 */
	public void setLimit(int limit) {
		Limit = limit;
	}
	public boolean isIsNeedBankNo() {
		return IsNeedBankNo;
	}
	public void setIsNeedBankNo(boolean isNeedBankNo) {
		IsNeedBankNo = isNeedBankNo;
	}
	public boolean isIsNeedBankPwd() {
		return IsNeedBankPwd;
	}
	public void setIsNeedBankPwd(boolean isNeedBankPwd) {
		IsNeedBankPwd = isNeedBankPwd;
	}
	public String getShowBankNO() {
		return ShowBankNO;
	}
	public void setShowBankNO(String showBankNO) {
		ShowBankNO = showBankNO;
	}
	
}
