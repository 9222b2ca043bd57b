/*
 * Describes one card package option by an amount string, a count string and an int selection flag,
 * all set together through the only constructor.
 */
package com.sollator.xkpsdk.databean;

public class CardPackageInfo {

    public String monney;
    public String count;
    /**
     * The selection flag is an int rather than a boolean, and the code shown assigns no meaning to
     * particular values.
     */
    public int chosed;

    public CardPackageInfo(String monney, String count,int chosed) {
        this.monney = monney;
        this.count = count;
        this.chosed = chosed;
    }
    public int getChosed() {
        return chosed;
    }
    public String getCount() {
        return count;
    }
    public String getMonney() {
        return monney;
    }
    public void setChosed(int chosed) {
        this.chosed = chosed;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public void setMonney(String monney) {
        this.monney = monney;
    }
}
