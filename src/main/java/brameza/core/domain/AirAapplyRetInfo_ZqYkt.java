package brameza.core.domain;

//圈存请求返回子节点数据

public class AirAapplyRetInfo_ZqYkt {
	/**
	 * Same field layout as the Xy variant, but kept as a separate type, so a change to one is not
	 * applied to the other.
	 */
	String CARDID;//21	卡号 N
	String ACCNO;//16	交易流水号 N
	String APDUNO;//解读C2判断 3	设备唯一标示[STRING] C2为地址 AB为1计数
	/**
	 * Holds the Base64 text as received, and nothing in this class decodes it.
	 */
	String APDU;//4096	数据包[BASE64] C2返回更新80地址内容
	String SN;//9	终端主机CONID，用于POS机端消费之后向服务器进行消费记录提交 Y 否 Ymax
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
