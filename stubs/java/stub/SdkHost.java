/*
 * The host example (stubs/): what an app that embeds the device SDK does, and no more. It points
 * the SDK at its server and fetches the secret (SDKUtils), then signs the user in (LoginUtils),
 * which opens the SDK's home for that user. The server address and the account come as extras.
 */
package stub;

import android.app.Activity;
import android.os.Bundle;

import com.sollator.xkpsdk.utils.LoginUtils;
import com.sollator.xkpsdk.utils.SDKUtils;

public class SdkHost extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKUtils.getInstance().setUrl(getIntent().getStringExtra("url")).setHomeTitle("示范大学智能校园").init();
        LoginUtils.login(this, getIntent().getStringExtra("phone"), getIntent().getStringExtra("password"), "");
    }
}
