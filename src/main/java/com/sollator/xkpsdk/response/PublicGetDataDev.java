/*
 * Serializable holder whose payload is typed as DeviceInfo2. Its serialVersionUID of 10 must stay
 * fixed for previously stored instances to deserialize.
 */
package com.sollator.xkpsdk.response;

import java.io.Serializable;

public class PublicGetDataDev implements Serializable{

	public static final long serialVersionUID = 10L;
	public DeviceInfo2 data;
	public String message;
	public String error_code;
	public String error_message;

}
