package com.sollator.xkpsdk.databean;

/**
 * A row of a device order reply's list (DevOrderInfoEntity); nothing reads its fields.
 */
public class WashingQueryBean {
}
