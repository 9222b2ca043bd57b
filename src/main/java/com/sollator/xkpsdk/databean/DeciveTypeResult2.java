/*
 * Gson target that keeps only data. Any other fields of the reply are dropped when it is parsed.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/** stypeQryinfo reply: the device types of a category. */
public class DeciveTypeResult2 {
    public List<DeciveInfo2> data;

    public List<DeciveInfo2> getData() {
        return data;
    }
}
