/*
 * Gson target wrapping the deposit list. data is null when the reply carries none.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/** The reply of pDeposit. */
public class DespoitResult {
    public String error_code;
    public String message;
    public List<DespoitBean> data;

    public List<DespoitBean> getData() {
        return data;
    }
}
