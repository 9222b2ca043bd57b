/*
 * Plain holder for a card record: identifier, project, name, sex and balance.
 */
package com.sollator.xkpsdk.databean;

public class IDCardData {
    public String Identifier;

    public int PrjID;

    public String Name;

    public String Sex;

    public int AccMoney;


}
