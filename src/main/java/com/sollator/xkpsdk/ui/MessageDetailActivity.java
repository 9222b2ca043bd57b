/*
 * Shows one push message handed in through the intent: the serialized MsgPush is read once in
 * onCreate and its title, time and content are copied into three text views.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.MsgPush;

/** One push message (extra "MsgPush"): its title, time and text. */
public class MessageDetailActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initTitleBar(getString(R.string.sdk_message_detail));
        // The intent must carry extras holding a MsgPush under this key, because getExtras is
        // dereferenced directly.
        MsgPush push = (MsgPush) getIntent().getExtras().getSerializable("MsgPush");
        ((TextView) findViewById(R.id.message_title)).setText(push.getPushtitle());
        ((TextView) findViewById(R.id.message_time)).setText(push.getPushtime());
        ((TextView) findViewById(R.id.message_content)).setText(push.getPushcontent());
    }
}
