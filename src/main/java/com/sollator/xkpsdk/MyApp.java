package com.sollator.xkpsdk;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

import sdk.core.lib.util.SslHelper;

/**
 * The SDK's shared state, read and written by its screens as static fields. One value that the
 * screens use under several names is one field here: {@code version} (the app version the server
 * is told), {@code secretToken} (the secret that {@code SDKUtils.init()} fetches), {@code
 * networkState} (-1 = online) and {@code orderState} (-1 = the order is not saved).
 */
public class MyApp {
    public static Context appContext;
    public static String version = "1.0";
    public static String secretToken = "";
    public static SSLSocketFactory sslSocketFactory = SslHelper.createSocketFactory(null);
    /** OkHttp's retry on a failed connection, as the clients of the screens set it. */
    public static boolean httpClientOption = true;
    public static String bookingCode = "";
    /** -11 after a forced logout. */
    public static int loginStatus;
    public static int rentStep;
    public static int networkState;
    public static int orderState;
}
