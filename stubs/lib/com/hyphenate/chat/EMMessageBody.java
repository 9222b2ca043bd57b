/* Stand-in for the Hyphenate IM SDK (stubs/lib). */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
