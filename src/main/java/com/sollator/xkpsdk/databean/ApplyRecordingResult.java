/*
 * Models a response envelope with an error_code, a message and a DataEntity whose RecordList holds
 * ApplyRecordingBean records. The accessors store and return values unchanged. Nothing checks
 * error_code before data is read, so callers must allow for a null data or a null RecordList. The
 * nested RecordListEntity repeats the eight fields of ApplyRecordingBean but is a separate type.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

public class ApplyRecordingResult {

    public String error_code;
    public String message;
    public DataEntity data;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing ApplyRecordingResult and
     * keeps a reference to it.
     */
    public class DataEntity {


        /**
         * The elements are ApplyRecordingBean, which is Serializable, and not the nested
         * RecordListEntity declared below.
         */
        public List<ApplyRecordingBean> RecordList;

        /**
         * Returns the stored list reference itself, so changes made through it are seen by this
         * object.
         */
        public List<ApplyRecordingBean> getRecordList() {
            return RecordList;
        }

        public void setRecordList(List<ApplyRecordingBean> RecordList) {
            this.RecordList = RecordList;
        }

        /**
         * This class is nested inside an inner class, so creating one needs a DataEntity, which in
         * turn needs an ApplyRecordingResult. It has the same fields as ApplyRecordingBean, but
         * values must be copied field by field to move between the two types.
         */
        public class RecordListEntity {

            public int accid;
            public String applicateDT;
            public String applicateID;
            public int applicateType;
            public double deposit;
            public String devname;
            public int devtypeid;
            public int status;

            public int getAccid() {
                return accid;
            }

            public void setAccid(int accid) {
                this.accid = accid;
            }

            public String getApplicateDT() {
                return applicateDT;
            }

            public void setApplicateDT(String applicateDT) {
                this.applicateDT = applicateDT;
            }

            public String getApplicateID() {
                return applicateID;
            }

            public void setApplicateID(String applicateID) {
                this.applicateID = applicateID;
            }

            public int getApplicateType() {
                return applicateType;
            }

            public void setApplicateType(int applicateType) {
                this.applicateType = applicateType;
            }

            public double getDeposit() {
                return deposit;
            }

            public void setDeposit(double deposit) {
                this.deposit = deposit;
            }

            public String getDevname() {
                return devname;
            }

            public void setDevname(String devname) {
                this.devname = devname;
            }

            public int getDevtypeid() {
                return devtypeid;
            }

            public void setDevtypeid(int devtypeid) {
                this.devtypeid = devtypeid;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
