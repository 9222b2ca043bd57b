/*
 * Holds one card's record as strings: validity start and end times, holder name, staff number,
 * card number and identifier, balance, department, ID number and four numbered file fields. Each
 * accessor returns or replaces its field unchanged. Nothing is parsed, checked or derived, so
 * dates, the balance and file values arrive exactly as they were set.
 */
package brameza.core.domain;

public class CardInfo_XYK {
	/**
	 * starttime and endtime are plain text. Nothing here parses them or checks that the start
	 * precedes the end.
	 */
	private String starttime;//有效起始时间date
	private String name;//姓名
	private String sno;//工号sno
	private String cardno;//卡号
	private String cardid;//卡识别号
	/**
	 * Unlike CardInfo's float balance, the balance here stays a string. Converting it to a number,
	 * and handling empty or malformed text, is left to the caller.
	 */
	private String cardbanlance;//卡余额
	private String dept;//所属部门
	/**
	 * The ID number is stored without any length or checksum check.
	 */
	private String idno;//身份证号
	private String endtime;//有效结束时间date
	/**
	 * file07, file08, file1101 and file1102 are stored exactly as set, with no decoding or format
	 * check.
	 */
	private String file07;//异常充正的日志标志
	private String file08;//系统日志序号
	private String file1101;//子钱包0序列号
	private String file1102;//子钱包1序列号
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSno() {
		return sno;
	}
	public void setSno(String sno) {
		this.sno = sno;
	}
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getCardbanlance() {
		return cardbanlance;
	}
	public void setCardbanlance(String cardbanlance) {
		this.cardbanlance = cardbanlance;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public String getIdno() {
		return idno;
	}
	public void setIdno(String idno) {
		this.idno = idno;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getFile07() {
		return file07;
	}
	public void setFile07(String file07) {
		this.file07 = file07;
	}
	public String getFile08() {
		return file08;
	}
	public void setFile08(String file08) {
		this.file08 = file08;
	}
	public String getFile1101() {
		return file1101;
	}
	public void setFile1101(String file1101) {
		this.file1101 = file1101;
	}
	public String getFile1102() {
		return file1102;
	}
	public void setFile1102(String file1102) {
		this.file1102 = file1102;
	}
	

}
