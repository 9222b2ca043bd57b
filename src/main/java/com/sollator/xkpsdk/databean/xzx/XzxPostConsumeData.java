/*
 * Plain data holder pairing a device id and product id with a DownRateInfo.
 */
package com.sollator.xkpsdk.databean.xzx;

import com.example.jooronjar.DownRateInfo;

public class XzxPostConsumeData {
    public int devid;
    public DownRateInfo downRateInfo;
    public int productid;
}
