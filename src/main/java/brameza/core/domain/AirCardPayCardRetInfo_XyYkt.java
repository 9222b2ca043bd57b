/*
 * Carries two parallel sets of reply fields as strings: card ID, serial number, APDU count and a
 * Base64 APDU packet. One set is unprefixed and the other is prefixed IN. Accessors pass values
 * through with no decoding or length checks.
 */
package brameza.core.domain;

public class AirCardPayCardRetInfo_XyYkt {
	String CARDID;//21	卡号 N
	String ACCNO;//16	交易流水号 N
	String APDUNO;//3	设备唯一标示[STRING] 
	String APDU;//4096	数据包[BASE64] 
	/**
	 * The IN fields mirror the first four in name and noted length. Nothing links the two sets, so
	 * each must be filled separately.
	 */
	String INCARDID;//21	卡号 N
	String INACCNO;//16	交易流水号 N
	String INAPDUNO;//3	设备唯一标示[STRING] 
	String INAPDU;//4096	数据包[BASE64]
	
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
	public String getAPDUNO() {
		return APDUNO;
	}
	public void setAPDUNO(String aPDUNO) {
		APDUNO = aPDUNO;
	}
	public String getAPDU() {
		return APDU;
	}
	public void setAPDU(String aPDU) {
		APDU = aPDU;
	}
	public String getINCARDID() {
		return INCARDID;
	}
	public void setINCARDID(String iNCARDID) {
		INCARDID = iNCARDID;
	}
	public String getINACCNO() {
		return INACCNO;
	}
	public void setINACCNO(String iNACCNO) {
		INACCNO = iNACCNO;
	}
	public String getINAPDUNO() {
		return INAPDUNO;
	}
	public void setINAPDUNO(String iNAPDUNO) {
		INAPDUNO = iNAPDUNO;
	}
	public String getINAPDU() {
		return INAPDU;
	}
	public void setINAPDU(String iNAPDU) {
		INAPDU = iNAPDU;
	}

	
}
