/*
 * Entity that SQLSportBeanDao maps to one SQLSPORT_BEAN row, in that DAO's column order.
 */
package com.brameza.synjonessportsbracelet.module.bean;

/** One day's sport in the local database (SQLSportBeanDao); the id is the day's date. */
public class SQLSportBean {
    /**
     * A null id makes the DAO insert without a key. SQLite then picks the row id, and the DAO
     * writes it back here.
     */
    private Long id;
    /**
     * The string fields may be null; the DAO stores null ones as SQL NULL.
     */
    private String deviceMAC;
    /**
     * stepTarget, dateLong, step and the float fields map to NOT NULL columns, so unset values are
     * stored as 0.
     */
    private int stepTarget;
    private String userName;
    private String dateStr;
    private long dateLong;
    private int step;
    private float kilometer;
    private float calories;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getDeviceMAC() { return deviceMAC; }
    public void setDeviceMAC(String deviceMAC) { this.deviceMAC = deviceMAC; }
    public int getStepTarget() { return stepTarget; }
    public void setStepTarget(int stepTarget) { this.stepTarget = stepTarget; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getDateStr() { return dateStr; }
    public void setDateStr(String dateStr) { this.dateStr = dateStr; }
    public long getDateLong() { return dateLong; }
    public void setDateLong(long dateLong) { this.dateLong = dateLong; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public float getKilometer() { return kilometer; }
    public void setKilometer(float kilometer) { this.kilometer = kilometer; }
    public float getCalories() { return calories; }
    public void setCalories(float calories) { this.calories = calories; }
}
