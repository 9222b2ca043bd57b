/*
 * Adds an obj string to BasicBean's success flag and msg.
 */
package brameza.core.domain.newtrunk;

/**
 * obj 为字符串的应答
 */
public class StrObj extends BasicBean {

	private String obj;

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}
