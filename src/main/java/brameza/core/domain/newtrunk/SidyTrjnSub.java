/*
 * Serializable holder of TranName, SubAmt, JndateTime and Subjnstatus, all strings. SubAmt,
 * JndateTime and Subjnstatus are kept as text exactly as set, so sorting, summing or testing the
 * status needs the caller to parse them.
 */
package brameza.core.domain.newtrunk;

import java.io.Serializable;

/**
 * 补助流水
 */
public class SidyTrjnSub implements Serializable {

	private String TranName;
	private String SubAmt;
	private String JndateTime;
	private String Subjnstatus;

	public String getTranName() {
		return TranName;
	}

	public void setTranName(String TranName) {
		this.TranName = TranName;
	}

	public String getSubAmt() {
		return SubAmt;
	}

	public void setSubAmt(String SubAmt) {
		this.SubAmt = SubAmt;
	}

	public String getJndateTime() {
		return JndateTime;
	}

	public void setJndateTime(String JndateTime) {
		this.JndateTime = JndateTime;
	}

	public String getSubjnstatus() {
		return Subjnstatus;
	}

	public void setSubjnstatus(String Subjnstatus) {
		this.Subjnstatus = Subjnstatus;
	}

}
