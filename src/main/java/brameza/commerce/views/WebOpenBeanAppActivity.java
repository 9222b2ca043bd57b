/*
 * Opens an app or message page whose title is picked by locale. Example: baseurl "B", param1 "p/"
 * and param "a=1" give "Bp/?a=1"; an empty param gives "Bp/".
 */
package brameza.commerce.views;

import brameza.commerce.utils.LocaleManager;

/** An app or message page: baseurl + param1, with param as its query. */
public class WebOpenBeanAppActivity extends WebMessageActivity {

    @Override
    protected String pageUrl() {
        // A Chinese locale reads "title", any other "etitle"; if that extra is missing, the title
        // bar is left unchanged.
        String title = getIntent().getStringExtra(LocaleManager.getInstance().isChinese() ? "title" : "etitle");
        if (title != null) {
            titleBar.setTitle(title);
        }
        String param = getIntent().getStringExtra("param");
        return getIntent().getStringExtra("baseurl") + getIntent().getStringExtra("param1")
                + (param == null || param.isEmpty() ? "" : "?" + param);
    }
}
