/*
 * Holds one total amount as a String, which is null until set.
 */
package brameza.core.domain;

public class TotalAmt {
	
	private String totalAmt;

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	
}
