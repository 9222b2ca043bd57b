/*
 * Opens the base URL's "ppage/setting" with the sign-in query inside the shared web screen, under
 * the settings title.
 */
package brameza.commerce.views;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.core.RequestParams;

/** The portal's settings page. */
public class SystemSettingActivity extends WebMessageActivity {

    @Override
    protected String pageUrl() {
        titleBar.setTitle(R.string.setting_title);
        return ApiConfig.getBaseUrl() + "ppage/setting?" + RequestParams.buildQuery();
    }
}
