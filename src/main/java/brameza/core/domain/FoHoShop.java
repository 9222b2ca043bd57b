/*
 * Serializable holder of one place's Name, Address, Description and Phone, all strings. Phone is
 * kept as text, so leading zeros and separators stay exactly as they were given.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 周边商家、酒店、美食（JsonHelper 按字段名读取）
 */
public class FoHoShop implements Serializable {

	private String Name;
	private String Address;
	private String Description;
	private String Phone;

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

}
