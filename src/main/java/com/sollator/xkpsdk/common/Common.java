/*
 * Keeps the SDK's server settings in static fields and gives its screens shared helpers: reading
 * and writing the signed-in user, the bound device and the usage code as Gson JSON in
 * SharedPreferences, formatting money, checking the network, showing dialogs and toasts, and
 * ending the session. The device getters all read one JSON value under "user_brathe" plus the
 * phone from getUserPhone, so they find a device only after the phone is saved. logout2 removes
 * the keys those getters read, but only once the user taps the dialog's button, and then it
 * finishes the activity.
 */
package com.sollator.xkpsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.UserInfo;

import java.math.BigDecimal;

import sdk.core.lib.dialog.AlertDialogBuilder;
import sdk.core.lib.dialog.AnimationType;

/**
 * The SDK's server addresses (set by SDKUtils and LoginUtils) and the helpers its screens share:
 * the signed-in user and bound devices kept in the prefs "adminInfo", money text, network checks,
 * toasts and the logout.
 */
public class Common {
    /**
     * H5Activity appends "ap/<tag>/<tag>.html" to URL. These static fields start empty and hold
     * values only after they are set.
     */
    public static String URL = "";
    public static String BASE_URL = "";
    public static String XZX_BASE_URL = "";
    public static String PAY_URL = "";
    public static String CARD_NO = "";
    public static String BUSINESSES_ID = "";
    public static String HOME_TITLE = "";
    public static String APP_ID = "";
    public static String APP_SECRET = "";

    /** The user LoginUtils saved (key "user_info"); an empty user when none is saved. */
    public static UserInfo getUserInfo(SharedPreferences prefs) {
        // When nothing is saved, Gson gets the empty default and returns null. The next line turns
        // that into a new UserInfo with zero ids, so callers need no null check.
        UserInfo info = new Gson().fromJson(prefs.getString("user_info", ""), UserInfo.class);
        return info == null ? new UserInfo() : info;
    }

    public static String getUserPhone(SharedPreferences prefs) {
        // The phone is the suffix of the per-user keys read below. It is empty when nobody is
        // signed in.
        return prefs.getString("user_phone_num", "");
    }

    /** The device the user bound (key "user_brathe" + phone) when it is an air conditioner (9), else null. */
    public static DeviceInfo getBindAirDeviceInfo(SharedPreferences prefs) {
        return getBindDeviceInfo(prefs, 9);
    }

    /** The bound device when it is a shower meter (4), else null. */
    public static DeviceInfo getBindBratheDeviceInfo(SharedPreferences prefs) {
        return getBindDeviceInfo(prefs, 4);
    }

    /** The bound device when it is a drinking-water meter (5), else null. */
    public static DeviceInfo getBindDrinkDeviceInfo(SharedPreferences prefs) {
        return getBindDeviceInfo(prefs, 5);
    }

    /** The bound device when it is of the other kind (255), else null. */
    public static DeviceInfo getSaveWaterDeviceInfo(SharedPreferences prefs) {
        return getBindDeviceInfo(prefs, 255);
    }

    /**
     * All four typed getters share one slot per phone, which holds a single device. For example, a
     * saved device with Dsbtypeid 4 is returned by getBindBratheDeviceInfo, while the air, drink
     * and 255 getters return null for it.
     */
    static DeviceInfo getBindDeviceInfo(SharedPreferences prefs, int type) {
        DeviceInfo info = new Gson().fromJson(prefs.getString("user_brathe" + getUserPhone(prefs), ""), DeviceInfo.class);
        return info != null && info.getDsbtypeid() == type ? info : null;
    }

    /** Whether the user has bound a device (key "user_brathe" + phone). */
    public static boolean isBindAccount(SharedPreferences prefs) {
        // Any saved text counts as bound. The value is not parsed, so its device kind plays no
        // part.
        return !TextUtils.isEmpty(prefs.getString("user_brathe" + getUserPhone(prefs), ""));
    }

    /** The device the user last used (saved by the device screens), or null. */
    public static DeviceInfo getLastUseDevice(Context context, String phone) {
        // Unlike the other getters, this one opens "adminInfo" itself. It returns null when
        // nothing is saved for the phone.
        return new Gson().fromJson(context.getSharedPreferences("adminInfo", Context.MODE_PRIVATE).getString("last_use_device" + phone, ""), DeviceInfo.class);
    }

    /**
     * Returns null when no code is saved, so callers must check.
     */
    public static BathCodeInfo getBathCode(SharedPreferences prefs) {
        return new Gson().fromJson(prefs.getString("bath_code", ""), BathCodeInfo.class);
    }

    public static void saveBathCode(SharedPreferences prefs, BathCodeInfo info) {
        // A null info is stored as the empty string, so the next getBathCode returns null. commit
        // writes synchronously before returning.
        prefs.edit().putString("bath_code", info == null ? "" : new Gson().toJson(info)).commit();
    }

    /** The usage code kept in prefs "bathInfo", where the home page (OneFragment) keeps it too. */
    public static BathCodeInfo getBathCode(Context context) {
        // The Context overloads always use the "bathInfo" file. The SharedPreferences overloads
        // read whatever file they are given, so a code saved through one is found by the other
        // only if both use the same file.
        return getBathCode(context.getSharedPreferences("bathInfo", Context.MODE_PRIVATE));
    }

    public static void saveBathCode(Context context, BathCodeInfo info) {
        saveBathCode(context.getSharedPreferences("bathInfo", Context.MODE_PRIVATE), info);
    }

    /** Money kept in 1/1000 yuan as text with two decimals and the unit. */
    public static String getShowMonty(int money, String unit) {
        // For example, money 12345 with unit "元" becomes 12.345, then ROUND_DOWN gives "12.34元".
        // ROUND_DOWN goes toward zero, so -12345 gives -12.34. Dividing by 1000 always ends
        // exactly, so divide cannot throw here.
        return new BigDecimal(money).divide(new BigDecimal(1000)).setScale(2, BigDecimal.ROUND_DOWN) + unit;
    }

    public static boolean isNetWorkConnected(Context context) {
        // A null context yields false instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and that counts as not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoNetworkDailog(final AlertDialogBuilder dialog, Context context) {
        // With no dialog or context the call does nothing and shows no message.
        if (dialog == null || context == null) {
            return;
        }
        // The dialog is not cancelable, so only the right button closes it.
        dialog.setTitle(context.getString(R.string.tips)).setMessage(context.getString(R.string.no_network))
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(context.getString(R.string.i_known)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    public static void showToast(Context context, int resId, int gravity) {
        // Unlike the network helper, this one needs a non-null context, because getString is
        // called on it.
        showToast(context, context.getString(resId), gravity);
    }

    public static void showToast(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The offsets are zero, so the toast sits exactly where the gravity puts it.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void logout(Activity activity, SharedPreferences prefs, AlertDialogBuilder dialog) {
        // A null message makes logout2 show the default login_invalid text.
        logout2(activity, prefs, dialog, null);
    }

    /**
     * The session ended (error code "7"): the server's message, then the saved user is cleared and
     * the SDK's screen closes, back to the host.
     */
    public static void logout2(final Activity activity, final SharedPreferences prefs, final AlertDialogBuilder dialog, String msg) {
        if (activity == null || dialog == null) {
            return;
        }
        // A null or empty msg falls back to the login_invalid string. Otherwise the server's text
        // is shown.
        dialog.setTitle(activity.getString(R.string.tips)).setMessage(TextUtils.isEmpty(msg) ? activity.getString(R.string.login_invalid) : msg)
                .setAnimation(AnimationType.Fadein).setCancelable(false).setRightButtonText(activity.getString(R.string.ok))
                .setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys are cleared only when the button is tapped. Since the dialog cannot be
                // cancelled, that tap is the only way out.
                dialog.dismiss();
                // The phone is read before "user_phone_num" is removed, because the per-user keys
                // below are built from it.
                String phone = getUserPhone(prefs);
                prefs.edit().remove("user_phone_num").remove("user_info").remove("is_user")
                        .remove("user_brathe" + phone).remove("user_washing" + phone).commit();
                // finish closes only this activity. Any other activity of the SDK still on the
                // stack stays open.
                activity.finish();
            }
        }).show();
    }

    /** A bare MAC (AABBCCDDEEFF) in the form Bluetooth wants: AA:BB:CC:DD:EE:FF. */
    public static String getMacMode(String mac) {
        // For example, "aabbccddeeff" gives "AA:BB:CC:DD:EE:FF". Thanks to Math.min, an odd length
        // such as "ABC" gives "AB:C". An empty string gives "", and a null mac throws.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            sb.append(i == 0 ? "" : ":").append(mac.substring(i, Math.min(mac.length(), i + 2)));
        }
        return sb.toString().toUpperCase();
    }
}
