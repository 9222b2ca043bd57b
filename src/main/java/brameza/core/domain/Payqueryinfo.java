/*
 * Serializable record of one purchase query result: a transaction number, an amount, a purchase
 * time and three fields that locate the buyer (RoomID, Room, LouDong). Amount and time are held as
 * Strings, so any arithmetic or date handling happens in the caller.
 */
package brameza.core.domain;

import java.io.Serializable;

public class Payqueryinfo implements Serializable{
	/**
	1、交易编号（CustSn）、
	2、购买金额（Tranamt）、
	3、购买时间（BuyTime）；
	4、手机号，住户姓名，楼栋，门牌号
	 */
	private String RoomID;/*手机号*/
	/**
	 * The amount is text, so parse it before summing or comparing it, since string order puts "10"
	 * before "9".
	 */
	private String Tranamt;/*购买金额*/
	private String BuyTime;/*购买时间*/
	private String CustSn;/*交易编号*/
	private String Room;/*住户姓名*/
	private String LouDong;/*楼栋*/
	@Override
	public String toString() {
		return "Payqueryinfo [RoomID=" + RoomID + ", Tranamt=" + Tranamt
				+ ", BuyTime=" + BuyTime + ", CustSn=" + CustSn + ", Room="
				+ Room + ", LouDong=" + LouDong + "]";
	}
	public String getRoomID() {
		return RoomID;
	}
	public void setRoomID(String roomID) {
		RoomID = roomID;
	}
	public String getTranamt() {
		return Tranamt;
	}
	public void setTranamt(String tranamt) {
		Tranamt = tranamt;
	}
	public String getBuyTime() {
		return BuyTime;
	}
	public void setBuyTime(String buyTime) {
		BuyTime = buyTime;
	}
	public String getCustSn() {
		return CustSn;
	}
	public void setCustSn(String custSn) {
		CustSn = custSn;
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String room) {
		Room = room;
	}
	public String getLouDong() {
		return LouDong;
	}
	public void setLouDong(String louDong) {
		LouDong = louDong;
	}

	
}
