/*
 * Adapts a list of AppBean to grid cells. Each cell is one centred TextView with the app's icon
 * drawn above its name. Converted views are reused whenever they are TextViews.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.model.AppBean;
import brameza.commerce.utils.LocaleManager;

/** The portal's app grid: icon and name of each app. */
public class AppGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppBean> apps;

    public AppGridAdapter(Context context, List<AppBean> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes made by the owner show after
        // notifyDataSetChanged.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        AppBean app = apps.get(position);
        view.setGravity(Gravity.CENTER);
        // An icon resource of 0 means none, so the shared app_item_icon drawable is drawn above
        // the text instead.
        view.setCompoundDrawablesWithIntrinsicBounds(0, app.getIconRes() != 0 ? app.getIconRes() : R.drawable.app_item_icon, 0, 0);
        // Example: with an English locale and etitle "Mail", the cell reads "Mail". A Chinese
        // locale, or an etitle of null, shows title instead.
        view.setText(LocaleManager.getInstance().isChinese() || app.getEtitle() == null ? app.getTitle() : app.getEtitle());
        return view;
    }
}
