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
 * button. One instance per screen is set up anew for each message; the screens use several names
 * for the same setters.
 */
public class AlertDialogBuilder {
    private final Dialog dialog;
    private final TextView title, message;
    private final Button left, right, close;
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
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(left, half);
        buttons.addView(right, new LinearLayout.LayoutParams(half));
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        dialog.setContentView(root);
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

    public AlertDialogBuilder setTitleText(String text) {
        return setTitle(text);
    }

    public AlertDialogBuilder setMessage(String text) {
        message.setText(text);
        return this;
    }

    public AlertDialogBuilder setMessageText(String text) {
        return setMessage(text);
    }

    /** Type 2 has a close button besides its two buttons. */
    public AlertDialogBuilder setDialogType(int type) {
        close.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDialogBuilder setAnimation(AnimationType type) {
        return this;
    }

    public AlertDialogBuilder setAnimationType(AnimationType type) {
        return setAnimation(type);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setOutsideCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public AlertDialogBuilder setLeftButtonText(String text) {
        button(left, text);
        return this;
    }

    public AlertDialogBuilder setFirstButtonText(String text) {
        return setLeftButtonText(text);
    }

    public AlertDialogBuilder setLeftButtonListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
        return this;
    }

    public AlertDialogBuilder setFirstButtonClick(View.OnClickListener listener) {
        return setLeftButtonListener(listener);
    }

    public AlertDialogBuilder setRightButtonText(String text) {
        button(right, text);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setSecondButtonText(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setRightButtonListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        return this;
    }

    public AlertDialogBuilder setPositiveListener(View.OnClickListener listener) {
        return setRightButtonListener(listener);
    }

    public AlertDialogBuilder setSecondButtonClick(View.OnClickListener listener) {
        return setRightButtonListener(listener);
    }

    public AlertDialogBuilder setCloseButtonClick(View.OnClickListener listener) {
        close.setOnClickListener(listener);
        return this;
    }

    public AlertDialogBuilder setPositiveText(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setNegativeText(String text) {
        return setLeftButtonText(text);
    }

    public AlertDialogBuilder setNegativeListener(View.OnClickListener listener) {
        return setLeftButtonListener(listener);
    }

    public AlertDialogBuilder setEffect(AnimationType type) {
        return setAnimation(type);
    }

    public AlertDialogBuilder setConfirmText(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setConfirmClick(View.OnClickListener listener) {
        return setRightButtonListener(listener);
    }

    public AlertDialogBuilder setCancelText(String text) {
        return setLeftButtonText(text);
    }

    public AlertDialogBuilder setCancelClick(View.OnClickListener listener) {
        return setLeftButtonListener(listener);
    }

    /** Style 1 has a close button besides its two buttons. */
    public AlertDialogBuilder setStyle(int style) {
        return setDialogType(style == 1 ? 2 : style);
    }

    public AlertDialogBuilder setCloseClick(View.OnClickListener listener) {
        return setCloseButtonClick(listener);
    }

    public void show() {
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
