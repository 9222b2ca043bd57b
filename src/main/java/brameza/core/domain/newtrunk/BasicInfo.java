/*
 * Has the same success flag as BasicBean, but msg is typed as BasicInfoMsg instead of a string, so
 * this class is not a subclass of BasicBean. msg stays null until it is set.
 */
package brameza.core.domain.newtrunk;

import java.io.Serializable;

/**
 * Card/GetCardInfo 的应答，卡信息在 msg 中
 */
public class BasicInfo implements Serializable {

	private boolean success;
	private BasicInfoMsg msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public BasicInfoMsg getMsg() {
		return msg;
	}

	public void setMsg(BasicInfoMsg msg) {
		this.msg = msg;
	}

}
