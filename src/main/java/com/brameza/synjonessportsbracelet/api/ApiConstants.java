/*
 * Each endpoint address is built by appending a path to one base address, so changing the base
 * moves every call.
 */
package com.brameza.synjonessportsbracelet.api;

/**
 * The bracelet's health server: each call is a POST form whose tradeId names it.
 */
public class ApiConstants {
    public static final String BASE_URL = "http://sportsbracelet.example/";
    public static final String BIND_DEVICE_VERIFY = BASE_URL + "sharkey/bindDeviceVerify";
    public static final String BATCH_UPLOAD_SPORT_DATA = BASE_URL + "sharkey/batchUploadSportData";
    public static final String UPLOAD_SLEEP_DATA = BASE_URL + "sharkey/uploadSleepData";
}
