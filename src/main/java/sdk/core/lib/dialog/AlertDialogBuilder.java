/*
 * Builds one Dialog in code: a vertical stack of a close button, a title, a message and a row of
 * two equal-width buttons. Chained setters set it up again for each message. setTitle starts a new
 * message: it hides every button and clears the title and message before setting the title, so it
 * must come first in a chain, and setters called before it are lost. The button text setters also
 * make their button visible, so a message shows only the buttons it names. Cancelable and the
 * listeners are not reset and carry over to the next message.
 */
package sdk.core.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's reusable message dialog: a title, a message, up to two buttons and (type 2) a close
 * button. One instance per screen is set up anew for each message.
 */
public class AlertDialogBuilder {
    private final Dialog dialog;
    private final TextView title, message;
    private final Button left, right, close;
    /**
     * Read only in show(), where it sets both back-press and outside-touch cancelling.
     */
    private boolean cancelable = true;

    private AlertDialogBuilder(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        close = new Button(context);
        close.setText("×");
        title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 30, 0, 30);
        LinearLayout buttons = new LinearLayout(context);
        left = new Button(context);
        right = new Button(context);
        // Weight 1 with width 0 splits the row evenly; when one button is GONE, the other takes
        // the whole row.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(left, half);
        buttons.addView(right, new LinearLayout.LayoutParams(half));
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        dialog.setContentView(root);
        // Starts with only the title and message area visible, both empty.
        reset();
    }

    public static AlertDialogBuilder create(Context context) {
        return new AlertDialogBuilder(context);
    }

    private void reset() {
        close.setVisibility(View.GONE);
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        title.setText("");
        message.setText("");
    }

    private static void button(Button b, String text) {
        b.setText(text);
        b.setVisibility(View.VISIBLE);
    }

    public AlertDialogBuilder setTitle(String text) {
        reset();
        title.setText(text);
        return this;
    }

    public AlertDialogBuilder setMessage(String text) {
        message.setText(text);
        return this;
    }

    /** Type 2 has a close button besides its two buttons. */
    public AlertDialogBuilder setDialogType(int type) {
        // Any type other than 2 hides the close button again.
        close.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDialogBuilder setAnimation(AnimationType type) {
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setLeftButtonText(String text) {
        button(left, text);
        return this;
    }

    public AlertDialogBuilder setLeftButtonListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
        return this;
    }

    public AlertDialogBuilder setRightButtonText(String text) {
        button(right, text);
        return this;
    }

    public AlertDialogBuilder setRightButtonListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        return this;
    }

    public AlertDialogBuilder setCloseButtonClick(View.OnClickListener listener) {
        close.setOnClickListener(listener);
        return this;
    }

    public AlertDialogBuilder withDuration(int duration) {
        return this;
    }

    /**
     * Takes a CharSequence, so styled text keeps its spans; setMessage takes plain String text.
     */
    public AlertDialogBuilder setMessageSpanned(CharSequence text) {
        message.setText(text);
        return this;
    }

    public AlertDialogBuilder setMessageGravity(int gravity) {
        message.setGravity(gravity);
        return this;
    }

    public void show() {
        // Cancelable is applied at show time, so the value set last before show is the one that
        // counts.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
