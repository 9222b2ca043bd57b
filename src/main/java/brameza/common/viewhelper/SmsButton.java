/*
 * Builds a code-entry row in code: an EditText filling the width and a send button aligned right.
 * Pressing the button blocks further clicks, queues a countdown on a Handler that relabels the
 * button once per second, and runs the Thread given to setThread on a new thread. That
 * notification therefore runs only if setThread was called before the press. When the counter
 * reaches 0, it resets to 10, restores the button and stops reposting.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class SmsButton extends RelativeLayout {

    private Context context;
    private EditText et_code;//输入框
    private Button sendSms;//发送按钮
    private int TIME = 1000;//倒计时间隔(毫秒)
    /**
     * Shared with the runnable, which shows it, decrements it and resets it to 10.
     */
    protected int i = 10;//倒计时剩余次数
    private Thread remark;

    public SmsButton(Context context) {
        super(context);
        this.context = context;
        initBase();
    }

    public SmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBase();
    }

    private void initBase() {
        LayoutParams et_code_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        et_code = new EditText(context);
        et_code.setBackgroundDrawable(null);
        et_code.setLayoutParams(et_code_params);
        et_code.setHint("\u7487\u75af\ufffd\ufffd\u30e9\ufffd\ufffd\u7487\ufffd\ufffd\ufffd");
        et_code.setTextColor(Color.parseColor("#515151"));
        et_code.setHintTextColor(Color.parseColor("#969696"));
        et_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(et_code);

        sendSms = new Button(context);
        sendSms.setBackgroundDrawable(null);
        sendSms.setText("\ufffd\ufffd\ufffd\ufffd\u6960\ufffd\u7487\ufffd\ufffd\ufffd");
        sendSms.setTextColor(Color.parseColor("#1dd7fe"));
        sendSms.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(sendSms);
        ((LayoutParams) sendSms.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
        sendSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StartTimer();
            }
        });
    }

    /**
     * 設置發送按鈕是否可以點擊
     *
     * @param b
     */
    public void setButtonState(boolean b) {
        sendSms.setEnabled(b);
        sendSms.setTextColor(b ? Color.parseColor("#1dd7fe") : Color.parseColor("#969696"));
    }

    public String getVerifyCode() {
        return et_code.getText().toString();
    }

    public void setEditVerifyEmpty() {
        et_code.setText("");
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reposts first so the next tick is queued even if a later step throws; the zero
                // branch then removes that queued post to stop.
                handler.postDelayed(this, TIME);
                if (i == 0) {
                    i = 10;
                    sendSms.setTextColor(Color.parseColor("#1dd7fe"));
                    sendSms.setText("\ufffd\ufffd\ufffd\u677f\ufffd\ufffd\ufffd\ufffd");
                    sendSms.setClickable(true);
                    handler.removeCallbacks(runnable);
                } else {
                    // Shows the count and then decrements it, so ticks show 10 down to 1 and the
                    // eleventh tick, about 11 seconds after the press, restores the button.
                    sendSms.setText("\ufffd\ufffd\ufffd\u677f\ufffd\ufffd\ufffd\ufffd(" + Integer.toString((i--)) + ")");
                }

            } catch (Exception e) {
            }
        }
    };

    public void StartTimer() {
        sendSms.setClickable(false);
        handler.postDelayed(runnable, TIME);
        sendSms.setTextColor(Color.parseColor("#969696"));
        try {
            // The stored Thread is used only as a Runnable: its run executes on the new thread,
            // and any exception while starting is swallowed.
            new Thread(getThread()).start();//通知發送短信
        } catch (Exception e) {
        }
    }

    public void setThread(Thread remark) {
        this.remark = remark;
    }

    private Thread getThread() {
        return remark;
    }
}
