/*
 * Has the same nine public fields as AdminProductInfo, but it is a separate Serializable type with
 * a fixed serialVersionUID and no methods.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class BindInfo  implements Serializable {
	
	public static final long serialVersionUID = 1L;
	
	public int PrjID;
    public String PrjName;
    public int UserCount;
    public int DevAll;
    public int DevErrCount;
    public int GivenMoney;
    public int DifMoney;
    public int SaveMoney;
    public float XFMoney;

}
