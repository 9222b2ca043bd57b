/*
 * A scanner screen built on the search screen, where search only shows a hint. When capture_type
 * is 254, each decoded code goes to DeviceScanRegisterActivity; otherwise the code is looked up on
 * the server as a MAC.
 */
package com.sollator.xkpsdk.zxing.zxing.activity;

import sdk.core.base.util.UrlHelper;

import android.content.Intent;
import android.view.View;

import com.sollator.xkpsdk.ui.DeviceScanRegisterActivity;
import com.sollator.xkpsdk.ui.SearchBratheDeviceActivity;

/**
 * The code scanner (extra capture_type, as SearchBratheDeviceActivity reads it): the code on a
 * meter is its Bluetooth MAC; for 254, a device an administrator registers, the code is an address
 * carrying type=MAC|SN|MAC+SN and dev=the code. The camera is a device: what it decodes comes in
 * through handleDecode, and the meter it names is bound and opened like a searched one.
 */
public class CaptureActivity extends SearchBratheDeviceActivity {

    @Override
    public String title() {
        return "扫一扫";
    }

    /** Nothing is searched: the camera hands in the code. */
    @Override
    public void search() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("将二维码放入框内，即可自动扫描");
    }

    /** A code the camera decoded. */
    public void handleDecode(String text) {
        // Read from the intent here, not from captureType.
        if (getIntent().getIntExtra("capture_type", 255) == 254) {
            UrlHelper.Entity entity = UrlHelper.parse(text);
            // A code with no dev parameter is rejected, and the screen stays open for another
            // scan.
            if (entity.params.get("dev") == null) {
                showMessage("不是设备的二维码");
                return;
            }
            startActivity(new Intent(this, DeviceScanRegisterActivity.class).putExtra("urlEntity", entity));
            finish();
            return;
        }
        // A null code becomes empty, and lookUp turns that into the empty text without sending a
        // request.
        lookUp(text == null ? "" : text.trim());
    }

    @Override
    public void handleResult(String bodyData, String tagName) {
        super.handleResult(bodyData, tagName);
        // When exactly one known meter comes back it is chosen at once; several stay listed for
        // the user to pick from.
        if (found.size() == 1) {
            choose(found.get(0));
        } else if (found.isEmpty()) {
            // Replaces the text that showEmpty set in the parent with the unrecognised-code text.
            emptyView.setText("未识别的设备二维码");
        }
    }
}
