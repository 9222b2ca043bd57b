/*
 * A stateless wrapper that forwards each call to the SDK singleton from SharkeyFuncImpl.getIns(),
 * through its conn, comm, pedo and sleep parts. SharkeyFuncImpl.init must have run first;
 * MyApplication.onCreate does this.
 */
package com.brameza.synjonessportsbracelet.module.util;

import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.garbebex.sharkey.sdk.api.pedo.bean.PedoResult;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepResult;

import java.util.List;

/**
 * The bracelet app's calls to the bracelet, through the Sharkey SDK.
 */
public class SharkeyUtils {

    public void conn(Sharkey sharkey, ISharkeyConnListener listener) {
        SharkeyFuncImpl.getIns().conn().connect(sharkey, listener);
    }

    public int getConnStatus() {
        return SharkeyFuncImpl.getIns().conn().getConnStatus();
    }

    //来电提醒: 手环振动
    public void callReminder() {
        SharkeyFuncImpl.getIns().comm().callReminder();
    }

    public void setTime() {
        // Sends the phone's current time, in milliseconds, through the comm part.
        SharkeyFuncImpl.getIns().comm().setTime(System.currentTimeMillis());
    }

    /**
     * days is passed through unchanged, and the returned list comes straight from the SDK.
     */
    public List<PedoData> getPedo(int days) {
        return SharkeyFuncImpl.getIns().comm().getPedoData(days);
    }

    public SleepDataBean getSleepData() {
        return SharkeyFuncImpl.getIns().sleep().getSleepData();
    }

    public PedoResult analysisPedoData(PedoData data, int height, int weight) {
        return SharkeyFuncImpl.getIns().pedo().analysisPedoData(data, height, weight);
    }

    public SleepResult analysisSleepData(SleepDataBean data) {
        return SharkeyFuncImpl.getIns().sleep().analysisSleepData(data);
    }
}
