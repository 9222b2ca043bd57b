/*
 * Shows Function entries as settings rows, each with a title and an icon whose drawable id is
 * looked up by name through GetResId. Each row also gets a rounded background shape chosen by
 * whether it is the only, first, last or a middle row. Row views are reused through a ViewHolder
 * kept as the row's tag.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class MySettingAdapter extends BaseAdapter {

    private List<Function> mylist;
    private Context context;
    private TextView titleTextView;
    LayoutInflater inflater;
    /**
     * Holds only the holder from the latest getView call and is overwritten on each call.
     */
    private ViewHolder holder;
    private GetResId resid;

    public MySettingAdapter(Context context, List<Function> list) {
        super();
        this.mylist = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        resid = new GetResId(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false gives the row the list's layout parameters without
            // attaching it.
            convertView = inflater.inflate(R.layout.setting_item, parent, false);
            // The background is picked only when a row is inflated, not when a view is reused for
            // another position.
            convertView.setBackgroundResource(getbg(position));// 为每一个条目设置选择器

            holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            ImageView iv_setting_item_arrow = (ImageView) convertView.findViewById(R.id.iv_setting_item_arrow);
            // The arrow is sized 29 by 46 and the icon 80 by 80, both under LinearLayout
            // parameters; the casts require an Activity context.
            AdaptViewUitl.AdaptSmallView((Activity) context, iv_setting_item_arrow, 29f, 46f, "LinearLayout");
            holder.myDrawImageView = (ImageView) convertView.findViewById(R.id.setting_img);
            AdaptViewUitl.AdaptSmallView((Activity) context, holder.myDrawImageView, 80f, 80f, "LinearLayout");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTextView.setText(mylist.get(position).getName());
        // The drawable id comes from the entry's icon name, with an empty string as the first
        // argument to the lookup.
        holder.myDrawImageView.setBackgroundDrawable(context.getResources().
                getDrawable(resid.getResDrawableIdFromStr("", mylist.get(position).getIconName())));
        return convertView;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    private class ViewHolder {
        public TextView titleTextView;
        public ImageView myDrawImageView;
    }

    // 动态设置ListView的背景
    private int getbg(int position) {
        int share = 0;
        if (position == 0 && mylist.size() == 1) {
            share = R.drawable.app_list_corner_round_img;
        } else if (position == 0) {
            share = R.drawable.app_list_corner_round_top_img;
        } else if (position == mylist.size() - 1) {
            share = R.drawable.app_list_corner_round_bottom_img;
        } else {
            share = R.drawable.app_list_corner_shape_img;
        }
        return share;
    }
}
