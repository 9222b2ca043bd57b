/*
 * Serializable holder that keeps data as a raw Gson JsonObject, with message, error code and error
 * message strings.
 */
package com.sollator.xkpsdk.response;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PublicGetData implements Serializable{

	public static final long serialVersionUID = 1L;
	public JsonObject data;
	public String message;
	public String error_code;
	public String error_message;
}
