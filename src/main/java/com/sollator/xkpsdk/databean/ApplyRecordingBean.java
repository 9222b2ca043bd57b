/*
 * Holds one application record: an account id, when and under which id it was made, its type, a
 * deposit amount, the device name and type id, and a status code. It is Serializable but declares
 * no serialVersionUID, so the runtime computes one from the class shape. Adding or removing
 * members therefore changes that value. ApplyRecordingResult keeps its record list as instances of
 * this class.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class ApplyRecordingBean  implements Serializable {

    public int accid;
    /**
     * The application date-time is stored as an unparsed string.
     */
    public String applicateDT;
    public String applicateID;
    public int applicateType;
    /**
     * The deposit is a double, so amounts such as 0.1 are held as binary approximations rather
     * than exact decimals.
     */
    public double deposit;
    public String devname;
    public int devtypeid;
    public int status;

    public int getAccid() {
        return accid;
    }

    public void setAccid(int accid) {
        this.accid = accid;
    }

    public String getApplicateDT() {
        return applicateDT;
    }

    public void setApplicateDT(String applicateDT) {
        this.applicateDT = applicateDT;
    }

    public String getApplicateID() {
        return applicateID;
    }

    public void setApplicateID(String applicateID) {
        this.applicateID = applicateID;
    }

    public int getApplicateType() {
        return applicateType;
    }

    public void setApplicateType(int applicateType) {
        this.applicateType = applicateType;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public int getDevtypeid() {
        return devtypeid;
    }

    public void setDevtypeid(int devtypeid) {
        this.devtypeid = devtypeid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
