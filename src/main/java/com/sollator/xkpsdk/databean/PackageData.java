/*
 * Plain holder for one package entry: numeric id, account text and description.
 */
package com.sollator.xkpsdk.databean;

public class PackageData {
    public int package_id;
    public String  package_account;
    public String package_des;
}
