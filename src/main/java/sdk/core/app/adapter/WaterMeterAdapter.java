/*
 * Shows each BathWaterMeterInfo as a centred two-line cell, with the name over the meter number,
 * coloured by status.
 */
package sdk.core.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BathWaterMeterInfo;

/** The places (water meters) of a bathroom: name and number; a place in use (status 1) in grey. */
public class WaterMeterAdapter extends NameListAdapter<BathWaterMeterInfo> {

    public WaterMeterAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(BathWaterMeterInfo meter) {
        return meter.getWaterName() + "\n" + meter.getWaterMater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView always returns a TextView, so the cast holds. Its 30-pixel padding is
        // replaced just below.
        TextView cell = (TextView) super.getView(position, convertView, parent);
        BathWaterMeterInfo meter = data.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(10, 20, 10, 20);
        // Status 1 takes color_cccccc and every other status takes color_11a9f5. The colour is set
        // on each bind, so a reused cell never keeps the previous item's colour.
        cell.setTextColor(context.getResources().getColor(meter.getStatus() == 1 ? R.color.color_cccccc : R.color.color_11a9f5));
        return cell;
    }
}
