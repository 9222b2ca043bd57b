/*
 * Holds the same three String fields as User_Scan, but in a separate non-Serializable type. The
 * two share no supertype, so one cannot be passed where the other is expected.
 */
package brameza.core.domain;

public class User_XFB {
	private String oneCardId;
	private String schoolId;
	private String phoneNumber;
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getOneCardId() {
		return oneCardId;
	}
	public void setOneCardId(String oneCardId) {
		this.oneCardId = oneCardId;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
}
