package sdk.core.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.databean.AreaInfo;

import java.util.ArrayList;
import java.util.List;

/** One level of the area picker (areas, floors or bathrooms), one name a row. */
public class AreaAdapter extends BaseAdapter {
    private final Context context;
    private List<AreaInfo> data = new ArrayList<>();

    public AreaAdapter(Context context) {
        this.context = context;
    }

    public AreaAdapter(Context context, List<AreaInfo> data) {
        this(context);
        setData(data);
    }

    public void setData(List<AreaInfo> data) {
        this.data = data == null ? new ArrayList<AreaInfo>() : data;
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
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(30, 30, 30, 30);
        row.setText(data.get(position).AreaName);
        return row;
    }
}
