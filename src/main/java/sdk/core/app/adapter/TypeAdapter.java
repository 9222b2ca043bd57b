package sdk.core.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.databean.DeciveInfo2;

import java.util.ArrayList;
import java.util.List;

/** The device types of a category (stypeQryinfo), one name a row. */
public class TypeAdapter extends BaseAdapter {
    private final Context context;
    private List<DeciveInfo2> data = new ArrayList<>();

    public TypeAdapter(Context context) {
        this.context = context;
    }

    public TypeAdapter(Context context, List<DeciveInfo2> data) {
        this(context);
        setData(data);
    }

    public void setData(List<DeciveInfo2> data) {
        this.data = data == null ? new ArrayList<DeciveInfo2>() : data;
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
        row.setText(data.get(position).getTypename2());
        return row;
    }
}
