/*
 * Plain holder for one food entry with four string fields. price is text rather than a number, so
 * it can carry a currency mark or a range, but it cannot be summed without parsing.
 */
package brameza.core.domain;

/**
 * 周边美食：名称、地址、人均价格、电话（AroundFoodsActivity 的固定列表）
 */
public class Food {

	private String name;
	private String address;
	private String price;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
