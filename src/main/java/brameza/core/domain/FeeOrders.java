/*
 * Serializable holder of one fee row: FeeName, Section and the four fields YJJE, TFJE, SJJE and
 * QFJE, all strings. None of the four is parsed or checked against the others here, so any
 * arithmetic between them is left to the caller.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 缴费订单（JsonHelper 按字段名读取）
 */
public class FeeOrders implements Serializable {

	private String FeeName;
	private String Section;
	private String YJJE;
	private String TFJE;
	private String SJJE;
	private String QFJE;

	public String getFeeName() {
		return FeeName;
	}

	/**
	 * The parameter is lowercase, but it is stored in the capitalized FeeName field.
	 */
	public void setFeeName(String feename) {
		this.FeeName = feename;
	}

	public String getSection() {
		return Section;
	}

	public void setSection(String section) {
		this.Section = section;
	}

	public String getYJJE() {
		return YJJE;
	}

	public void setYJJE(String yjje) {
		this.YJJE = yjje;
	}

	public String getTFJE() {
		return TFJE;
	}

	public void setTFJE(String tfje) {
		this.TFJE = tfje;
	}

	public String getSJJE() {
		return SJJE;
	}

	public void setSJJE(String sjje) {
		this.SJJE = sjje;
	}

	public String getQFJE() {
		return QFJE;
	}

	public void setQFJE(String qfje) {
		this.QFJE = qfje;
	}


}
