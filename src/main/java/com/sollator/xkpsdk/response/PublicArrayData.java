/*
 * Serializable holder that keeps data as a raw Gson JsonArray alongside message and error code
 * strings.
 */
package com.sollator.xkpsdk.response;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class PublicArrayData implements Serializable{
	public static final long serialVersionUID = 1L;
	public JsonArray data;
	public String message;
	public String error_code;
}
