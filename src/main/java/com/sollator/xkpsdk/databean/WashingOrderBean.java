package com.sollator.xkpsdk.databean;

/** The getDevOrder reply: the user's reserved device kind, its name and the time left (minutes). */
public class WashingOrderBean {
    public String error_code;
    public String message;
    public int DevBigtypeId;
    public String DevtypeName;
    public int Hhastime;

    public String getError_code() { return error_code; }
    public int getDevBigtypeId() { return DevBigtypeId; }
    public String getDevtypeName() { return DevtypeName; }
    public int getHhastime() { return Hhastime; }
}
