/*
 * Gson target in which error_code and message arrive as text. data is null when the reply has no
 * list, so callers check it before iterating.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/** typeQryinfo reply: the device categories of a project. */
public class DeciveTypeResult {
    public String error_code;
    public String message;
    public List<DeciveType> data;

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public List<DeciveType> getData() {
        return data;
    }
}
