/*
 * A singleton with two dialog builders that differ in one step: createDialog shows its dialog at
 * once, while createLoadingDialog leaves showing to the caller. Both dialogs ignore touches
 * outside them. Two static helpers check for blank reply bodies and set up a password field's
 * input limits.
 */
package app.core.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import sdk.core.lib.dialog.MessageDialog;
import sdk.support.core.dialog.LoadingDialog;

/** Makes the SDK's progress dialogs, and checks that a reply body is there. */
public class DialogFactory {
    private static final DialogFactory INSTANCE = new DialogFactory();

    public static DialogFactory getInstance() {
        return INSTANCE;
    }

    /** A progress dialog, shown. */
    public MessageDialog createDialog(Context context, String msg) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /** A loading dialog, not yet shown. */
    public LoadingDialog createLoadingDialog(Context context, String msg) {
        LoadingDialog dialog = LoadingDialog.create(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static boolean isNotEmpty(String body) {
        // Whitespace-only bodies count as empty, so "  " gives false.
        return body != null && body.trim().length() > 0;
    }

    /** A password field: no spaces, at most 16 characters. */
    public static void setupEditText(EditText edit) {
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the typed text as is. Otherwise the inserted text comes
                // back without spaces, so pasting "ab c" inserts "abc". setFilters replaces any
                // filters the field already had.
                return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        }});
    }
}
