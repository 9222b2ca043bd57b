/*
 * Carries a reply with an error code, a message and a DataEntity payload. The payload holds a
 * float Amount, an integer IsDivMoney and a list of BankListBean entries; the sample shows each
 * entry as a BankType number and a BankName. A nested BankListEntity has the same two fields as
 * those sample entries, but the list is typed with BankListBean from the databean package.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BankListBean;

import java.util.List;

public class RefundMoneyEntity {

    /**
     * data : {"Amount":510.44,"IsDivMoney":1,"BankList":[{"BankType":5,"BankName":"中国工商银行"},{"BankType":6,"BankName":"中国农业银行"},{"BankType":4,"BankName":"中国建设银行"},{"BankType":2,"BankName":"中国招商银行"},{"BankType":3,"BankName":"中国交通银行"},{"BankType":1,"BankName":"中国银行"},{"BankType":7,"BankName":"中国邮政储蓄银行"}]}
     * error_code : 0
     * message : 银行信息
     */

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
     * Non-static inner class, so each DataEntity holds a reference to its enclosing
     * RefundMoneyEntity.
     */
    public class DataEntity {
        /**
         * Amount : 510.44
         * IsDivMoney : 1
         * BankList : [{"BankType":5,"BankName":"中国工商银行"},{"BankType":6,"BankName":"中国农业银行"},{"BankType":4,"BankName":"中国建设银行"},{"BankType":2,"BankName":"中国招商银行"},{"BankType":3,"BankName":"中国交通银行"},{"BankType":1,"BankName":"中国银行"},{"BankType":7,"BankName":"中国邮政储蓄银行"}]
         */

        public float Amount;
        public int IsDivMoney;
        /**
         * Null until set, and it holds the list passed to setBankList rather than a copy.
         */
        public List<BankListBean> BankList;

        /**
         * Amount is a float, so the sample's 510.44 is stored approximately; widened to double, it
         * reads as 510.44000244140625.
         */
        public float getAmount() {
            return Amount;
        }

        public int getIsDivMoney() {
            return IsDivMoney;
        }

        public List<BankListBean> getBankList() {
            return BankList;
        }

        public void setAmount(float amount) {
            Amount = amount;
        }

        public void setIsDivMoney(int IsDivMoney) {
            this.IsDivMoney = IsDivMoney;
        }

        public void setBankList(List<BankListBean> BankList) {
            this.BankList = BankList;
        }

        /**
         * Mirrors one sample bank entry with an integer BankType and a BankName. As an inner class
         * of DataEntity, plain Java code needs a DataEntity instance to construct one.
         */
        public class BankListEntity {
            /**
             * BankType : 5
             * BankName : 中国工商银行
             */

            public int BankType;
            public String BankName;

            public int getBankType() {
                return BankType;
            }

            public String getBankName() {
                return BankName;
            }

            public void setBankType(int BankType) {
                this.BankType = BankType;
            }

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }
        }
    }
}
