/*
 * Holds one user field, idsNo, through a getter and setter.
 */
package com.belnevia.scc.core.util;

/**
 * 统一门户传来的签名用户信息（JSON），idsNo 为学工号
 */
public class CloudUser {

	private String idsNo;

	public String getIdsNo() {
		return idsNo;
	}

	public void setIdsNo(String idsNo) {
		this.idsNo = idsNo;
	}
}
