/*
 * One text field inside a layout, limited to four characters. After each change a watcher tells
 * the listener whether the field is full, and fires inputComplete when it is. getEditContent reads
 * the code and clearContent empties it.
 */
package com.sollator.xkpsdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The box for the 4 characters of a picture code; the listener hears when all are typed. */
public class SecurityCodeView extends LinearLayout {
    public static final int LENGTH = 4;

    public interface InputCompleteListener {
        void inputComplete();

        void inputStateChanged(boolean isComplete);
    }

    private final EditText edit;
    private InputCompleteListener listener;

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edit = new EditText(context);
        // The length filter keeps the text from ever going past LENGTH, so complete means exactly
        // four characters.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are ignored; a listener set later hears only the
                // changes after that.
                if (listener == null) {
                    return;
                }
                boolean complete = s.length() == LENGTH;
                listener.inputStateChanged(complete);
                // inputStateChanged fires on every change and inputComplete only when the fourth
                // character arrives, for example typing 4 after 123.
                if (complete) {
                    listener.inputComplete();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return edit.getText().toString();
    }

    public void clearContent() {
        // Clearing also runs the watcher, so the listener hears inputStateChanged(false).
        edit.setText("");
    }
}
