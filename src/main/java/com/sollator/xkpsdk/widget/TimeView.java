/*
 * A text view that counts down once a second on the main looper and shows the time left as minutes
 * and seconds. setTime restarts the count. The tick runnable schedules itself again until it
 * reaches zero, then posts the end event.
 */
package com.sollator.xkpsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The time left of a running session, counting down by the second ("mm:ss"). At zero it posts
 * "washingtimeover" on EventBus, on which the session screens ask the device again.
 */
public class TimeView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each tick takes off a second before showing the time: from 2 minutes, the first tick
            // shows 01:59.
            seconds--;
            show();
            // At zero the event is posted once and no further tick is scheduled.
            if (seconds <= 0) {
                EventBus.getDefault().post("washingtimeover");
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts counting down from this many minutes. */
    public void setTime(int minutes) {
        // Removing any pending tick first keeps two counts from running at once.
        stopTimer();
        seconds = Math.max(0, minutes) * 60;
        show();
        // Zero or negative minutes show 00:00 and post no event.
        if (seconds > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void show() {
        setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public void stop() {
        stopTimer();
    }
}
