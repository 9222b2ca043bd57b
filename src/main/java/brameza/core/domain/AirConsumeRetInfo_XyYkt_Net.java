/*
 * Holds the same five consume-reply strings as AirConsumeRetInfo_XyYkt: card ID, serial number,
 * APDU count, Base64 APDU packet and terminal SN. It shares no type with that class. Accessors
 * copy nothing and check nothing, so noted lengths and the Base64 format are up to the code that
 * fills them.
 */
package brameza.core.domain;

//消费请求返回子节点数据
public class AirConsumeRetInfo_XyYkt_Net {
	String CARDID;//21	卡号 N
	String ACCNO;//16	交易流水号 N
	String APDUNO;//3	设备唯一标示[STRING] C2为地址 AB为1计数
	String APDU;//4096	数据包[BASE64] C2返回更新80地址内容
	String SN;//9	终端主机CONID，用于POS机端消费之后向服务器进行消费记录提交
	
	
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
	public String getSN() {
		return SN;
	}
	public void setSN(String sN) {
		SN = sN;
	} 
	
	
}
