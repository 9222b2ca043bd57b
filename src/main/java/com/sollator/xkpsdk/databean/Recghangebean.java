/*
 * Gson target in which each offered amount arrives as text in czvalue, so callers parse it before
 * any arithmetic. data is null when the reply has no list.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/** The czquery reply: the recharge amounts on offer. */
public class Recghangebean {
    public String error_code;
    public String message;
    public List<Item> data;

    public String getError_code() { return error_code; }
    public String getMessage() { return message; }
    public List<Item> getData() { return data; }

    public static class Item {
        public String czvalue;

        public String getCzvalue() { return czvalue; }
    }
}
