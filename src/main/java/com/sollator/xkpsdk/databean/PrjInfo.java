/*
 * Carries project settings as public fields with no accessors, and declares a serialVersionUID of
 * 1 so the stream identifier does not rest on the computed default.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class PrjInfo implements Serializable{

	public static final long serialVersionUID = 1L;
	
	public int PrjID;
	public int UserID;
	public String PrjName;
	public int IsUse;
	public String WXSevret;
	public String WXPartner;
	public String WXPartnerKey;
	public String WXAPPID;
	public String PrjDescript;
	public String ServerTel;
	public float PrjYKMoney;

}
