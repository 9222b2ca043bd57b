/*
 * Carries a list of BillInfoBean rows together with a page number and error_code, and unlike the
 * sibling replies has no message field.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BillInfoBean;

import java.util.List;

public class BillEntity {
    public List<BillInfoBean> data;
    /**
     * pageNum is an int and reads 0 if never set.
     */
    public int pageNum;
    public String error_code;

    public List<BillInfoBean> getData() {
        return data;
    }

    public void setData(List<BillInfoBean> data) {
        this.data = data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
