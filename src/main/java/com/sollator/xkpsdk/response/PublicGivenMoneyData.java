/*
 * Serializable holder that pairs an error code with GivenMoney as a float, which defaults to 0
 * when unset.
 */
package com.sollator.xkpsdk.response;

import java.io.Serializable;

public class PublicGivenMoneyData implements Serializable{
	public static final long serialVersionUID = 1L;
	public String error_code;
	public float  GivenMoney;
}
