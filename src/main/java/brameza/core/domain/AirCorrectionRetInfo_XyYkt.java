/*
 * Holds the card ID and transaction serial number of a correction reply node as strings, with
 * pass-through accessors and no validation.
 */
package brameza.core.domain;

//纠错请求返回子节点数据

public class AirCorrectionRetInfo_XyYkt {
	String CARDID;//21	卡号 N
	String ACCNO;//16	交易流水号 N
	
	public String getCARDID() {
		return CARDID;
	}
	public void setCARDID(String cARDID) {
		CARDID = cARDID;
	}
	public String getACCNO() {
		return ACCNO;
	}
	public void setACCNO(String aCCNO) {
		ACCNO = aCCNO;
	}

}
