/*
 * Single-method callback through which every portal call and data change reports; dataType names
 * the data.
 */
package brameza.commerce.core;

/**
 * Answer of the portal's calls, on the main thread: errorCode 0 = done, 2 = the sign-in has
 * expired, anything else = failed (data then holds the server's message).
 */
public interface ResultCallback {
    void onResult(int dataType, int errorCode, Object data);
}
