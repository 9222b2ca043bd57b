/*
 * Holds one message record: ids, sender, title, creation time, body, department, receivers, status
 * and a read marker. Every field is a plain string, stored and returned exactly as given, with no
 * parsing of the time text or the status values.
 */
package brameza.core.domain;

public class MyNewsInfo {

	private String ContentCategoryID;
	private String Status;
	private String Receivers;
	private String ID;
	private String SenderName;
	private String Title;
	private String StrCreateTime;
	private String Context;
	private String DepartmentName;
	/**
	 * The read marker is kept as text rather than a boolean, so the class itself does not decide
	 * which values count as read.
	 */
	private String ContentIsRead;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getContentCategoryID() {
		return ContentCategoryID;
	}

	public void setContentCategoryID(String contentCategoryID) {
		ContentCategoryID = contentCategoryID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getStrCreateTime() {
		return StrCreateTime;
	}

	public void setStrCreateTime(String strCreateTime) {
		StrCreateTime = strCreateTime;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getReceivers() {
		return Receivers;
	}

	public void setReceivers(String receivers) {
		Receivers = receivers;
	}

	public String getContentIsRead() {
		return ContentIsRead;
	}

	public void setContentIsRead(String contentIsRead) {
		ContentIsRead = contentIsRead;
	}

}
