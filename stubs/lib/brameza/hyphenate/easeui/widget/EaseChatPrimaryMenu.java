/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (stubs/lib): not served; only the members the portal's chat screens call. */
package brameza.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/** The chat's input menu buttons: photos, camera, files (the last chat built sets them). */
public class EaseChatPrimaryMenu extends LinearLayout {
    public static Button buttonPhoto;
    public static Button buttonTakePhoto;
    public static Button buttonFolder;

    public EaseChatPrimaryMenu(Context context) {
        super(context);
        buttonPhoto = add(context, "图片");
        buttonTakePhoto = add(context, "拍照");
        buttonFolder = add(context, "文件");
    }

    private Button add(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        addView(button);
        return button;
    }
}
