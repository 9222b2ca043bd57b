/*
 * Base activity that gives subclasses a connectivity check and two alert dialogs; each dialog
 * either opens the system wireless settings or closes the current activity.
 */
package brameza.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 活动功能
 */
public class CommonActivity extends Activity {

    /**
     * 判断网络连接
     */
    public boolean isNetWorkConnected() {
        // Returns false both when there is no active network at all and when one exists but is not
        // connected.
        ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = mConnectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * 网络设置提示
     */
    public void showSetNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置网络");
        builder.setMessage("网络错误请检查网络状态");
        // Opening the settings screen also finishes this activity, so after settings the user
        // returns to whatever lies below it rather than to this screen.
        builder.setPositiveButton("设置网络",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                        finish();
                    }
                });
        // Cancel only closes the activity, so either button ends this screen.
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.create().show();
    }

    /**
     * 获取网络数据失败提示
     */
    protected void showGetDataFail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("获取网络数据");
        builder.setMessage("获取网络数据失败，请查看您的手机网络是否通畅");
        // The single button goes to wireless settings and finishes the activity; the builder is
        // never made non-cancellable, so pressing back dismisses the dialog and leaves the
        // activity open.
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                        finish();
                    }
                });
        builder.create().show();
    }
}
