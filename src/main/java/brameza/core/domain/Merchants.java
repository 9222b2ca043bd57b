/*
 * Serializable holder of one merchant: an int id plus name, merAcc, logoUrl and info strings. The
 * id defaults to 0 when it is never set, so 0 cannot be told apart from a missing id. logoUrl is
 * only stored here and is never loaded.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 商户
 */
public class Merchants implements Serializable {

	private int id;
	private String name;
	private String merAcc;
	private String logoUrl;
	private String info;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMerAcc() {
		return merAcc;
	}

	public void setMerAcc(String merAcc) {
		this.merAcc = merAcc;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
