/*
 * Serializable holder for a phone number, an SMS code and a token, all strings.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class PDData implements Serializable {
    /**
     * 串行化版本号
     */
    public static final long serialVersionUID = 1l;
    public String TelPhone; //手机号码
    public  String Code; //短信验证码
    public String token;
}
