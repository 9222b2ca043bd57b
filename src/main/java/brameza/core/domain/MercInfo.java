/*
 * Holds a total amount as text together with an admin flag, both stored and returned unchanged.
 */
package brameza.core.domain;

public class MercInfo {
	private String totalAmt;
	private boolean isAdmin;

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

}
