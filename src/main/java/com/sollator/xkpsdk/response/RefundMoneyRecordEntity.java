/*
 * Holds a reply with an error code, a message and a DataEntity payload whose RecordList holds
 * RecordListBean entries. Nothing sets a default, so data and RecordList are both null until
 * assigned.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.RecordListBean;

import java.util.List;

public class RefundMoneyRecordEntity {


    public DataEntity data;
    public String error_code;
    public String message;

    public DataEntity getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so each DataEntity refers back to the RefundMoneyRecordEntity that
     * encloses it.
     */
    public class DataEntity {
        public List<RecordListBean> RecordList;

        public List<RecordListBean> getRecordList() {
            return RecordList;
        }

        public void setRecordList(List<RecordListBean> RecordList) {
            this.RecordList = RecordList;
        }

        /**
         * Describes one record with a double Amount, an ApplyTime string, and integer status and
         * Tdivid fields. RecordList is typed with RecordListBean, not with this class.
         */
        public class RecordListEntity {

            /**
             * A double keeps amounts in binary floating point, so sums over several records can
             * drift by tiny fractions and should be rounded before display.
             */
            public double Amount;
            public String ApplyTime;
            public int status;
            public int Tdivid;

            public double getAmount() {
                return Amount;
            }

            public String getApplyTime() {
                return ApplyTime;
            }

            public int getStatus() {
                return status;
            }

            public int getTdivid() {
                return Tdivid;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public void setApplyTime(String ApplyTime) {
                this.ApplyTime = ApplyTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTdivid(int Tdivid) {
                this.Tdivid = Tdivid;
            }
        }
    }
}
