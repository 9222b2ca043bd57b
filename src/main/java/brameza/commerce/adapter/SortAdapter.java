/*
 * Binds SortModel entries to school rows and implements section lookup on the first character of
 * each entry's sort letters. A row shows its letter header only when it is the first row of its
 * section, which works only if the list is sorted so that equal letters sit together.
 * updateListView swaps in the whole list and redraws.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.widget.SortModel;

/**
 * 学校列表：按拼音首字母分组，每组第一项显示字母；ip、端口、代码放在隐藏的文字框中供点击时读取
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list;
	private final Context context;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_school_item, null);
		}
		SortModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.tv_select_school_item_catalog);
		// With the letters A, A, B: row 0 is the first 'A' and shows "A", row 1 maps back to row 0
		// and hides its header, and row 2 is the first 'B' and shows "B".
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_select_school_item_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.tv_select_school_item_code)).setText(model.getSchoolCode());
		((TextView) convertView.findViewById(R.id.tv_select_school_item_ip)).setText(model.getServerIP());
		((TextView) convertView.findViewById(R.id.tv_select_school_item_port)).setText(model.getPort());
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the first character's char code, so "A" gives 65; an empty sortLetters
		// throws here.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top runs for every bound row, so binding cost grows with the
		// list's length.
		for (int i = 0; i < getCount(); i++) {
			// Compares the upper-cased first character and returns the first match, or -1 when no
			// entry has that letter.
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are given.
		return null;
	}
}
