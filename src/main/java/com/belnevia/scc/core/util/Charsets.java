/*
 * Shared charset names and Charset objects for UTF-8, GBK and ISO-8859-1, each resolved once when
 * the class loads.
 */
package com.belnevia.scc.core.util;

import java.nio.charset.Charset;

public final class Charsets {

    public static final String UTF8 = "UTF-8".intern();

    public static final String GBK = "GBK";

    public static final String ISO88591 = "ISO-8859-1";

    public static final Charset CHARSET_UTF8 = Charset.forName(UTF8);

    public static final Charset CHARSET_GBK = Charset.forName(GBK);

    public static final Charset CHARSET_ISO88591 = Charset.forName(ISO88591);

    private Charsets() {
    }
}
