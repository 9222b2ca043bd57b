/*
 * Gson target saved as JSON under "user_info". When nothing is saved, Common.getUserInfo gives a
 * new instance with zero ids and null strings.
 */
package com.sollator.xkpsdk.databean;

/** The signed-in account as the login and accountInfo replies give it (money in 1/1000 yuan). */
public class UserInfo {
    public int AccID;
    public int PrjID;
    /** 1 admin, 2 user. */
    public int GroupID;
    public int AccMoney;
    public int GivenAccMoney;
    public String PrjName;
    public String TelPhone;
    public String loginCode;
}
