/*
 * Serializable holder of per-project counts, all devices and those with errors, with no accessors.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 故障统计
 */

public class ExceptionData implements Serializable {
    /**
     * 串行化版本号
     */
    public static final long serialVersionUID = 1l;

    public int PrjID;
    public String PrjName;
    public int DevAll;
    public int DevErrCount;
}
