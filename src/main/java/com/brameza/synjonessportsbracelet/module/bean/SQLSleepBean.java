/*
 * Entity that SQLSleepBeanDao maps to one SQLSLEEP_BEAN row, field by field in that DAO's column
 * order.
 */
package com.brameza.synjonessportsbracelet.module.bean;

/** One night's sleep in the local database (SQLSleepBeanDao), in hours; the id is the date. */
public class SQLSleepBean {
    /**
     * A null id makes the DAO insert without a key. SQLite then picks the row id, and the DAO
     * writes it back here.
     */
    private Long id;
    /**
     * The string fields may be null; the DAO stores null ones as SQL NULL.
     */
    private String userName;
    private String deviceMAC;
    private String dateStr;
    /**
     * The primitive fields map to NOT NULL columns, so an unset value is stored as 0 rather than
     * null.
     */
    private long dateLong;
    private float totalSleep;
    private float deepSleep;
    private float lightSleep;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getDeviceMAC() { return deviceMAC; }
    public void setDeviceMAC(String deviceMAC) { this.deviceMAC = deviceMAC; }
    public String getDateStr() { return dateStr; }
    public void setDateStr(String dateStr) { this.dateStr = dateStr; }
    public long getDateLong() { return dateLong; }
    public void setDateLong(long dateLong) { this.dateLong = dateLong; }
    public float getTotalSleep() { return totalSleep; }
    public void setTotalSleep(float totalSleep) { this.totalSleep = totalSleep; }
    public float getDeepSleep() { return deepSleep; }
    public void setDeepSleep(float deepSleep) { this.deepSleep = deepSleep; }
    public float getLightSleep() { return lightSleep; }
    public void setLightSleep(float lightSleep) { this.lightSleep = lightSleep; }
}
