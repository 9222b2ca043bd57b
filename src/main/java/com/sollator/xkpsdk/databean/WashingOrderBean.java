/*
 * One Gson target serves both replies, so the fields a given reply lacks stay null or 0. Callers
 * read error_code as text ("0", "1", "2") after isDevbyAreaId, and the device fields after
 * getDevOrder.
 */
package com.sollator.xkpsdk.databean;

/** The isDevbyAreaId reply (error_code 0: the room holds such a device, 1 free, 2 refused; message) and the
 * getDevOrder reply (the user's reserved device kind, its name and the time left in minutes). */
public class WashingOrderBean {
    public String error_code;
    public String message;
    public int DevBigtypeId;
    public String DevtypeName;
    public int Hhastime;

    public String getError_code() { return error_code; }
    public String getMessage() { return message; }
    public int getDevBigtypeId() { return DevBigtypeId; }
    public String getDevtypeName() { return DevtypeName; }
    public int getHhastime() { return Hhastime; }
}
