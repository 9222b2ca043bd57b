/*
 * Shows the signed-in user's payment-code page, the base URL's "ppage/paycode" with the sign-in
 * query, titled with the payment-code string.
 */
package brameza.commerce.views;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.core.RequestParams;

/** The signed-in user's payment code, a portal page. */
public class ScanQrcodePayActivity extends WebMessageActivity {

    @Override
    protected String pageUrl() {
        titleBar.setTitle(R.string.title_paymentCode);
        return ApiConfig.getBaseUrl() + "ppage/paycode?" + RequestParams.buildQuery();
    }
}
