/*
 * The title and url of one attachment as strings; OASystems keeps a list of these. The url is only
 * stored and is never opened here.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * OA 附件
 */
public class OAAttachm implements Serializable {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
