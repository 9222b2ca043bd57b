/*
 * Serializable holder for one status detail; UpStatusDT is a long, the rest are strings.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 故障明细
 */

public class ExceptionDetailData implements Serializable {
    /**
     * 串行化版本号
     */
    public static final long serialVersionUID = 1l;
    public long UpStatusDT;
    public String DevName;
    public String StatusName;
    public String FJName;
}
