/*
 * Pairs an IDCardData payload with a string error code as a plain holder that extends no base
 * class; both fields stay null until set.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.IDCardData;

public class PersonInfo {
    public IDCardData data;

    public String error_code;

    public IDCardData getData() {
        return data;
    }

    public void setData(IDCardData data) {
        this.data = data;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

}
