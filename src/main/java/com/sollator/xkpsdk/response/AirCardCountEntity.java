/*
 * Holds a reply made of an error_code and a message next to a nested DataEntity with seven fields.
 * All fields are public and also reachable through getters and setters that only read or assign
 * them.
 */
package com.sollator.xkpsdk.response;

public class AirCardCountEntity {

    /**
     * Stays null until set, and nothing in this class creates a DataEntity, so reading through it
     * without a null check can throw a NullPointerException.
     */
    public DataEntity data;
    public String message;
    /**
     * error_code is a String, so comparing it with a code value needs equals rather than ==.
     */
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

    /**
     * DataEntity is an inner, non-static class, so creating one by hand needs an outer instance,
     * as in outer.new DataEntity().
     */
    public class DataEntity {

        public String endDT;
        public String mixKindName;
        /**
         * The three int fields default to 0 when never assigned, which cannot be told apart from a
         * real value of 0.
         */
        public int mixKingId;
        public int needCards;
        public int roomPersons;
        public String saveDT;
        public String typeName;

        public String getEndDT() {
            return endDT;
        }

        public void setEndDT(String endDT) {
            this.endDT = endDT;
        }

        public String getMixKindName() {
            return mixKindName;
        }

        public void setMixKindName(String mixKindName) {
            this.mixKindName = mixKindName;
        }

        public int getMixKingId() {
            return mixKingId;
        }

        public void setMixKingId(int mixKingId) {
            this.mixKingId = mixKingId;
        }

        public int getNeedCards() {
            return needCards;
        }

        public void setNeedCards(int needCards) {
            this.needCards = needCards;
        }

        public int getRoomPersons() {
            return roomPersons;
        }

        public void setRoomPersons(int roomPersons) {
            this.roomPersons = roomPersons;
        }

        public String getSaveDT() {
            return saveDT;
        }

        public void setSaveDT(String saveDT) {
            this.saveDT = saveDT;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
