/*
 * Serializable holder of six string fields for one record. All of them, xf and cj included, are
 * stored as text and never parsed or checked, so any total or average has to parse them first and
 * decide how to treat values that are not numbers.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 成绩：学年、学期、学号、课程名称、学分、成绩
 */
public class Grades implements Serializable {

	private String xn;
	private String xq;
	private String xh;
	private String kcmc;
	private String xf;
	private String cj;

	public String getXn() {
		return xn;
	}

	public void setXn(String xn) {
		this.xn = xn;
	}

	public String getXq() {
		return xq;
	}

	public void setXq(String xq) {
		this.xq = xq;
	}

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getKcmc() {
		return kcmc;
	}

	public void setKcmc(String kcmc) {
		this.kcmc = kcmc;
	}

	public String getXf() {
		return xf;
	}

	public void setXf(String xf) {
		this.xf = xf;
	}

	public String getCj() {
		return cj;
	}

	public void setCj(String cj) {
		this.cj = cj;
	}

}
