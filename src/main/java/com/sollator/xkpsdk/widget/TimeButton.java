/*
 * A button that, once started, disables itself and counts sixty seconds down in its own text. At
 * the end it restores its earlier text and enables itself again.
 */
package com.sollator.xkpsdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

/**
 * The "get code" button: after a code is sent it counts down 60 seconds, disabled, then shows
 * its text again. The screens use three names for the start.
 */
public class TimeButton extends Button {
    private EditText editText;
    private CharSequence idleText;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The phone field whose number the code goes to. */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void startCountdown(final TimeButton button) {
        // The text from before the countdown is kept, to be restored when the countdown ends.
        idleText = button.getText();
        button.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                // left is in milliseconds: 42500 left shows 42 with the resend suffix.
                button.setText(left / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                button.setText(idleText);
                button.setEnabled(true);
            }
        }.start();
    }

    /**
     * startCountDown and startTimer only forward to startCountdown.
     */
    public void startCountDown(TimeButton button) {
        startCountdown(button);
    }

    public void startTimer(TimeButton button) {
        startCountdown(button);
    }
}
