/*
 * Serializable item with four strings and a list of OAAttachm. The list field starts null, not
 * empty, so callers must check for null before looping over it. setAttachms stores the list it is
 * passed, so later changes to the caller's list also show up here.
 */
package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * OA 信息
 */
public class OASystems implements Serializable {

	private String title;
	private String dateTime;
	private String name;
	private String url;
	private List<OAAttachm> attachms;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<OAAttachm> getAttachms() {
		return attachms;
	}

	public void setAttachms(List<OAAttachm> attachms) {
		this.attachms = attachms;
	}

}
