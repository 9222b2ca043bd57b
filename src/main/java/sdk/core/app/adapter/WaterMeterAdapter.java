package sdk.core.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BathWaterMeterInfo;

import java.util.ArrayList;
import java.util.List;

/** The places (water meters) of a bathroom: name and number; a place in use (status 1) in grey. */
public class WaterMeterAdapter extends BaseAdapter {
    private final Context context;
    private List<BathWaterMeterInfo> data = new ArrayList<>();

    public WaterMeterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BathWaterMeterInfo> data) {
        this.data = data == null ? new ArrayList<BathWaterMeterInfo>() : data;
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
        BathWaterMeterInfo meter = data.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(10, 20, 10, 20);
        cell.setText(meter.getWaterName() + "\n" + meter.getWaterMater());
        cell.setTextColor(context.getResources().getColor(meter.getStatus() == 1 ? R.color.color_cccccc : R.color.color_11a9f5));
        return cell;
    }
}
