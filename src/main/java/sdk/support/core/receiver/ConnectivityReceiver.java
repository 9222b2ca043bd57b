/*
 * Reacts to each broadcast by checking connectivity afresh and calling back into the one activity
 * it was built with.
 */
package sdk.support.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.ui.BaseActivity;

/** Tells its screen when the network comes back, and shows the no-network tip when it goes. */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    public ConnectivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The decision reads the current network state, not the intent's contents, so a repeated
        // broadcast triggers the same callback again.
        if (Common.isNetWorkConnected(context)) {
            activity.onNetworkAvailable();
        } else {
            BaseActivity.notifyNoNetwork(activity);
        }
    }
}
