/*
 * Pairs a take-away address with an int bought count, which is 0 until set, on top of what it
 * inherits from BaseModel.
 */
package brameza.core.domain;

public class OrderAddr extends BaseModel{

	private String TakeAddress;
	private int BuiedCount;
	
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

}
