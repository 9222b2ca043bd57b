/*
 * Holds a string error code and an ArrayList of ProjectInfo entries. setData keeps a reference to
 * the list it is given rather than a copy, so later changes to that list show through getData.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.ProjectInfo;

import java.util.ArrayList;

public class PrjlistResponse {
    public String error_code;
    public ArrayList<ProjectInfo> data;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public ArrayList<ProjectInfo> getData() {
        return data;
    }

    public void setData(ArrayList<ProjectInfo> data) {
        this.data = data;
    }
}
