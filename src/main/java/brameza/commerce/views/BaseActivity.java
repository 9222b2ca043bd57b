/*
 * Gives every portal screen three shared behaviours. Preferences are initialised in onCreate.
 * After setContentView, a TitleBar with id titleBar has its button clicks routed to
 * OnTitleBarButtonClicked, which subclasses override. Two helpers start a screen by class and look
 * up a view already cast to the caller's type.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import brameza.commerce.R;
import brameza.commerce.component.TitleBar;
import brameza.commerce.utils.PreferenceUtils;

/** Base of the portal's screens: the title bar's buttons, view lookup and plain starts. */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so this runs before their own code and preferences
        // are ready when they read them.
        PreferenceUtils.init(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View titleBar = findViewById(R.id.titleBar);
        // A layout with no titleBar view, or another view type under that id, gets no listener,
        // because findViewById's null fails instanceof.
        if (titleBar instanceof TitleBar) {
            ((TitleBar) titleBar).setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each title-bar button must carry a TitleBarButton as its tag, or this cast
                    // throws ClassCastException.
                    OnTitleBarButtonClicked((TitleBar.TitleBarButton) v.getTag());
                }
            });
        }
    }

    /** The left button closes the screen. */
    protected void OnTitleBarButtonClicked(TitleBar.TitleBarButton button) {
        // Overrides that still want the left button to close the screen must call super.
        if (button == TitleBar.TitleBarButton.Left) {
            finish();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }
}
