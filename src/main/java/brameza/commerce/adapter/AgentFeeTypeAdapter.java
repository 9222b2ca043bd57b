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
 * Adapter for a single-choice list of LookUpNormal entries, each showing its K, V and M values and
 * a radio button. The checked row is the static clickPosition, which the constructor sets and
 * which is compared with each row's position. A new row view is inflated on every getView call.
 */
public class AgentFeeTypeAdapter extends BaseAdapter {
	private final Context context;
	private final List<LookUpNormal> lookUps;
	private final PopupWindow pop;
	/**
	 * Static, so every instance of this class shares one checked position, and the latest
	 * constructor call sets it for all of them.
	 */
	private static int clickPosition = 0;
	

	public AgentFeeTypeAdapter(Context context, List<LookUpNormal> lookUps, int clickPosition,PopupWindow pop) {
		this.context = context;
		this.lookUps = lookUps;
		AgentFeeTypeAdapter.clickPosition = clickPosition;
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
		
		// convertView is never reused, so each row is inflated anew and starts with no leftover
		// state.
		View view = LayoutInflater.from(context).inflate(
				R.layout.schoolcard_searchtype, null);
			TextView typeName = (TextView) view.findViewById(R.id.tv_searchtype_typename);
			TextView typeCode = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
			TextView type_money = (TextView) view.findViewById(R.id.tv_searchtype_money);
			RadioButton rb_ischecked = (RadioButton) view.findViewById(R.id.rb_searchtype_rb);
			typeName.setText(lookUps.get(position).getK());
			typeCode.setText(lookUps.get(position).getV());
			type_money.setText(lookUps.get(position).getM());
			// Exactly one row is checked when clickPosition is within 0 to getCount() - 1; any
			// other value leaves every row unchecked.
			if (position == clickPosition) {
				rb_ischecked.setChecked(true);
			} else {
				rb_ischecked.setChecked(false);
			}
		return view;
	}

}
