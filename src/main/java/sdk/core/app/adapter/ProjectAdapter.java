package sdk.core.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.databean.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

/** The projects an administrator may pick, one name a row. */
public class ProjectAdapter extends BaseAdapter {
    private final Context context;
    private List<ProjectInfo> data = new ArrayList<>();

    public ProjectAdapter(Context context) {
        this.context = context;
    }

    public ProjectAdapter(Context context, List<ProjectInfo> data) {
        this(context);
        setData(data);
    }

    public void setData(List<ProjectInfo> data) {
        this.data = data == null ? new ArrayList<ProjectInfo>() : data;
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
        row.setText(data.get(position).PrjName);
        return row;
    }
}
