/*
 * Home-grid entry, built either in code with a local icon resource or by Gson from the home data's
 * apps, which fills icon, type, url and the params.
 */
package brameza.commerce.model;

/** An app of the portal's grid; type "0" opens its url as a web page, others open through the bean app page. */
public class AppBean {
    private String userId;
    private int iconRes;
    private String icon;
    private String title;
    private String etitle;
    private String type;
    private String url;
    private String param;
    private String param1;

    /**
     * Sets only the local fields; type, url, icon and the params stay null.
     */
    public AppBean(String userId, int iconRes, String title, String etitle) {
        this.userId = userId;
        this.iconRes = iconRes;
        this.title = title;
        this.etitle = etitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getEtitle() {
        return etitle;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public String getParam1() {
        return param1;
    }
}
