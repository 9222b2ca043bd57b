/*
 * Holds one door's details as Strings with getters and setters; being Serializable, it can be
 * passed whole in an Intent or Bundle.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 门禁：管理员可控的一扇门（JsonHelper 按字段名读取）
 */
public class AllDoorsInfo implements Serializable {

	// 门编号
	private String DoorId;
	// 门名称
	private String DoorName;
	// 控制器编号
	private String ControlerId;
	// 锁类型
	private String LockType;
	// 门状态："0" 开，其它为关
	private String Status;
	// 控制器状态："0" 正常，其它为异常
	private String LastUpdateTime;

	public String getDoorId() {
		return DoorId;
	}

	/**
	 * The setter parameters differ from the fields only in the case of the first letter, so they
	 * assign without this.
	 */
	public void setDoorId(String doorId) {
		DoorId = doorId;
	}

	public String getDoorName() {
		return DoorName;
	}

	public void setDoorName(String doorName) {
		DoorName = doorName;
	}

	public String getControlerId() {
		return ControlerId;
	}

	public void setControlerId(String controlerId) {
		ControlerId = controlerId;
	}

	public String getLockType() {
		return LockType;
	}

	public void setLockType(String lockType) {
		LockType = lockType;
	}

	public String getStatus() {
		// Returns the stored text unparsed, so callers compare strings, and an unset status is
		// null.
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
}
