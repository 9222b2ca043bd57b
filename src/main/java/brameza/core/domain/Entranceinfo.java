/*
 * Serializable value holder for one door-access record, with eight String fields: student number,
 * name, major, department, door, in/out flag, pass time and door controller name. Each field is
 * stored exactly as given, with no parsing or validation, so the pass time and in/out flag stay
 * text.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it and older serialized copies will no longer read back.
 */
public class Entranceinfo implements Serializable{
	/**
	 * 包含: 学号，姓名，专业，系别，门禁，出入标识，出入时间 ,门禁控制器名称
	 */
	//学号
	private String Sno;
	//姓名
	private String Name;
	//专业
	private String PidName;
	//系别
	private String DepName;
	//门禁
	private String DoorName;
	//出入标识
	private String InOut;
	//出入时间
	private String WaterTime;
	//门禁控制器名称
	private String DoorControlName;
	
	public String getSno() {
		return Sno;
	}
	public void setSno(String sno) {
		Sno = sno;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPidName() {
		return PidName;
	}
	public void setPidName(String pidName) {
		PidName = pidName;
	}
	public String getDepName() {
		return DepName;
	}
	public void setDepName(String depName) {
		DepName = depName;
	}
	public String getDoorName() {
		return DoorName;
	}
	public void setDoorName(String doorName) {
		DoorName = doorName;
	}
	public String getInOut() {
		return InOut;
	}
	public void setInOut(String inOut) {
		InOut = inOut;
	}
	public String getWaterTime() {
		return WaterTime;
	}
	public void setWaterTime(String waterTime) {
		WaterTime = waterTime;
	}
	public String getDoorControlName() {
		return DoorControlName;
	}
	public void setDoorControlName(String doorControlName) {
		DoorControlName = doorControlName;
	}
	@Override
	public String toString() {
		return "Entranceinfo [Sno=" + Sno + ", Name=" + Name + ", PidName="
				+ PidName + ", DepName=" + DepName + ", DoorName=" + DoorName
				+ ", InOut=" + InOut + ", WaterTime=" + WaterTime
				+ ", DoorControlName=" + DoorControlName + "]";
	}
	
	
	

}
