/*
 * Holds one row's title and fare as strings; the fare is text, so any sum or comparison needs the
 * caller to parse it first.
 */
package brameza.core.domain;

/**
 * 代收费项目：名称与金额（CollectFareActivity 的列表行）
 */
public class CollectContent {

	private String item_title;
	private String item_fare;

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getItem_fare() {
		return item_fare;
	}

	public void setItem_fare(String item_fare) {
		this.item_fare = item_fare;
	}
}
