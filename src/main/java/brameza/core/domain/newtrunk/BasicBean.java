/*
 * The base reply shape: a success flag that is false until set, and a msg string. StrObj adds an
 * obj string on top of it.
 */
package brameza.core.domain.newtrunk;

import java.io.Serializable;

/**
 * 应答外层：success、msg
 */
public class BasicBean implements Serializable {

	private boolean success;
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
