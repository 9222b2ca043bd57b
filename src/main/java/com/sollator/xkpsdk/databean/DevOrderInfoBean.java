/*
 * Holds a water device name, an int waterMater and an int status with plain accessors. Its fields
 * match BathWaterMeterInfo, but the two types are separate, so values must be copied field by
 * field between them.
 */
package com.sollator.xkpsdk.databean;

public class DevOrderInfoBean {
	public String waterName ;
	public int waterMater;
	public int status;
	public String getWaterName() {
		return waterName;
	}
	public int getWaterMater() {
		return waterMater;
	}
	public int getStatus() {
		return status;
	}
	public void setWaterName(String waterName) {
		this.waterName = waterName;
	}
	public void setWaterMater(int waterMater) {
		this.waterMater = waterMater;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
