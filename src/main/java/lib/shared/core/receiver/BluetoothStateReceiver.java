/*
 * Listens for adapter state changes and asks the given screen to show its Bluetooth-off dialog
 * once the adapter reports that it is fully off.
 */
package lib.shared.core.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollator.xkpsdk.ui.BaseActivity;

/** Tells a device screen when the phone's Bluetooth is switched off (the Bluetooth tip). */
public class BluetoothStateReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    public BluetoothStateReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only STATE_OFF counts, so the turning-off step and every other state pass silently. A
        // missing extra reads as -1 and never matches.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
            activity.showBluetoothDisconnectDialog();
        }
    }
}
