/*
 * Backs a list of drying modes with one centered TextView per item, built or reused in getView.
 * setData replaces the whole list and asks the view to redraw. getItemId is simply the position.
 */
package sdk.internal.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DryerModelBean;

import java.util.ArrayList;
import java.util.List;

/** The modes on offer, one cell each: name, description and price; PrjID "0" marks the picked one. */
public class DryerModelAdapter extends BaseAdapter {
    private final Context context;
    private List<DryerModelBean> data = new ArrayList<>();

    public DryerModelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DryerModelBean> data) {
        // The given list is kept as it is, not copied. It must not be null, because getCount reads
        // its size.
        this.data = data;
        notifyDataSetChanged();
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
        DryerModelBean m = data.get(position);
        // Every property is set on each call, because a reused cell still carries the previous
        // item's text and colors.
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        // A null price shows as 0. Any other value must be a whole-number string; for example
        // "350" reaches getShowMonty as 350.
        int money = m.getMoney() == null ? 0 : Integer.parseInt(m.getMoney());
        cell.setText(m.getTypename() + "\n" + m.getDescname() + "\n" + Common.getShowMonty(money, "元"));
        // The highlight needs PrjID to be exactly "0". A null PrjID counts as not picked.
        boolean on = "0".equals(m.getPrjID());
        cell.setBackgroundColor(on ? Color.rgb(0x11, 0xa9, 0xf5) : Color.rgb(0xee, 0xee, 0xee));
        cell.setTextColor(on ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
        return cell;
    }
}
