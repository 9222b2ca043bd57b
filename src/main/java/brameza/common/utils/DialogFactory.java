/*
 * Builds AlertDialog objects through AlertDialog.Builder from a context, text and click listeners.
 * It returns them created but not shown, so the caller decides when to call show and is
 * responsible for dismissing them.
 */
package brameza.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogFactory {


    /**
     * 封装系统的AlertDialog
     */
    public static AlertDialog showAlertDialog(Context context,String title,String content, DialogInterface.OnClickListener l) {
        // Single-button dialog whose button runs the given listener; the message comes from
        // content and the title and label are fixed strings.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(content)
              .setPositiveButton("取消", l).create();
        return dialog;
    }
    public static AlertDialog showVersionUpdateDialog(Context context,String title,String content, DialogInterface.OnClickListener l) {
        // Title and message come from the arguments, and a single positive button with a fixed
        // label runs the given listener.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton("升级", l).create();
        return dialog;
    }


    /**
     * 封装系统的AlertDialog
     */
    public static AlertDialog showAlertDialog(Context context, String title, String content,String btnString, DialogInterface.OnClickListener l,String cancelString, DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(cancelString, cancelListener).setNegativeButton(btnString, l).create();
        return dialog;
    }

}
