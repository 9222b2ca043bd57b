package brameza.core.domain;

import java.io.Serializable;

/**
 * 新闻公告、OA 待办（JsonHelper 按字段名读取）
 */
public class NewsNotice implements Serializable {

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

}
