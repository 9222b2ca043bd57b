/*
 * Fills item_refund_record rows from RecordListBean items: the amount with a yen sign, the apply
 * time and the status text from RecordStatus. The cancel button appears only while
 * RecordStatus.pending holds. Both the button and the whole row report their position to the
 * listener that the owner sets.
 */
package sdk.core.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.RecordListBean;

/** Refund records: amount, time and status; a pending one can be cancelled, each opens its detail. */
public class RefundRecordAdapter extends BaseListAdapter<RecordListBean> {
    public interface OnRecordClickListener {
        void onDetailClick(int position);

        void onCancelClick(int position);
    }

    /**
     * Must be set before rows can be tapped, since the click handlers call it without a null
     * check.
     */
    private OnRecordClickListener listener;

    public RefundRecordAdapter(Context context) {
        super(context);
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full below, including visibility and listeners, so nothing
        // carries over from its earlier item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_record, parent, false);
        }
        RecordListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.record_money)).setText("￥ " + bean.getAmount());
        ((TextView) convertView.findViewById(R.id.record_time)).setText(bean.getApplyTime());
        ((TextView) convertView.findViewById(R.id.record_status)).setText(RecordStatus.text(bean.getStatus()));
        View cancel = convertView.findViewById(R.id.record_cancel);
        cancel.setVisibility(RecordStatus.pending(bean.getStatus()) ? View.VISIBLE : View.GONE);
        // New listeners are set on every bind so that a reused row reports its current position.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailClick(position);
            }
        });
        return convertView;
    }
}
