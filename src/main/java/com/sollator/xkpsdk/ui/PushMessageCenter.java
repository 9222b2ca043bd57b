/*
 * Reuses MessageCenterActivity unchanged except for the title, which titleRes supplies as a string
 * resource.
 */
package com.sollator.xkpsdk.ui;

import com.sollator.xkpsdk.R;

/** The push messages, as the home page's "推送消息" opens them: the message list under its own title. */
public class PushMessageCenter extends MessageCenterActivity {
    @Override
    int titleRes() {
        return R.string.sdk_push_message;
    }
}
