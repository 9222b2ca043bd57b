/*
 * Holds app and school connection settings as strings: school name, code, IP and port, server
 * address, function and app versions, a must-upgrade marker, four abbreviated fields, app name,
 * remark and size. Every accessor returns or replaces its field unchanged, with no parsing,
 * defaults or validation. Any type conversion happens in the code that reads these values.
 */
package brameza.core.domain;

public class AppInfo {
	private String SchName;
	private String SchCode;
	private String SchIp;
	/**
	 * The port is held as text and is never parsed or range-checked here. A caller that connects
	 * using SchIp must convert it and deal with non-numeric or empty values.
	 */
	private String SchPort;
	private String ServerUrl;
	private String FunVesion;
	private String Vesion;
	/**
	 * Stored as a string rather than a boolean. This class does not interpret it, so the reader
	 * decides which values mean an upgrade is required.
	 */
	private String IsMustUpgrade;
	
	/**
	 * These four fields are only stored and returned; nothing in this class gives them any meaning
	 * or format.
	 */
	private String SZIP;
	private String XZXX;
	private String SYMB;
	private String FSDX;
	private String appName;
	private String Remark;
	
	/**
	 * Size is text too, with no unit or number format enforced.
	 */
	private String Size;
	
	public String getSchName() {
		return SchName;
	}
	public void setSchName(String schName) {
		SchName = schName;
	}
	public String getSchCode() {
		return SchCode;
	}
	public void setSchCode(String schCode) {
		SchCode = schCode;
	}
	public String getSchIp() {
		return SchIp;
	}
	public void setSchIp(String schIp) {
		SchIp = schIp;
	}
	public String getSchPort() {
		return SchPort;
	}
	public void setSchPort(String schPort) {
		SchPort = schPort;
	}
	public String getIsMustUpgrade() {
		return IsMustUpgrade;
	}
	public void setIsMustUpgrade(String isMustUpgrade) {
		IsMustUpgrade = isMustUpgrade;
	}
	public String getVesion() {
		return Vesion;
	}
	public void setVesion(String vesion) {
		Vesion = vesion;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getServerUrl() {
		return ServerUrl;
	}
	public void setServerUrl(String serverUrl) {
		ServerUrl = serverUrl;
	}
	public String getFunVesion() {
		return FunVesion;
	}
	public void setFunVesion(String funVesion) {
		FunVesion = funVesion;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getSZIP() {
		return SZIP;
	}
	public void setSZIP(String sZIP) {
		SZIP = sZIP;
	}
	public String getXZXX() {
		return XZXX;
	}
	public void setXZXX(String xZXX) {
		XZXX = xZXX;
	}
	public String getSYMB() {
		return SYMB;
	}
	public void setSYMB(String sYMB) {
		SYMB = sYMB;
	}
	public String getFSDX() {
		return FSDX;
	}
	public void setFSDX(String fSDX) {
		FSDX = fSDX;
	}
	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}
}
