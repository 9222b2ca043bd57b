/*
 * Serializable holder of four string fields for one item. StrCreateTime is kept as preformatted
 * text rather than a date type, so ordering items by it compares characters, not times.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 常见问题与通知（JsonHelper 按字段名读取）
 */
public class FAQInfo implements Serializable {

	private String ID;
	private String Title;
	private String StrCreateTime;
	private String SenderName;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getStrCreateTime() {
		return StrCreateTime;
	}

	public void setStrCreateTime(String StrCreateTime) {
		this.StrCreateTime = StrCreateTime;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String SenderName) {
		this.SenderName = SenderName;
	}

}
