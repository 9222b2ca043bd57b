/*
 * Process-wide static fields that stay null, false or zero until some code sets them. Nothing here
 * saves them to storage.
 */
package com.brameza.synjonessportsbracelet.module.login;

import com.garbebex.sharkey.sdk.Sharkey;

/**
 * The signed-in user and the bracelet, kept in memory after login.
 */
public class UserInfoData {
    public static String userId;
    public static String token;
    public static String firmwareVersion;
    public static Sharkey mySharkey;
    public static boolean isConnectDevice;
    /** cm */
    public static int height;
    /** kg */
    public static int weight;
    public static int stepsTarget;
}
