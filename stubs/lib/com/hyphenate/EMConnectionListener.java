/* Stand-in for the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
