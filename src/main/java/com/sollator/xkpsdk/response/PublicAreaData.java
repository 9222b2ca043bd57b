/*
 * Serializable holder that keeps arlist and data as raw Gson JsonArray trees alongside message and
 * error code strings.
 */
package com.sollator.xkpsdk.response;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class PublicAreaData implements Serializable{
	public static final long serialVersionUID = 1L;
	public JsonArray arlist;
	public JsonArray data;
	public String message;
	public String error_code;
}
