/*
 * Holds one project's summary figures as public fields with no methods, and is Serializable with a
 * fixed serialVersionUID.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class AdminProductInfo implements Serializable  {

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
