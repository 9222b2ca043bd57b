/*
 * Serializable record of electricity use for one room: building, room number, usage time and units
 * used, each stored as a String without parsing.
 */
package brameza.core.domain;

import java.io.Serializable;

public class Powereleinfo implements Serializable {
	/**
	 * 1、楼栋（LouDong）、
2、房间号（RoomID）、
3、用电时间（ElecDate）；
4、用电度数（UsedAmp）
	 */
	//楼栋 
	private String LouDong;
	//房间号
	private String RoomID;
	//用电时间
	private String ElecDate;
	//用电度数
	private String UsedAmp;
	
	@Override
	public String toString() {
		return "Powereleinfo [LouDong=" + LouDong + ", RoomID=" + RoomID
				+ ", ElecDate=" + ElecDate + ", UsedAmp=" + UsedAmp + "]";
	}
	public String getLouDong() {
		return LouDong;
	}
	public void setLouDong(String louDong) {
		LouDong = louDong;
	}
	public String getRoomID() {
		return RoomID;
	}
	public void setRoomID(String roomID) {
		RoomID = roomID;
	}
	public String getElecDate() {
		return ElecDate;
	}
	public void setElecDate(String elecDate) {
		ElecDate = elecDate;
	}
	/**
	 * Returns the units as text; parse them before summing, because Double.parseDouble throws on
	 * an empty or non-numeric value.
	 */
	public String getUsedAmp() {
		return UsedAmp;
	}
	public void setUsedAmp(String usedAmp) {
		UsedAmp = usedAmp;
	}

}
