/*
 * Serializable holder of one item's details in nine strings: ID, StrCreateTime, Title, Context,
 * ContentCategoryID, SenderID, SenderName, DepartmentName and Status. Each setter takes a
 * lowercase parameter and assigns the capitalized field directly. Every value is stored exactly as
 * given, and StrCreateTime stays preformatted text rather than a parsed time.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 一条信息的详情（Notice/GetContent）
 */
public class MyNewsDetailsInfo implements Serializable {

	private String ID;
	private String StrCreateTime;
	private String Title;
	private String Context;
	private String ContentCategoryID;
	private String SenderID;
	private String SenderName;
	private String DepartmentName;
	private String Status;

	public void setID(String iD) {
		ID = iD;
	}

	public void setStrCreateTime(String strCreateTime) {
		StrCreateTime = strCreateTime;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setContext(String context) {
		Context = context;
	}

	public void setContentCategoryID(String contentCategoryID) {
		ContentCategoryID = contentCategoryID;
	}

	public void setSenderID(String senderID) {
		SenderID = senderID;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public void setStatus(String status) {
		Status = status;
	}
}
