/*
 * Serializable holder of ID, Qfje and Name, all strings. None of them is parsed or checked, so an
 * empty or non-numeric value is kept as it is.
 */
package brameza.core.domain.bocpay;

import java.io.Serializable;

/**
 * 待缴费用（JsonHelper 按字段名读取）
 */
public class FeeBase implements Serializable {

	private String ID;
	private String Qfje;
	private String Name;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getQfje() {
		return Qfje;
	}

	public void setQfje(String Qfje) {
		this.Qfje = Qfje;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

}
