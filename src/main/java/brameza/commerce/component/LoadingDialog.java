/*
 * Plain dialog whose only content is an indeterminate spinner; the user may dismiss it with back.
 */
package brameza.commerce.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner shown while a page or a call loads. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(true);
    }
}
