/*
 * Draws Buildinginfo choices as rows that show a name, a value and a radio button. The row whose
 * position equals the position passed to the constructor is checked. Each getView call inflates a
 * fresh row.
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
import brameza.core.domain.Buildinginfo;

public class PowerelebuildAdapter extends BaseAdapter {
	/**
	 * This field is static, so every instance of the adapter shares it. Constructing a new adapter
	 * replaces the checked position that all existing instances draw; building one with 3 makes
	 * any instance check row 3 on its next redraw.
	 */
	private static int clickPosition;
	private final List<Buildinginfo> lookUps;
	private final Context context;
	private final PopupWindow pop;

	public PowerelebuildAdapter(Context context, List<Buildinginfo> lookUps,
			int clickPosition, PopupWindow pop) {
		this.context = context;
		this.lookUps = lookUps;
		PowerelebuildAdapter.clickPosition = clickPosition;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call, so no checked state carries over from a recycled view.
		View view = LayoutInflater.from(context).inflate(
				R.layout.schoolcard_searchtype, null);
		TextView typeName = (TextView) view
				.findViewById(R.id.tv_searchtype_typename);
		TextView typeCode = (TextView) view
				.findViewById(R.id.tv_searchtype_typecode);
		RadioButton rb_ischecked = (RadioButton) view
				.findViewById(R.id.rb_searchtype_rb);

		typeName.setText(lookUps.get(position).getName());
		typeCode.setText(lookUps.get(position).getValue());
		// Exactly one row is checked when clickPosition falls inside the list. A value such as -1,
		// or one past the last row, leaves every radio button unchecked.
		if (position == clickPosition) {
			rb_ischecked.setChecked(true);
		} else {
			rb_ischecked.setChecked(false);
		}
		return view;
	}
}
