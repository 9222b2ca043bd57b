/*
 * Describes one sub-account by name, account, type and amount, all kept as plain strings with no
 * parsing, so the amount text comes back exactly as it was set.
 */
package brameza.core.domain;

public class EaccInfo {
	private String name;
	private String accamt;
	private String acctype;
	private String account;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccamt() {
		return accamt;
	}

	public void setAccamt(String accamt) {
		this.accamt = accamt;
	}

	public String getAcctype() {
		return acctype;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
