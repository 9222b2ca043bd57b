package com.sollator.xkpsdk.ui;

/** The receipt of a washing session (extras time, ykmonney, model), shown as a dryer's is. */
public class WashingConsumeActivity extends EleConsumeActivity {
}
