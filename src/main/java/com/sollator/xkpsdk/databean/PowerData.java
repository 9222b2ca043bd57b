/*
 * Plain holder for a power list kept as one string, plus an IsUse int.
 */
package com.sollator.xkpsdk.databean;

public class PowerData {
    public String PowerList;
    public int IsUse;
}
