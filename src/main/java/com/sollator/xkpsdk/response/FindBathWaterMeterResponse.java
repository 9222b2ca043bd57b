/*
 * Models a reply about bath water meters whose payload has two integer counters and a list of
 * BathWaterMeterInfo entries. The sample shows the list can arrive empty and useCount can be
 * negative, so callers should not assume a non-empty list or non-negative counts.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BathWaterMeterInfo;

import java.util.List;

public class FindBathWaterMeterResponse extends BaseEntity {

    /**
     * data : {"freeCount":8,"list":[],"useCount":-1}
     */

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * freeCount : 8
         * list : []
         * useCount : -1
         */

        public int freeCount;
        public int useCount;
        /**
         * Stays null until assigned, which is different from the empty list shown in the sample.
         */
        public List<BathWaterMeterInfo> list;

        public int getFreeCount() {
            return freeCount;
        }

        public List<BathWaterMeterInfo> getList() {
            return list;
        }

        public int getUseCount() {
            return useCount;
        }

        public void setFreeCount(int freeCount) {
            this.freeCount = freeCount;
        }

        public void setList(List<BathWaterMeterInfo> list) {
            this.list = list;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }
    }
}
