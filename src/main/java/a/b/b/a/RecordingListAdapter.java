/*
 * Fills each row of the application list from one shared item layout. The type code picks a label,
 * and a numeric time string becomes a yyyy-MM-dd day. RecordStatus supplies both the status text
 * and whether the cancel button shows. Clicks on the row and on its cancel button go, with the row
 * position, to the single ItemClickListener the host sets.
 */
package a.b.b.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sdk.core.base.adapter.RecordStatus;

/**
 * The user's applications (2 rental return, 4 air-con appeal, others refunds): kind, device, day
 * (applicateDT as epoch millis) and status; a pending one can be cancelled, each opens.
 */
public class RecordingListAdapter extends BaseAdapter {
    /**
     * Both callbacks receive the adapter position, which the host can turn back into an item
     * through getItem.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);

        void onCancelClick(int pos);
    }

    private final Context context;
    private List<ApplyRecordingBean> data = new ArrayList<>();
    private ItemClickListener listener;

    public RecordingListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ApplyRecordingBean> data) {
        this.data = data;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_recording, parent, false);
        }
        ApplyRecordingBean bean = data.get(position);
        // Only codes 2 and 4 get their own labels; every other code, unknown ones included, falls
        // through to the refund label.
        String kind = bean.getApplicateType() == 2 ? "租赁退还" : bean.getApplicateType() == 4 ? "空调申诉" : "退款申请";
        ((TextView) convertView.findViewById(R.id.recording_kind)).setText(kind);
        ((TextView) convertView.findViewById(R.id.recording_dev)).setText(bean.getDevname() == null ? "" : bean.getDevname());
        String day = bean.getApplicateDT();
        try {
            // Numeric values are read as epoch milliseconds and formatted in the device time zone.
            // A non-numeric or null value throws NumberFormatException and is shown unchanged.
            day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(day)));
        } catch (NumberFormatException e) {
            // not converted: shown as sent
        }
        ((TextView) convertView.findViewById(R.id.recording_time)).setText(day);
        ((TextView) convertView.findViewById(R.id.recording_status)).setText(RecordStatus.text(bean.getStatus()));
        View cancel = convertView.findViewById(R.id.recording_cancel);
        // Visibility is set on every bind because rows are recycled, so a row that was pending
        // before must hide the button again.
        cancel.setVisibility(RecordStatus.pending(bean.getStatus()) ? View.VISIBLE : View.GONE);
        // Listeners are replaced on each bind so a recycled row reports its current position. The
        // listener field is read at click time, so a later setItemClickListener still applies.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
