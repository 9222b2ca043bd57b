/*
 * Maps a response holding error_code, message and a nested DataEntity of three int flags, QQ, Zfb
 * and WX, in the shape the sample comment shows. The outer accessors hand over the DataEntity
 * reference as is, so data is null until set.
 */
package com.sollator.xkpsdk.databean;

public class WxBindEntity {

    /**
     * error_code : 0
     * message : 返回成功
     * data : {"QQ":0,"Zfb":0,"WX":1}
     */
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
     * Non-static inner class, so each DataEntity is tied to an enclosing WxBindEntity instance.
     */
    public class DataEntity {
        /**
         * QQ : 0
         * Zfb : 0
         * WX : 1
         */

        public int QQ;
        public int Zfb;
        public int WX;

        /**
         * Each flag is an int. The sample shows values of 0 and 1, and a flag that is never set
         * reads 0.
         */
        public int getQQ() {
            return QQ;
        }

        public void setQQ(int qq) {
            this.QQ = qq;
        }

        public int getZfb() {
            return Zfb;
        }

        public void setZfb(int zfb) {
            this.Zfb = zfb;
        }

        public int getWX() {
            return WX;
        }

        public void setWX(int wx) {
            this.WX = wx;
        }
    }
}
