package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.core.domain.LookUpNormal;

/**
 * Adapter for a single-choice list of LookUpNormal pay types, showing K as the name, M as the
 * money and V as the type, next to a radio button. The checked row is the static clickPosition
 * from the constructor. Row views are recycled through a ViewHolder tag.
 */
public class AgentFeeTypeContentAdapter extends BaseAdapter {
	private final Context context;
	private final List<LookUpNormal> lookUps;
	private final PopupWindow pop;
	/**
	 * Static, so it is shared by every instance of this class and is replaced by each new
	 * constructor call.
	 */
	private static int clickPosition = 0;
	

	public AgentFeeTypeContentAdapter(Context context, List<LookUpNormal> lookUps, int clickPosition,PopupWindow pop) {
		this.context = context;
		this.lookUps = lookUps;
		AgentFeeTypeContentAdapter.clickPosition = clickPosition;
		this.pop = pop;
	}

	@Override
	public int getCount() {
		return lookUps.size();
	}

	@Override
	public Object getItem(int position) {
		return lookUps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder;
		
		// A recycled row keeps its views in the holder tag, so findViewById only runs when a row
		// is first inflated.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.agent_pay_item, null);
			mHolder.box = (RadioButton) convertView.findViewById(R.id.rb_type_rb);
			mHolder.name = (TextView) convertView.findViewById(R.id.tv_agent_pay_item_name);
			mHolder.money = (TextView) convertView.findViewById(R.id.iv_agent_pay_item_money);
			mHolder.type = (TextView) convertView.findViewById(R.id.iv_agent_pay_item_type);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
			
		LookUpNormal item = lookUps.get(position);
		
		mHolder.name.setText(item.getK());
		mHolder.money.setText(item.getM());
		mHolder.type.setText(item.getV());
		
			// Both branches set the radio button, because a recycled row may still show the
			// checked state of the row it last held.
			if (position == clickPosition) {
				mHolder.box.setChecked(true);
			} else {
				mHolder.box.setChecked(false);
			}
		return convertView;
	}
	
	private class ViewHolder {
		public TextView name;
		public TextView money;
		public TextView type;
		public RadioButton box;
	}

}
