/*
 * Represents one record row with an ID, a float amount, an int status and an apply time kept as a
 * String. Each field is public and also has accessors. The class implements Serializable but
 * declares no serialVersionUID, so the computed default applies.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class RecordListBean implements Serializable {

    public int Tdivid;
    public float Amount;
    public int status;
    /**
     * ApplyTime is raw text, and nothing here parses or checks its format.
     */
    public String ApplyTime;

    public int getTdivid() {
        return Tdivid;
    }

    public void setTdivid(int Tdivid) {
        this.Tdivid = Tdivid;
    }

    public float getAmount() {
        return Amount;
    }

    public void setAmount(float Amount) {
        this.Amount = Amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public void setApplyTime(String ApplyTime) {
        this.ApplyTime = ApplyTime;
    }
}
