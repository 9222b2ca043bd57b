package sdk.core.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.databean.DeciveType;

import java.util.ArrayList;
import java.util.List;

/** The device categories of a project (typeQryinfo), one name a row. */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private List<DeciveType> data = new ArrayList<>();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public CategoryAdapter(Context context, List<DeciveType> data) {
        this(context);
        setData(data);
    }

    public void setData(List<DeciveType> data) {
        this.data = data == null ? new ArrayList<DeciveType>() : data;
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
        row.setText(data.get(position).getDevname());
        return row;
    }
}
