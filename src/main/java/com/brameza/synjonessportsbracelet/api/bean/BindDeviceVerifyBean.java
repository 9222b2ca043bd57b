/*
 * Gson fills this from the bind-check reply. If the reply has no data field, data stays null.
 */
package com.brameza.synjonessportsbracelet.api.bean;

public class BindDeviceVerifyBean {
    public boolean success;
    public String resultMsg;
    public Data data;

    public static class Data {
        /** The bracelet is bound to this user and may be used. */
        public boolean isEnable;
    }
}
