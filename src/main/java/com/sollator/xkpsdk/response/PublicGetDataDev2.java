/*
 * Plain holder for a message, an error code and an integer DevID that defaults to 0.
 */
package com.sollator.xkpsdk.response;

public class PublicGetDataDev2{


	public String message;
	public String error_code;
	public int DevID;
}
