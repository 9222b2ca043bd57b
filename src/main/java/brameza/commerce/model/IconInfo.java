/*
 * Mutable holder that pairs a home icon's drawable with its display title; both are set through
 * setters and read back through getters.
 */
package brameza.commerce.model;

import android.graphics.drawable.Drawable;

/** One of the home's four function icons. */
public class IconInfo {
    private Drawable icon;
    private String icon_title;
    private String etitle;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getIcon_title() {
        return icon_title;
    }

    public void setIcon_title(String icon_title) {
        this.icon_title = icon_title;
    }

    public void setEtitle(String etitle) {
        this.etitle = etitle;
    }
}
