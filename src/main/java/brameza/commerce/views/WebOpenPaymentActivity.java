/*
 * Opens the base URL's "ppage/pay" with the scanned code's "param" extra as its query.
 */
package brameza.commerce.views;

import brameza.commerce.api.ApiConfig;

/** The portal's payment page for a scanned payment code ("param"). */
public class WebOpenPaymentActivity extends WebMessageActivity {

    @Override
    protected String pageUrl() {
        return ApiConfig.getBaseUrl() + "ppage/pay?" + getIntent().getStringExtra("param");
    }
}
