/*
 * Holds one project record, together with a status code and a message, as public fields. Each
 * field also has a getter and setter that read or write it directly with no checks, so both ways
 * of access share the same value.
 */
package com.sollator.xkpsdk.databean;

public class PrjIDItem {

    /**
     * error_code is an int here, while the list wrapper PrjIDItemEntity stores its own error_code
     * as a String, so the two are compared differently.
     */
    public int error_code;
    public String message;
    public int PrjID;
    public String PrjName;
    public String PowerList;
    public String secret;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPrjID() {
        return PrjID;
    }

    public void setPrjID(int PrjID) {
        this.PrjID = PrjID;
    }

    public String getPrjName() {
        return PrjName;
    }

    public void setPrjName(String PrjName) {
        this.PrjName = PrjName;
    }

    public String getPowerList() {
        return PowerList;
    }

    public void setPowerList(String PowerList) {
        this.PowerList = PowerList;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
