/*
 * Serializable holder that pairs an error code with an area name string.
 */
package com.sollator.xkpsdk.response;

import java.io.Serializable;

public class PublicLastRoomData implements Serializable{

	public static final long serialVersionUID = 1L;
	public String error_code;
	public String  AreaName;
}
