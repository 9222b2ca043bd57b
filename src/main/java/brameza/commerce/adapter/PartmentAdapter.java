/*
 * Lists DeptAndUser entries by name and code in rows that also show one shared type label and a
 * radio button. The button is checked only on the row whose position equals the selected position
 * passed at construction. Every call to getView inflates a fresh row instead of recycling
 * convertView.
 */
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
import brameza.core.domain.DeptAndUser;

public class PartmentAdapter extends BaseAdapter {
	private final Context context;
	private final List<DeptAndUser> partmentnames;
	private final PopupWindow pop;
	/**
	 * Static, so all instances share it: building a new adapter changes the checked row of any
	 * older instance still attached to a list.
	 */
	private static int clickPosition = 0;
	private String type_name;

	public PartmentAdapter(Context context, List<DeptAndUser> partmentnames,
			String string, int clickPosition, PopupWindow pop) {
		this.context = context;
		this.partmentnames = partmentnames;
		PartmentAdapter.clickPosition = clickPosition;
		this.type_name = string;
		this.pop = pop;
	}

	@Override
	public int getCount() {
		return partmentnames.size();
	}

	@Override
	public Object getItem(int position) {
		return partmentnames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.partment_serch, null);
		TextView partmentname = (TextView) view
				.findViewById(R.id.tv_partment_serch);
		TextView partptcode = (TextView) view.findViewById(R.id.tv_perp_code);
		TextView type = (TextView) view.findViewById(R.id.tv_serch_type);
		RadioButton rb_ischecked = (RadioButton) view
				.findViewById(R.id.rb_partment_rb);
		partmentname.setText(partmentnames.get(position).getName());
		type.setText(type_name);
		partptcode.setText(partmentnames.get(position).getCode());
		// Only the row at clickPosition is checked. With clickPosition 2, for example, rows 0, 1
		// and 3 show unchecked. A value outside the list leaves every row unchecked.
		if (position == PartmentAdapter.clickPosition) {
			rb_ischecked.setChecked(true);
		} else {
			rb_ischecked.setChecked(false);
		}
		return view;
	}

}
