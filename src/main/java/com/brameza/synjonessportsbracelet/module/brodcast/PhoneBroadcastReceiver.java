/*
 * When the per-user preference stored under userId + "LDTX" is "true", any broadcast except an
 * outgoing call triggers the band's call reminder. Exceptions are printed and swallowed.
 */
package com.brameza.synjonessportsbracelet.module.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

    private SharkeyUtils sharkeyUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference key is built from the current user id, so each user has a separate
        // setting. It defaults to "false" when missing, which disables the reminder.
        if (MyApplication.getInstance().getSpUtils().getString(UserInfoData.userId+"LDTX", "false").contentEquals("true")) {
            //如果不是拨打电话
            if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                try {
                    // The SharkeyUtils instance is fetched once per receiver instance and reused
                    // on later broadcasts.
                    if (sharkeyUtils == null) {
                        sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
                    }
                    sharkeyUtils.callReminder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
