/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package brameza.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The chat's title: a back button and the peer's name. */
public class EaseTitleBar extends LinearLayout {
    private final TextView left;
    private final TextView title;

    public EaseTitleBar(Context context) {
        super(context);
        // The text "<" stands in for EaseUI's left image; this bar has no right layout or image
        // setters.
        left = new TextView(context);
        left.setText("<");
        left.setPadding(24, 16, 24, 16);
        title = new TextView(context);
        title.setPadding(24, 16, 24, 16);
        addView(left);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }
}
