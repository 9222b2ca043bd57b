package com.sollator.xkpsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input field of the SDK's forms. */
public class ClearEditText extends EditText {
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
