/*
 * Plain public fields, holding null or zero until set.
 */
package com.brameza.synjonessportsbracelet.module.bean;

/** One day's sport as the health server takes it. */
public class SportStepBean {
    public String sportDate;
    public int sportSteps;
    /** km */
    public float sportDistance;
    /** kcal */
    public float energyConsume;
}
