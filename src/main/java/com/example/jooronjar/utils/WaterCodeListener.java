/*
 * Callback contract for device operations, with seven methods. Each reports an isSuccess flag. The
 * new-device query and data-collection callbacks also pass the reply's fields as byte arrays, ints
 * and strings, and the rate-ending callback passes a mark value.
 */
package com.example.jooronjar.utils;

public interface WaterCodeListener {
    //开始处理
    void startDeal(boolean isSuccess);

    //停止处理
    void stopDeal(boolean isSuccess);

    //查询新设备报到
    void chaxueNewshebeiOnback(boolean isSuccess,int code,int orderId,int Mark,int devCount,byte[] sn,byte[] ver,int net,int Time,int PowerOn,int PowerOff,String hard);

    //采集数据
    void caijishujuOnback(boolean isSuccess,String sn,int type,int id,int v11,String v15,int v12,String v18,String v13,String v14,String v16);

    //下发设备费率onback
    void xiafafeilvOnback(boolean isSuccess);

    //结束费率
    void jieshufeilvOnback(boolean isSuccess,int mark);

    //返回存储
    void fanhuicunchuOnback(boolean isSuccess);
}
