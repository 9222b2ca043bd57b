/*
 * Holds one reply node as plain strings: a card ID and serial number, plus merchant order
 * parameters such as merchant and sub-merchant numbers, order serial, amount, order and expiry
 * times, description, callback address, extra data, user IP and signature. There is no logic here.
 * Each getter returns its field unchanged, and each setter overwrites it with no check for null,
 * empty text or format.
 */
package brameza.core.domain;

public class AirAapplyRetInfo_XyYkt_yzf {

	/**
	 * Like every field in this class, CARDID and ACCNO have no access modifier. Code in
	 * brameza.core.domain can therefore set them directly and bypass the setters.
	 */
	String CARDID;
	String ACCNO;

	String MERCHANTID;//商户号
	String SUBMERCHANTID;//子商户
	String MERCHANTPWD;
	String ORDERSEQ;//流水号
	/**
	 * The amount is stored as text. Nothing here parses it or checks that it is numeric, so
	 * conversion and range checks fall to whoever reads it.
	 */
	String ORDERAMOUNT;//订单金额
	String ORDERTIME;//下单时间
	String ORDERVALIDITYTIME;//订单失效时间
	String PRODUCTDESC;//商品描述
	String CURTYPE;
	String BACKMERCHANTURL;//回调接口地址
	String ATTACH;//附加信息
	String USERIP;//用户ip地址
	/**
	 * The signature is only stored. This class neither computes it from the other fields nor
	 * verifies it against them.
	 */
	String MAC;//信息签名
	String BUSITYPE;

	/**
	 * Under java.beans naming rules, getMERCHANTID yields the property name MERCHANTID unchanged,
	 * because its first two letters are upper case. The same holds for every upper-case accessor
	 * here, so property names match field names exactly.
	 */
	public String getMERCHANTID() {
		return MERCHANTID;
	}

	public void setMERCHANTID(String mERCHANTID) {
		MERCHANTID = mERCHANTID;
	}

	public String getSUBMERCHANTID() {
		return SUBMERCHANTID;
	}

	public void setSUBMERCHANTID(String sUBMERCHANTID) {
		SUBMERCHANTID = sUBMERCHANTID;
	}

	public String getMERCHANTPWD() {
		return MERCHANTPWD;
	}

	public void setMERCHANTPWD(String mERCHANTPWD) {
		MERCHANTPWD = mERCHANTPWD;
	}

	public String getORDERSEQ() {
		return ORDERSEQ;
	}

	public void setORDERSEQ(String oRDERSEQ) {
		ORDERSEQ = oRDERSEQ;
	}

	public String getORDERAMOUNT() {
		return ORDERAMOUNT;
	}

	public void setORDERAMOUNT(String oRDERAMOUNT) {
		ORDERAMOUNT = oRDERAMOUNT;
	}

	public String getORDERTIME() {
		return ORDERTIME;
	}

	public void setORDERTIME(String oRDERTIME) {
		ORDERTIME = oRDERTIME;
	}

	public String getORDERVALIDITYTIME() {
		return ORDERVALIDITYTIME;
	}

	public void setORDERVALIDITYTIME(String oRDERVALIDITYTIME) {
		ORDERVALIDITYTIME = oRDERVALIDITYTIME;
	}

	public String getPRODUCTDESC() {
		return PRODUCTDESC;
	}

	public void setPRODUCTDESC(String pRODUCTDESC) {
		PRODUCTDESC = pRODUCTDESC;
	}

	public String getCURTYPE() {
		return CURTYPE;
	}

	public void setCURTYPE(String cURTYPE) {
		CURTYPE = cURTYPE;
	}

	public String getBACKMERCHANTURL() {
		return BACKMERCHANTURL;
	}

	public void setBACKMERCHANTURL(String bACKMERCHANTURL) {
		BACKMERCHANTURL = bACKMERCHANTURL;
	}

	public String getATTACH() {
		return ATTACH;
	}

	public void setATTACH(String aTTACH) {
		ATTACH = aTTACH;
	}

	public String getUSERIP() {
		return USERIP;
	}

	public void setUSERIP(String uSERIP) {
		USERIP = uSERIP;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public String getBUSITYPE() {
		return BUSITYPE;
	}

	public void setBUSITYPE(String bUSITYPE) {
		BUSITYPE = bUSITYPE;
	}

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
