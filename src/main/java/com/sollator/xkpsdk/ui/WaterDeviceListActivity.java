/*
 * The parent's search list with only the title changed; capture_type still chooses the kind.
 */
package com.sollator.xkpsdk.ui;

/** The meters of one kind (extra capture_type) in reach, to change the bound one: a search list. */
public class WaterDeviceListActivity extends SearchBratheDeviceActivity {
    @Override
    public String title() {
        return "设备列表";
    }
}
