/*
 * Extends BaseEntity with a single secret string field, which stays null until it is assigned.
 */
package com.sollator.xkpsdk.response;

public class ReplaceSnDeviceResponse extends BaseEntity {

    // 混淆密钥
    public String confuseSecret;

    public String getConfuseSecret() {
        return confuseSecret;
    }

    public void setConfuseSecret(String confuseSecret) {
        this.confuseSecret = confuseSecret;
    }
}
