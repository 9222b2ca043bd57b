/*
 * Holds one device parsed by Gson. Being Serializable, it travels between screens as an intent
 * extra, such as mDeviceInfo for CardPackageActivity. Common saves it as JSON in prefs and picks
 * the bound device by Dsbtypeid. CardPackageActivity matches cards on its DevTypeID and its FJID.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/** A device as the server lists it (the columns of greendao's DeviceInfoDao$Properties). */
public class DeviceInfo implements Serializable {
    public int LCID;
    public String LDName;
    public String DevName;
    public int DevID;
    public int QUID;
    public String FJName;
    public String LCName;
    public int LDID;
    public String devMac;
    public int IsUse;
    public int DevStatusID;
    public int PrjID;
    public String DevDescript;
    public String PrjName;
    public String DevTypeName;
    public int FJID;
    public String QUName;
    public int DevTypeID;
    public int Dsbtypeid;

    /** The kind: 4 shower, 5 drinking water, 6 washing, 7 dryer, 8 charger, 9 air-con, 255 other. */
    public int getDsbtypeid() {
        return Dsbtypeid;
    }
}
