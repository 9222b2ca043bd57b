/*
 * List adapter that shows one row per AgentFee, with its id, its name and one amount. The
 * checkedId given at construction chooses which amount is shown. Rows are recycled through a
 * ViewHolder stored as the view's tag. addMore and clearInfo change the same list object the
 * caller passed in.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.AgentFeeActivity;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.AgentFee;

public class AgentFeeAdapter extends BaseAdapter {

	/**
	 * Compared only with SELECT_PAY: that value shows getAmount, and every other value shows
	 * getRawAmount.
	 */
	private int checkedId;
	private Context context;
	private List<AgentFee> list;
	private LayoutInflater inflater;

	private final int MUST_PAY = 0;
	private final int SELECT_PAY = 1;
	private final int NOT_PAY = 2;
	private final int OUT_PAY = 3;

	public AgentFeeAdapter(Context context, List<AgentFee> list, int checkedId) {
		super();
		this.context = context;
		this.list = list;
		this.checkedId = checkedId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Row count follows the backing list directly, so changes made by addMore or clearInfo
		// show up the next time the list view asks for it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.agent_content_item, null);
			mHolder.id = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_id);
			mHolder.name = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_name);
			mHolder.rawmmount_name = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_rawmmount_name);
			mHolder.rawmmount = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_rawmmount);
			mHolder.realamount = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_realamount);
			mHolder.arrow=(ImageView) convertView.findViewById(R.id.tv_agentfee_item_arrow);
			mHolder.ll_realamount=(LinearLayout) convertView.findViewById(R.id.ll_agentfee_item_realamount);
			// The context is cast to AgentFeeActivity, so this adapter can only be built with that
			// activity as context; any other context throws ClassCastException when the first row
			// is created.
			AdaptViewUitl.AdaptSmallView((AgentFeeActivity)context, mHolder.arrow, 29, 46,"LinearLayout");

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		AgentFee mAgentFee = list.get(position);

		// Both branches hide the name and the real-amount block and show the name in
		// rawmmount_name; they differ only in the amount source.
		if (checkedId == SELECT_PAY) {
			mHolder.name.setVisibility(View.GONE);
			mHolder.ll_realamount.setVisibility(View.GONE);
			mHolder.rawmmount_name.setText(mAgentFee.getName());
			mHolder.id.setText(mAgentFee.getId() + "");
			mHolder.rawmmount.setText(mAgentFee.getAmount() + "");
		} else {
			mHolder.name.setVisibility(View.GONE);
			mHolder.ll_realamount.setVisibility(View.GONE);
			mHolder.rawmmount_name.setText(mAgentFee.getName());
			mHolder.id.setText(mAgentFee.getId() + "");
			mHolder.rawmmount.setText(mAgentFee.getRawAmount() + "");
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView id;
		public TextView name;
		public TextView rawmmount_name;
		public TextView rawmmount;
		public TextView realamount;
		public ImageView arrow;
		public LinearLayout ll_realamount;
	}

	/**
	 * A null list is ignored, and the new items are added after the existing ones.
	 */
	public void addMore(List<AgentFee> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	public void clearInfo() {
		if (list != null) {
			list.clear();
		}
	}
}
