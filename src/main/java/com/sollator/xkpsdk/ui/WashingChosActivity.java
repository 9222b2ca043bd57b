/*
 * A search list for washing machines only, under its own title.
 */
package com.sollator.xkpsdk.ui;

/** The washing tile's page: the washing machines in reach, the picked one bound and opened. */
public class WashingChosActivity extends SearchBratheDeviceActivity {
    @Override
    public String title() {
        return "洗衣";
    }

    @Override
    public void search() {
        // Replaces the capture_type that onCreate read from the intent before it called search.
        captureType = 6;
        super.search();
    }
}
