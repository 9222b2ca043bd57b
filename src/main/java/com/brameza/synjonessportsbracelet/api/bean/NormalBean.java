/*
 * Gson target for replies that carry only a success flag and a message.
 */
package com.brameza.synjonessportsbracelet.api.bean;

public class NormalBean {
    public boolean success;
    public String resultMsg;
}
