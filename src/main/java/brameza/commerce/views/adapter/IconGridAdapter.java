/*
 * Adapts IconInfo entries to centred TextView cells. Each cell draws its icon above the text and
 * shows its title; converted TextViews are reused.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import brameza.commerce.model.IconInfo;

/** The home's function icons. */
public class IconGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<IconInfo> icons;

    public IconGridAdapter(Context context, ArrayList<IconInfo> icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The list is held by reference and must not be null.
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        IconInfo icon = icons.get(position);
        view.setGravity(Gravity.CENTER);
        // The drawable is drawn at its intrinsic size with no scaling.
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon.getIcon(), null, null);
        view.setText(icon.getIcon_title());
        return view;
    }
}
