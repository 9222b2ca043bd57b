/*
 * Shows SearchType entries as single-choice rows in a popup, each with its name and code, and
 * checks the row whose position equals the class-wide clickPosition. Every constructor writes that
 * shared value, so building any instance moves the selection for every other instance still on
 * screen. A new row is inflated on each getView call.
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
import brameza.core.domain.SearchType;

/**
 * Single-choice list of search types; the caller's list starts with its own "all types" entry,
 * so row positions are list positions.
 */
public class TrjnSearchTypeAdapter extends BaseAdapter {
	/**
	 * Static, so the selected position is shared by all instances and set by the latest
	 * constructor.
	 */
	private static int clickPosition;
	private final List<SearchType> searchTypes;
	private final Context context;
	private final PopupWindow pop;

	public TrjnSearchTypeAdapter(Context context, List<SearchType> searchTypes,
			int clickPosition, PopupWindow pop) {
		this.context = context;
		this.searchTypes = searchTypes;
		// Assigns the static field, which the parameter of the same name would otherwise hide.
		TrjnSearchTypeAdapter.clickPosition = clickPosition;
		this.pop = pop;
	}

	public TrjnSearchTypeAdapter(Context context, List<SearchType> searchTypes) {
		// Passes the current shared clickPosition back in, so this constructor keeps the last
		// selection and sets no popup.
		this(context, searchTypes, clickPosition, null);
	}

	@Override
	public int getCount() {
		return searchTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return searchTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.schoolcard_searchtype, null);
		TextView typeName = (TextView) view
				.findViewById(R.id.tv_searchtype_typename);
		TextView typeCode = (TextView) view
				.findViewById(R.id.tv_searchtype_typecode);
		RadioButton rb_ischecked = (RadioButton) view
				.findViewById(R.id.rb_searchtype_rb);

		typeName.setText(searchTypes.get(position).getName());
		typeCode.setText(searchTypes.get(position).getCode());

		// Exactly one row is checked when clickPosition is in range; -1 or a larger value checks
		// none.
		if (position == clickPosition) {
			rb_ischecked.setChecked(true);
		} else {
			rb_ischecked.setChecked(false);
		}
		return view;
	}

}
