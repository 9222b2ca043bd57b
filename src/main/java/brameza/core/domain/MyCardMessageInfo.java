/*
 * One message held as eight string fields, and through BaseModel also a row of a local table.
 * IsRead and IsDelete are strings rather than booleans, so any test on them compares text, and a
 * null value matches neither state. The field named Context is a plain String holding text, not an
 * Android Context, despite the name.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 一卡通消息，也是本地 MyCardMessageInfo 表的行
 */
public class MyCardMessageInfo extends BaseModel implements Serializable {

	private String Title;
	private String Context;
	private String Flag;
	private String Type;
	private String MessageID;
	private String IsRead;
	private String IsDelete;
	private String UserID;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String Context) {
		this.Context = Context;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String Flag) {
		this.Flag = Flag;
	}

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getMessageID() {
		return MessageID;
	}

	public void setMessageID(String MessageID) {
		this.MessageID = MessageID;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String IsRead) {
		this.IsRead = IsRead;
	}

	public String getIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(String IsDelete) {
		this.IsDelete = IsDelete;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String UserID) {
		this.UserID = UserID;
	}

}
