/*
 * Holds station fields, line fields and a nested list of further BusInfo objects in one class, all
 * with plain getters and setters and no checks. Fields that a given object does not use stay null.
 */
package brameza.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 校车站点与线路
 */
public class BusInfo implements Serializable {

	private String busStationId;
	private String busStationName;
	private String remark;
	private String address;
	private String startStation;
	private String endStation;
	private String busLineId;
	private String busLineName;
	private String runSTime;
	/**
	 * runSTime and runETime are free text; no format is checked or parsed here.
	 */
	private String runETime;
	private String busForLine;
	/**
	 * Self-typed, so objects can nest to any depth, and it is null until setList; when serialized,
	 * the list goes with its owner only if the list object itself is Serializable, as ArrayList
	 * is, otherwise writing throws NotSerializableException.
	 */
	private List<BusInfo> list;

	public String getBusStationId() {
		return busStationId;
	}

	public void setBusStationId(String busStationId) {
		this.busStationId = busStationId;
	}

	public String getBusStationName() {
		return busStationName;
	}

	public void setBusStationName(String busStationName) {
		this.busStationName = busStationName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getBusLineId() {
		return busLineId;
	}

	public void setBusLineId(String busLineId) {
		this.busLineId = busLineId;
	}

	public String getBusLineName() {
		return busLineName;
	}

	public void setBusLineName(String busLineName) {
		this.busLineName = busLineName;
	}

	public String getRunSTime() {
		return runSTime;
	}

	public void setRunSTime(String runSTime) {
		this.runSTime = runSTime;
	}

	public String getRunETime() {
		return runETime;
	}

	public void setRunETime(String runETime) {
		this.runETime = runETime;
	}

	public String getBusForLine() {
		return busForLine;
	}

	public void setBusForLine(String busForLine) {
		this.busForLine = busForLine;
	}

	public List<BusInfo> getList() {
		// Returns the stored list itself, so changes made through it show in this object.
		return list;
	}

	public void setList(List<BusInfo> list) {
		this.list = list;
	}

}
