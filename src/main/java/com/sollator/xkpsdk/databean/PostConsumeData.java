/*
 * Holder that pairs a device ID and a product ID with a DownRateInfo from the imported library.
 */
package com.sollator.xkpsdk.databean;

import com.example.jooronjar.DownRateInfo;

/**
 * 吹风机，充电器来使用的
 */

public class PostConsumeData {

    public int devid;

    public int productid; // 产品ID ，即水电ID

    public DownRateInfo downRateInfo;
}
