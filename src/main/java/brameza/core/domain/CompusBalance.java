/*
 * Carries one named set of card, temporary and Eacc balances as plain text, so each value is
 * stored and returned exactly as given, without parsing, rounding or formatting.
 */
package brameza.core.domain;

public class CompusBalance {
	private String Name;
	private String CardBalance;
	private String TmpBalance;
	private String EaccBalance;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCardBalance() {
		return CardBalance;
	}

	public void setCardBalance(String cardBalance) {
		CardBalance = cardBalance;
	}

	public String getTmpBalance() {
		return TmpBalance;
	}

	public void setTmpBalance(String tmpBalance) {
		TmpBalance = tmpBalance;
	}

	public String getEaccBalance() {
		return EaccBalance;
	}

	public void setEaccBalance(String eaccBalance) {
		EaccBalance = eaccBalance;
	}
}
