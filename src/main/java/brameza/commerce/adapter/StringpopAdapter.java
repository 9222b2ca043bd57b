/*
 * Lists texts as single-choice rows in a popup, checking only the row whose position equals
 * clickPosition. Every getView call inflates a new row and convertView is never reused. The
 * selection is fixed at construction, so moving it takes a new adapter.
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

/**
 * Single-choice list of texts (such as a user's accounts) in a popup; the row at clickPosition is
 * checked.
 */
public class StringpopAdapter extends BaseAdapter {
	private final List<String> list;
	private final Context context;
	private final PopupWindow pop;
	private final int clickPosition;

	public StringpopAdapter(Context context, List<String> list, int clickPosition, PopupWindow pop) {
		this.context = context;
		this.list = list;
		this.clickPosition = clickPosition;
		this.pop = pop;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A clickPosition of -1, or one beyond the list, leaves every row unchecked.
		View view = LayoutInflater.from(context).inflate(R.layout.schoolcard_searchtype, null);
		((TextView) view.findViewById(R.id.tv_searchtype_typename)).setText(list.get(position));
		((RadioButton) view.findViewById(R.id.rb_searchtype_rb)).setChecked(position == clickPosition);
		return view;
	}
}
