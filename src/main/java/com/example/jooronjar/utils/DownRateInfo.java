package com.example.jooronjar.utils;

import java.io.Serializable;

/** A rate the server sent for the meter: the frame data and when it was issued. */
public class DownRateInfo implements Serializable {
    public String downData;
    public String ConsumeDT;
    public int PerMoney;
}
