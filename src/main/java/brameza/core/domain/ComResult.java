/*
 * Wraps the outcome of an operation as a success flag, a message code, an optional payload object
 * and an image count. Helpers map the message code to display text through RespInfo and test it
 * for login or network failures.
 */
package brameza.core.domain;

import java.io.Serializable;

import brameza.core.utils.RespInfo;

public class ComResult implements Serializable {
	private boolean success;
	private String message;
	private Object object;
	private int ImageCount;

	public int getImageCount() {
		return ImageCount;
	}

	public void setImageCount(int imageCount) {
		ImageCount = imageCount;
	}

	public ComResult() {
	}

	public ComResult(boolean success) {
		this.success = success;
	}

	public ComResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public ComResult(boolean success, String message, Object obj) {
		this.success = success;
		this.message = message;
		this.object = obj;
	}

	public ComResult(boolean success, String message, Object object,
			int ImageCount) {
		this.success = success;
		this.message = message;
		this.object = object;
		this.ImageCount = ImageCount;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		// Starts from the raw message and compares it, ignoring case, with each RespInfo code in
		// declaration order, replacing it with that constant's name on a match; later comparisons
		// use the already replaced text.
		String ret = this.message;
		for (RespInfo respo : RespInfo.values()) {
			if (ret.equalsIgnoreCase(respo.GetCode())) {
				ret = respo.GetName();
			}
		}
		// After mapping, a result of "Y" with no payload becomes a fixed Chinese notice that the
		// fetched data is empty.
		if (object == null && ret.equalsIgnoreCase("Y"))
			ret = "获取数据为空";
		return ret;
	}

	public boolean IsNeedLogin() {
		if (this.success)
			return false;
		// Unlike getMessage, this comparison is case-sensitive, and it is reached only when
		// success is false.
		return this.message.equals(RespInfo.NeedLogin.GetCode())
				|| this.message.equals(RespInfo.NL.GetCode());
	}

	public boolean IsNoNetWork() {
		if (this.success)
			return false;
		return this.message.equals(RespInfo.NoNetWork.GetCode());
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

}
