/*
 * Serializable holder of one list item: ID, Title, SubTitle, DateTime and Writer, all strings.
 * DateTime is kept as given, so ordering items by it compares characters, which follows time order
 * only when every value has the same fixed-width format.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 新闻公告、OA 待办（JsonHelper 按字段名读取）
 */
public class NewsNotice implements Serializable {

	private String ID;
	private String SubTitle;
	private String Title;
	private String DateTime;
	private String Writer;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String DateTime) {
		this.DateTime = DateTime;
	}

	public String getWriter() {
		return Writer;
	}

	public void setWriter(String Writer) {
		this.Writer = Writer;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getSubTitle() {
		return SubTitle;
	}

	public void setSubTitle(String SubTitle) {
		this.SubTitle = SubTitle;
	}
}
