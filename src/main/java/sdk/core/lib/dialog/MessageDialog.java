/*
 * A title-less dialog built in code: a progress spinner beside a text line in a horizontal row.
 * The text is set through setMessage, before or while the dialog shows.
 */
package sdk.core.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small dialog with a spinner and a message, shown while a request runs. */
public class MessageDialog extends Dialog {
    private final TextView text;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setPadding(40, 40, 40, 40);
        root.addView(new ProgressBar(context));
        text = new TextView(context);
        // The left padding keeps the text apart from the spinner.
        text.setPadding(30, 0, 0, 0);
        root.addView(text);
        setContentView(root);
    }

    public void setMessage(String msg) {
        text.setText(msg);
    }
}
