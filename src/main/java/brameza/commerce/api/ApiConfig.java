/*
 * Gives the portal's base URL as MyApplication.getBaseURL() followed by "/", read again on each
 * call so that a change of server applies to the next caller.
 */
package brameza.commerce.api;

import brameza.commerce.application.MyApplication;

/** The portal's server: the school's server that the app is set to. */
public class ApiConfig {

    public static String getBaseUrl() {
        return MyApplication.getBaseURL() + "/";
    }
}
