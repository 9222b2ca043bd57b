/*
 * Holds one device type as a numeric ID and a display name, through plain getters and setters.
 */
package com.sollator.xkpsdk.databean;

/**
 * 洗衣设备类型:
 * //0洗衣设备
 * //1充电器
 * //2吹风机
 * //3烘干机
 * //4饮水机
 * //5打印机
 * //6IC卡系统
 * //7 IC卡烘干机
 */

public class DeviceTypeInfo {
   /**
    * Public, so callers can also read or write it directly without the setters.
    */
   public int devTypeID ;
   public String devTypeName;


   public int getDevTypeID(){
      return  devTypeID;
   }
   public String getDevTypeName(){
      return devTypeName;
   }
   public  void setDevTypeID(int type){
      devTypeID =type;
   }
   public void setDevTypeName( String strName){
      devTypeName = strName;
   }
}
