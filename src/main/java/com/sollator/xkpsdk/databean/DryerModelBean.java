/*
 * Serializable value holder for one model entry, with public fields, an all-fields constructor, an
 * empty constructor and accessors that neither check nor convert values. Money and times are kept
 * as strings while typeid is an int, so any numeric use of money needs parsing by the caller.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 实体类对象
 */

public class DryerModelBean implements Serializable {

	/**
	 * 串行化版本号
	 */
	public static final long serialVersionUID = -15l;
	/**
	 * Boxed Long, so it may be null, for example after the empty constructor.
	 */
	public Long id; // 主键
	public String times;
	public String descname;
	public String money;
	public String typevalue;
	public int typeid;
	public String devtypeid;
	public String typename;

	/**
	 * Capitalised unlike the other fields; the constructor and setPrjID write it from a lower-case
	 * prjID parameter.
	 */
	public String PrjID;

	// 构造函数
	public DryerModelBean(Long id, String times, String descname, String money,
			String typevalue, int typeid, String devtypeid, String typename,
			String prjID) {
		super();
		// Each argument is stored as passed, including null, with no copying or checks.
		this.id = id;
		this.times = times;
		this.descname = descname;
		this.money = money;
		this.typevalue = typevalue;
		this.typeid = typeid;
		this.devtypeid = devtypeid;
		this.typename = typename;
		this.PrjID = prjID;
	}

	/**
	 * Leaves every reference field null and typeid at 0.
	 */
	public DryerModelBean() {
		super();
	}

	public String getTimes() {
		return times;
	}

	public Long getId() {
		return id;
	}

	public String getPrjID() {
		return PrjID;
	}

	public void setPrjID(String prjID) {
		this.PrjID = prjID;
	}

	public String getDevtypeid() {
		return devtypeid;
	}

	public void setDevtypeid(String devtypeid) {
		this.devtypeid = devtypeid;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getDescname() {
		return descname;
	}

	public void setDescname(String descname) {
		this.descname = descname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTypevalue() {
		return typevalue;
	}

	public void setTypevalue(String typevalue) {
		this.typevalue = typevalue;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}


}
