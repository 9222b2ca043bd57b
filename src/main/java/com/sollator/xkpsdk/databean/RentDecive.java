/*
 * Gson target wrapping the list of rentable kinds, each a RentDeciveInfo. error_code and message
 * arrive as text, and data is null when absent.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/** The reply of zlsb: the kinds of devices the project rents out. */
public class RentDecive {
    public String error_code;
    public String message;
    public List<RentDeciveInfo> data;

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public List<RentDeciveInfo> getData() {
        return data;
    }
}
