/*
 * Lists LookUpNormal pairs with K as the name and V as the type column, plus a radio button for
 * one selection kept in a static field. Checking a button records its position and calls
 * notifyDataSetChanged, so the rebuilt rows show only that one checked; unchecking sets the
 * selection to -1. A fresh row is inflated on every call.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.common.utils.LogUtil;
import brameza.core.domain.LookUpNormal;

public class TransRechAdapterNew extends BaseAdapter {
	private RadioButton rb_ischecked;
	private int selectedPosition=-1;
	private String TAG="TeansRechAdapter";
	private final Context context;
	private final LayoutInflater inflater;

	private final List<LookUpNormal> list;
	private static int clickPosition=-1;

	public TransRechAdapterNew(Context context, List<LookUpNormal> list, int clickPosition) {
		super();
		this.context = context;
		this.list = list;
		// Written through the class name because the field is static: one selection is shared by
		// all instances and replaced by each new adapter.
		TransRechAdapterNew.clickPosition =clickPosition;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}
	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}
	@Override
	public long getItemId(int p) {
		return p;
	}
	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		final int p=position;
		View view=inflater.inflate(R.layout.schoolcard_transferrecharge_sp, null);
		TextView tv_name=(TextView)view.findViewById(R.id.tv_transrech_sp_name);
		TextView tv_acctype=(TextView)view.findViewById(R.id.tv_transrech_sp_acctype);
		rb_ischecked=(RadioButton)view.findViewById(R.id.rb_transrech_rb);
		LookUpNormal eaccInfo=list.get(position);
		tv_name.setText(eaccInfo.getK());
		tv_acctype.setText(eaccInfo.getV());
		rb_ischecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isCheted) {
				if (isCheted) {
					clickPosition =p;
				} else {
					clickPosition =-1;
				}
				notifyDataSetChanged();
			}
		});
		LogUtil.i(TAG, "clickPosition++++++++++++"+ clickPosition);
		// With a selection of 1, only the second row comes back checked; every other row, and
		// every row when the selection is -1, comes back unchecked.
		if (position == clickPosition) {
			rb_ischecked.setChecked(true);
		} else {
			rb_ischecked.setChecked(false);
		}
		return  view;
	}
}//end class
