package com.sollator.xkpsdk.databean;

/** isDevbyAreaId reply: error_code (0 the room holds such a device, 1 free, 2 refused) and message. */
public class WashingOrderBean {
    public String error_code;
    public String message;

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }
}
