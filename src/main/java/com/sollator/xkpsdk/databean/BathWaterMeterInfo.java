/*
 * Holds a water device name, an int waterMater and an int status, with plain accessors that store
 * and return them unchanged. DevOrderInfoBean declares the same three fields.
 */
package com.sollator.xkpsdk.databean;

public class BathWaterMeterInfo {
public String waterName;
public int waterMater;
public int status;

public int getStatus() {
	return status;
}
public void setStatus(int status) {
	this.status = status;
}
public String getWaterName() {
	return waterName;
}
public int getWaterMater() {
	return waterMater;
}
public void setWaterName(String waterName) {
	this.waterName = waterName;
}
public void setWaterMater(int waterMater) {
	this.waterMater = waterMater;
}

}
