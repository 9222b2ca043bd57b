/*
 * Watches bond-state broadcasts and shows a pairing-failure toast on the given activity.
 */
package sdk.core.base.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/** Tells the screen's user when pairing with a device fails (bond state back to none from bonding). */
public class BondStateReceiver extends BroadcastReceiver {
    private final Activity activity;

    public BondStateReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the step from bonding back to none counts, so removing an existing bond (bonded to
        // none) raises no toast. Missing extras read as -1 and never match.
        if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) == BluetoothDevice.BOND_NONE
                && intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1) == BluetoothDevice.BOND_BONDING) {
            Toast.makeText(activity, "设备配对失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
