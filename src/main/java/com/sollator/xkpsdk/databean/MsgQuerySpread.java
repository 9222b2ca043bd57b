/*
 * Gson holder whose field names match the reply's capitalised keys exactly. H5Activity shows an
 * ad's page when given it as h5_url.
 */
package com.sollator.xkpsdk.databean;

/** One ad of querySpread: its title and the page it links to. */
public class MsgQuerySpread {
    public String SpreadTitle;
    public String SpreadURL;

    public String getSpreadTitle() {
        return SpreadTitle;
    }

    public String getSpreadURL() {
        return SpreadURL;
    }
}
