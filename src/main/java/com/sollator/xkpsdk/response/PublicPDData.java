/*
 * Serializable holder with code, error code and message strings, plus pd kept as a raw Gson
 * JsonObject.
 */
package com.sollator.xkpsdk.response;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PublicPDData implements Serializable{

	public static final long serialVersionUID = 1L;
	public String code;
	public String error_code;
	public JsonObject pd;
	public String message;
}
