/*
 * Shows plain strings in item_pop_text rows and reuses recycled rows.
 */
package sdk.core.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;

/** The names of the device kinds to pick from. */
public class TypeListAdapter extends BaseListAdapter<String> {
    public TypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // row; the ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pop_item_text)).setText(getItem(position));
        return convertView;
    }
}
