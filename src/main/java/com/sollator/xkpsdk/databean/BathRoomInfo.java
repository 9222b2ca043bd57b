/*
 * Pairs a numeric bathroom id with a name, through public fields and plain accessors that apply no
 * checks.
 */
package com.sollator.xkpsdk.databean;

public class BathRoomInfo {
	public int bathroomId;
	public String bathroomName;

	public int getBathroomId() {
		return bathroomId;
	}

	public String getBathroomName() {
		return bathroomName;
	}

	public void setBathroomId(int bathroomId) {
		this.bathroomId = bathroomId;
	}

	public void setBathroomName(String bathroomName) {
		this.bathroomName = bathroomName;
	}

}
