package brameza.core.domain.newtrunk;

import java.io.Serializable;

/**
 * obj 为字符串的应答
 */
public class StrObj implements Serializable {

	private boolean success;
	private String msg;
	private String obj;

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

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

}
