package com.sollator.xkpsdk.databean.xzx;

import core.app.bean.RateInfo;

/**
 * Plain holder with public fields and no checks; devid and productid default to 0 when unset.
 */
public class XzxPostConsumeData {
    public int devid;
    public RateInfo downRateInfo;
    public int productid;
}
