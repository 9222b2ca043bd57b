/*
 * A MessageDialog subclass that adds nothing; create() is a static shortcut for the constructor.
 */
package sdk.support.core.dialog;

import android.content.Context;

import sdk.core.lib.dialog.MessageDialog;

/** The loading dialog of the screens' requests. */
public class LoadingDialog extends MessageDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
