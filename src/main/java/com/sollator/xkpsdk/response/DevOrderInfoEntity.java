/*
 * Holds a reply whose data nests two int counters and a list of WashingQueryBean items, beside
 * error_code and message. DataEntity also declares its own ListEntity type with three fields. The
 * list getter and setter work with WashingQueryBean, not ListEntity.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.WashingQueryBean;

import java.util.List;

public class DevOrderInfoEntity {

    public DataEntity data;
    public String message;
    public String error_code;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public class DataEntity {

        /**
         * freeCount and useCount default to 0 when never assigned.
         */
        public int freeCount;
        public int useCount;
        /**
         * The field is named List, the same as the type. Java keeps field and type names apart, so
         * the declaration compiles, and the setter assigns its lowercase parameter list to it
         * without this.
         */
        public List<WashingQueryBean> List;

        public int getFreeCount() {
            return freeCount;
        }

        public void setFreeCount(int freeCount) {
            this.freeCount = freeCount;
        }


        public int getUseCount() {
            return useCount;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        public List<WashingQueryBean> getList() {
            return List;
        }

        public void setList(List<WashingQueryBean> list) {
            List = list;
        }

        /**
         * ListEntity is an inner class of the inner DataEntity, so constructing one needs a
         * DataEntity instance.
         */
        public class ListEntity {

            public int status;
            public int waterMater;
            public String waterName;


            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getWaterMater() {
                return waterMater;
            }

            public void setWaterMater(int waterMater) {
                this.waterMater = waterMater;
            }

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }
        }
    }
}
