/*
 * Plain holder for one shop's name, address, promotion and tel, all strings. It is not
 * Serializable, so it cannot be passed as a Serializable extra.
 */
package brameza.core.domain;

/**
 * 周边商家：名称、地址、优惠、电话（AroundShopsActivity 的固定列表）
 */
public class Shops {

	private String name;
	private String address;
	private String promotion;
	private String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
