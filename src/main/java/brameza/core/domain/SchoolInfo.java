/*
 * Describes one school entry: name, code, server IP, port, remark, logo name and an enabled flag,
 * all stored as Strings. The four-argument constructor fills only the first four fields. The
 * enabled flag is stored as text but read back as a boolean through StringUtil.IsTrue, so its
 * getter and setter do not use the same type.
 */
package brameza.core.domain;

import brameza.common.extension.StringUtil;

/**
 * @~english the entity of listed school
 * @~chinese 已列学校实体
 */
public class SchoolInfo {
	private String SchoolName;
	private String SchoolCode;
	private String ServerIP;
	private String Port;
	private String Remark;
	private String LogoName;
	private String IsEnable;

	public SchoolInfo() {
	}

	/**
	 * The arguments map by position: xxmc to SchoolName, xxbm to SchoolCode, lx to ServerIP and
	 * lxr to Port. Remark, LogoName and IsEnable stay null.
	 */
	public SchoolInfo(String xxmc, String xxbm, String lx, String lxr) {
		this.SchoolName = xxmc;
		this.SchoolCode = xxbm;
		this.ServerIP = lx;
		this.Port = lxr;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getSchoolCode() {
		return SchoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		SchoolCode = schoolCode;
	}

	public String getServerIP() {
		return ServerIP;
	}

	public void setServerIP(String serverIP) {
		ServerIP = serverIP;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getLogoName() {
		return LogoName;
	}

	public void setLogoName(String logoName) {
		LogoName = logoName;
	}

	public void setPort(String port) {
		Port = port;
	}

	public String getPort() {
		return Port;
	}

	public void setIsEnable(String isEnable)
	{
		IsEnable=isEnable;
	}
	/**
	 * The stored text is converted on every call rather than at set time. A value given to
	 * setIsEnable can therefore be read back only as the boolean StringUtil.IsTrue produces from
	 * it.
	 */
	public boolean getIsEnable()
	{
		return StringUtil.IsTrue(IsEnable);
	}
}
