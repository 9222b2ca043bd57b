/*
 * A serializable name with an int count that starts at 0; setCount overwrites the value rather
 * than adding to it.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 应用点击统计
 */
public class ClickApp implements Serializable {

	private int count;
	private String name;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
