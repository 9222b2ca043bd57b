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
 * Single-choice list with an extra "all types" row at the top, so there is one more row than
 * search types.
 */
public class SearchTypeAdapter extends BaseAdapter {
	/**
	 * Static, so the selected position is shared by all instances and set by the latest
	 * constructor.
	 */
	private static int clickPosition;
	private final List<SearchType> searchTypes;
	private final Context context;
	private final PopupWindow pop;

	public SearchTypeAdapter(Context context, List<SearchType> searchTypes,
			int clickPosition, PopupWindow pop) {
		this.context = context;
		this.searchTypes = searchTypes;
		SearchTypeAdapter.clickPosition = clickPosition;
		this.pop = pop;
	}

	@Override
	public int getCount() {
		return searchTypes.size()+1;
	}

	/**
	 * Not shifted for the extra top row: position 1 returns the second type, and the last position
	 * is out of range.
	 */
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

		// position 0 is the "all types" entry, the rest map to searchTypes
		if (position == 0) {
			typeName.setText("全部类型");
			typeCode.setText("");
		} else {
			typeName.setText(searchTypes.get(position - 1).getName());
			typeCode.setText(searchTypes.get(position - 1).getCode());
		}
		
		// Positions count the top row, so 0 checks "all types" and 1 checks the first search type.
		if (position == clickPosition) {
			rb_ischecked.setChecked(true);
		} else {
			rb_ischecked.setChecked(false);
		}
		return view;
	}

}
