package com.example.jooronjar.utils;

/** What a washing session is started with (CMDUtils.sendRate): the rate, the mode and its price and time. */
public class WashingSession {
    public String consumeTime;
    public String rateCode;
    public String deviceKey;
    public int chargeMode;
    public int money;
    public int times;
    public int upMoney;
    public int mode;
    public int startFlag;
    public int defaultTime;
    public int reserved1, reserved2, reserved3, reserved4, reserved5, reserved6, reserved7, reserved8;
}
