/* Stand-in for the Hyphenate IM SDK (stubs/lib): a picture's or file's body, by local path. */
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }
}
