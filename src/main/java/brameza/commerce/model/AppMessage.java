/*
 * Read-only message entry, filled only by Gson from the portal/messages reply, so any field the
 * server omits is null.
 */
package brameza.commerce.model;

/** A message of the portal's home list. */
public class AppMessage {
    private String title;
    private String etitle;
    private String content;
    private String time;
    private String baseUrl;
    private String param;
    private String param1;

    public String getTitle() {
        return title;
    }

    public String getEtitle() {
        return etitle;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getParam() {
        return param;
    }

    public String getParam1() {
        return param1;
    }
}
