/*
 * Draws recharge amounts as coloured TextView cells, with the "-1" entry shown as the other-amount
 * cell. The host marks a choice through setSelected, which leaves at most one entry in the map and
 * redraws. getView paints a cell blue with white text when the map holds true for its item.
 * updateData copies the new list and drops the current choice.
 */
package app.base.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.databean.PackageData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The wallet's recharge amounts, one selected at a time; "-1" is the "other amount" cell. */
public class PackageGridAdapter extends BaseAdapter {
    private final Context context;
    private List<PackageData> data;
    /**
     * Keyed by the item objects, so lookups depend on PackageData's equals and hashCode. It holds
     * zero or one entry.
     */
    private final LinkedHashMap<PackageData, Boolean> selected = new LinkedHashMap<>();

    public PackageGridAdapter(Context context, List<PackageData> data) {
        this.context = context;
        // Copying means later changes to the caller's list do not reach the grid until updateData
        // is called.
        this.data = new ArrayList<>(data);
    }

    public void updateData(List<PackageData> data) {
        this.data = new ArrayList<>(data);
        selected.clear();
        notifyDataSetChanged();
    }

    public void setSelected(PackageData item, boolean on) {
        selected.clear();
        // Clearing first keeps the selection single. Passing false leaves the item in the map but
        // highlights nothing.
        selected.put(item, on);
        notifyDataSetChanged();
    }

    public LinkedHashMap<PackageData, Boolean> getSelectedMap() {
        return selected;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PackageData item = data.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        cell.setText("-1".equals(item.package_account) ? "其他金额" : item.package_account + "元");
        boolean on = Boolean.TRUE.equals(selected.get(item));
        cell.setBackgroundColor(on ? Color.rgb(0x11, 0xa9, 0xf5) : Color.rgb(0xee, 0xee, 0xee));
        cell.setTextColor(on ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
        return cell;
    }
}
