/*
 * Carries an organization identifier, a card number, five key fields and six FILE parameter
 * fields, all as Strings, in a plain get/set bean. Values pass straight through the setters and
 * getters with no parsing or validation, and each is null until set. Callers fill it field by
 * field through the implicit constructor.
 */
package brameza.core.domain;

/**
 * 职权卡实体
 *
 */
public class OpenCardInfo_ZqYkt {
    /**机构标识*/
    String CORPID;
    /**卡号*/
    String CARDID;
    /**0区密钥*/
    String MAINKEY;
    /**4区密钥*/
    String KEEPKEY;
    /**5区密钥*/
    String AUTHKEY;
    /**6\7\8\9区密钥*/
    String MONEYKEY;
    /**List<KeyAndSector>key:区号；sector区密钥 */
    String COUNTKEY;
    /**3区参数集*/
    String FILE15;
    /**4区参数集*/
    String FILE16;
    /**5区参数集*/
    String FILE17;
    /**防重放参数集*/
    String FILE05;
    /**发卡机构信息*/
    String FILE03;
    /**职权信息*/
    String FILE14;
	public String getCORPID() {
		return CORPID;
	}
	public void setCORPID(String cORPID) {
		CORPID = cORPID;
	}
	public String getCARDID() {
		return CARDID;
	}
	public void setCARDID(String cARDID) {
		CARDID = cARDID;
	}
	public String getMAINKEY() {
		return MAINKEY;
	}
	public void setMAINKEY(String mAINKEY) {
		MAINKEY = mAINKEY;
	}
	public String getKEEPKEY() {
		return KEEPKEY;
	}
	public void setKEEPKEY(String kEEPKEY) {
		KEEPKEY = kEEPKEY;
	}
	public String getAUTHKEY() {
		return AUTHKEY;
	}
	public void setAUTHKEY(String aUTHKEY) {
		AUTHKEY = aUTHKEY;
	}
	public String getMONEYKEY() {
		return MONEYKEY;
	}
	public void setMONEYKEY(String mONEYKEY) {
		MONEYKEY = mONEYKEY;
	}
	/**
	 * COUNTKEY is declared as a String even though its comment describes a list of key and sector
	 * pairs. Nothing in this class turns it into a list, so it is stored and returned as text.
	 */
	public String getCOUNTKEY() {
		return COUNTKEY;
	}
	public void setCOUNTKEY(String cOUNTKEY) {
		COUNTKEY = cOUNTKEY;
	}
	public String getFILE15() {
		return FILE15;
	}
	public void setFILE15(String fILE15) {
		FILE15 = fILE15;
	}
	public String getFILE16() {
		return FILE16;
	}
	public void setFILE16(String fILE16) {
		FILE16 = fILE16;
	}
	public String getFILE17() {
		return FILE17;
	}
	public void setFILE17(String fILE17) {
		FILE17 = fILE17;
	}
	/**
	 * FILE05 comes back exactly as stored. No check here compares it with earlier values.
	 */
	public String getFILE05() {
		return FILE05;
	}
	public void setFILE05(String fILE05) {
		FILE05 = fILE05;
	}
	public String getFILE03() {
		return FILE03;
	}
	public void setFILE03(String fILE03) {
		FILE03 = fILE03;
	}
	public String getFILE14() {
		return FILE14;
	}
	public void setFILE14(String fILE14) {
		FILE14 = fILE14;
	}     
	
}
