/*
 * Plain dialog holding only a spinner; unlike LoadingDialog it leaves the dialog's cancel setting
 * untouched.
 */
package brameza.commerce.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A progress spinner. */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
