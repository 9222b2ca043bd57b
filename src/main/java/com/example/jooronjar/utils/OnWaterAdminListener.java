package com.example.jooronjar.utils;

/** The meter's answers to the administrator's commands, parsed by AnalyAdminTools. */
public interface OnWaterAdminListener {
    void chaxueshebeiOnback(boolean isSuccess, int length, int type);

    void qingchushebeiOnback(boolean isSuccess, int first, int second);

    void xiafaxiangmuOnback(boolean isSuccess, int first, int second);

    void settingDeciveType(boolean isSuccess);
}
