/*
 * Describes one order on top of BaseModel. It holds a serial number, category name, take address,
 * int bought count and float amount.
 */
package brameza.core.domain;

public class OrderInfo extends BaseModel {
	private String SN;
	private String CategoryName;
	private String TakeAddress;
	/**
	 * An int field defaults to 0, so an order read before setBuiedCount reports zero items rather
	 * than null.
	 */
	private int BuiedCount;
	/**
	 * The amount is a float, so a value such as 0.1 is kept only approximately.
	 */
	private float Amount;
	
	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getTakeAddress() {
		return TakeAddress;
	}

	public void setTakeAddress(String takeAddress) {
		TakeAddress = takeAddress;
	}

	public int getBuiedCount() {
		return BuiedCount;
	}

	public void setBuiedCount(int buiedCount) {
		BuiedCount = buiedCount;
	}

	public float getAmount() {
		return Amount;
	}
	
	public void setAmount(float amount) {
		Amount = amount;
	}
}
