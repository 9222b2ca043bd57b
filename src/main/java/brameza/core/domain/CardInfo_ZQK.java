/*
 * Holds another card's record as strings: validity times, holder name and staff number, two photo
 * date fields, balance, a serial number and several numbered file fields for personal details.
 * Every accessor passes its field through unchanged, with no parsing or validation. Unlike
 * CardInfo_XYK, it has no card number or card identifier fields.
 */
package brameza.core.domain;

public class CardInfo_ZQK {
	/**
	 * The start and end times are unparsed strings, so their format and order are not checked
	 * here.
	 */
	private String starttime;//有效起始时间date
	private String name;//姓名
	private String sno;//工号sno
	/**
	 * The two photo date fields are plain text, and nothing relates them to each other or to the
	 * validity times.
	 */
	private String file0501;//照片数据日期1
	private String file0502;//照片数据日期2
	/**
	 * The balance is text here as well, so numeric conversion and empty-value handling happen
	 * outside this class.
	 */
	private String cardbanlance;//卡余额
	private String endtime;//有效结束时间date
	private String file0017;//设备名称
	/**
	 * snumber is separate from sno, and nothing here ties the two together.
	 */
	private String snumber;//序列号
	/**
	 * The file0003 to file0016 fields store personal details exactly as set, without decoding or
	 * format checks.
	 */
	private String file0003;//人员性别
	private String file0005;//人员民族
	private String file0014;//人员地址
	private String file0015;//人员签发机关
	private String file0016;//人员有效日期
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
	public String getFile0501() {
		return file0501;
	}
	public void setFile0501(String file0501) {
		this.file0501 = file0501;
	}
	public String getFile0502() {
		return file0502;
	}
	public void setFile0502(String file0502) {
		this.file0502 = file0502;
	}
	public String getCardbanlance() {
		return cardbanlance;
	}
	public void setCardbanlance(String cardbanlance) {
		this.cardbanlance = cardbanlance;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getFile0017() {
		return file0017;
	}
	public void setFile0017(String file0017) {
		this.file0017 = file0017;
	}
	public String getFile0003() {
		return file0003;
	}
	public void setFile0003(String file0003) {
		this.file0003 = file0003;
	}
	public String getFile0005() {
		return file0005;
	}
	public void setFile0005(String file0005) {
		this.file0005 = file0005;
	}
	public String getFile0014() {
		return file0014;
	}
	public void setFile0014(String file0014) {
		this.file0014 = file0014;
	}
	public String getFile0015() {
		return file0015;
	}
	public void setFile0015(String file0015) {
		this.file0015 = file0015;
	}
	public String getFile0016() {
		return file0016;
	}
	public void setFile0016(String file0016) {
		this.file0016 = file0016;
	}
	public String getSnumber() {
		return snumber;
	}
	public void setSnumber(String snumber) {
		this.snumber = snumber;
	}

}
