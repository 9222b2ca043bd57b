/*
 * Plain holder for one school in the school list: its display name, the letters used for sorting
 * and sections, and the code and server address read when it is picked.
 */
package brameza.commerce.activity.widget;

/**
 * 学校列表中的一项：名称、拼音首字母及学校服务器
 */
public class SortModel {

	private String name;
	/**
	 * PinyinComparator compares it whole, while SortAdapter uses only its first character; it must
	 * be non-null for both and non-empty for SortAdapter.
	 */
	private String sortLetters;
	private String schoolCode;
	private String serverIP;
	/**
	 * The port is kept as text, just as SortAdapter puts it into the row's text field.
	 */
	private String port;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getSchoolCode() {
		return schoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
