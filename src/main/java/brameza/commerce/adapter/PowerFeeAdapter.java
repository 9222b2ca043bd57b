/*
 * Shows LookUp entries as name/value rows, each with a radio button that is checked only on the
 * row whose position equals the stored selection. Every call inflates a new row and ignores any
 * recycled view, and getItem returns the entry itself.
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
import brameza.core.domain.LookUp;

public class PowerFeeAdapter extends BaseAdapter {
	private final Context context;
	private final List<LookUp> lookUps;
	/**
	 * The field is static, so it holds one selection for all instances, and each constructor call
	 * overwrites it with its argument.
	 */
	private static int clickPosition = 0;
	private final PopupWindow pop;

	public PowerFeeAdapter(Context context, List<LookUp> lookUps,
			int clickPosition, PopupWindow pop) {
		super();
		this.context = context;
		this.lookUps = lookUps;
		this.clickPosition = clickPosition;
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
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.schoolcard_searchtype, null);
		TextView typeName = (TextView) contentView
				.findViewById(R.id.tv_searchtype_typename);
		TextView typeCode = (TextView) contentView
				.findViewById(R.id.tv_searchtype_typecode);
		RadioButton rb_ischecked = (RadioButton) contentView
				.findViewById(R.id.rb_searchtype_rb);
		typeName.setText(lookUps.get(position).getName());
		typeCode.setText(lookUps.get(position).getValue());
		// With a stored selection of 2, only the third row's button is checked; a value outside
		// the list's range leaves every button unchecked.
		if (position == clickPosition)
			rb_ischecked.setChecked(true);
		else
			rb_ischecked.setChecked(false);
		return contentView;
	}
}
