/*
 * Holds one public int DevID, which is 0 until assigned.
 */
package com.sollator.xkpsdk.response;

public class DeviceInfo2 {
    public int DevID;
}
