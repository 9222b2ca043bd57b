/*
 * Serializable record of one order with seven string fields: id, date, amt, name, status, acc and
 * sn. Unlike Order, the amount and status are text here, so comparing or summing them needs
 * parsing, and status means whatever strings the source sends.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 商户支付订单
 */
public class Orders implements Serializable {

	private String id;
	private String date;
	private String amt;
	private String name;
	private String status;
	private String acc;
	private String sn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAcc() {
		return acc;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
