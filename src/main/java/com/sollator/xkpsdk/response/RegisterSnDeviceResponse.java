/*
 * Extends BaseEntity with a device id and a secret, both kept as strings and null until set.
 * setDevID writes DevID, whose name differs from its parameter only in case.
 */
package com.sollator.xkpsdk.response;

public class RegisterSnDeviceResponse extends BaseEntity {

    public String DevID; // 设备ID

    public String confuseSecret; // 混淆密钥

    public String getConfuseSecret() {
        return confuseSecret;
    }

    public String getDevID() {
        return DevID;
    }

    public void setConfuseSecret(String confuseSecret) {
        this.confuseSecret = confuseSecret;
    }

    public void setDevID(String devID) {
        DevID = devID;
    }
}
