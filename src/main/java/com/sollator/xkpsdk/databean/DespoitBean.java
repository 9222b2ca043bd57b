/*
 * Gson holder for one deposit. savedeposit stays text, so callers convert it before any
 * arithmetic.
 */
package com.sollator.xkpsdk.databean;

/** One deposit of the account (reply of pDeposit): its kind, the amount kept and its name. */
public class DespoitBean {
    public String remark;
    public int deposittype;
    public String savedeposit;

    public String getRemark() {
        return remark;
    }

    public int getDeposittype() {
        return deposittype;
    }

    public String getSavedeposit() {
        return savedeposit;
    }
}
