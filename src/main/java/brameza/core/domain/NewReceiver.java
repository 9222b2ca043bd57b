/*
 * A serializable receiver Name with an IsRead flag. IsRead is a String, so a read check must
 * compare text rather than test a boolean.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 信息的接收人与是否已读（Gson 按字段名读取）
 */
public class NewReceiver implements Serializable {

	private String Name;
	private String IsRead;

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String IsRead) {
		this.IsRead = IsRead;
	}

}
