/*
 * Builds the query string handed to portal pages; the post body is the same text.
 */
package brameza.commerce.core;

import brameza.commerce.utils.LocaleManager;

/** What the portal's web pages are given: the sign-in token and the language. */
public class RequestParams {

    public static String buildQuery() {
        // Signed in with token abc in Chinese, this gives token=abc&lang=zh.
        return "token=" + UserManager.getInstance().getToken() + "&lang=" + (LocaleManager.getInstance().isChinese() ? "zh" : "en");
    }

    public static String buildPostBody() {
        return buildQuery();
    }
}
