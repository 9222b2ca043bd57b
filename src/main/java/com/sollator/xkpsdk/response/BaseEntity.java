/*
 * Base of the reply classes, so Gson fills these two shared fields for every reply. Both are null
 * when a reply omits them. The class is Serializable, so replies can be passed in intents.
 */
package com.sollator.xkpsdk.response;

/** What every reply of the SDK's server carries: error_code ("0" success, "7" session ended) and message. */
public class BaseEntity implements java.io.Serializable {
    public String error_code;
    public String message;

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }
}
