/*
 * Serializable holder for a consume reply, with three integer money fields, a time string, two
 * message strings and an error code.
 */
package com.sollator.xkpsdk.response;

import java.io.Serializable;

public class PublicPostConsumeData implements Serializable{
	public static final long serialVersionUID = 1L;
	public int PerMoney;
	public int UpMoney;
	public int UpLeadMoney;public String FishTime;
	public String msg;
	public String message;
	public String error_code;
}
