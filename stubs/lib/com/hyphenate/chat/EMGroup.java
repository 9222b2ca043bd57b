/* Stand-in for the Hyphenate IM SDK (stubs/lib): a group. */
package com.hyphenate.chat;

public class EMGroup {
}
