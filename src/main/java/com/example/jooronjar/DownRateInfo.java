package com.example.jooronjar;

import java.io.Serializable;

/** A rate the server issued for a session: when it was issued and its code. */
public class DownRateInfo implements Serializable {
    public String consumeTime;
    public String rateCode;
}
