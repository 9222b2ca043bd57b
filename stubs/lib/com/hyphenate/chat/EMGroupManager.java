/* Stand-in for the Hyphenate IM SDK (stubs/lib): groups; this stand-in keeps none. */
package com.hyphenate.chat;

public class EMGroupManager {

    public EMGroup getGroup(String groupId) {
        // Always null here, unlike the SDK.
        return null;
    }
}
