/*
 * Lists comma-joined strings as two-column rows with a radio button, keeping one selected position
 * in a static field. Checking a button stores its position and refreshes the list, so the next
 * rebind checks only that row; unchecking resets the selection to -1.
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

public class PublicFeeTypeAdapter extends BaseAdapter {
	private RadioButton rb_ischecked;	
	private int selectedPosition=-1;
	private String TAG="TeansRechAdapter";
	private final Context context;
	private final LayoutInflater inflater;
	private final List<String> list;
	/**
	 * Shared by all instances; the constructor overwrites it, and -1 means nothing is selected.
	 */
	private static int clickPosition=-1;

	public PublicFeeTypeAdapter(Context context, List<String> list,int clickPosition) {
		super();
		this.context = context;
		this.list = list;
		this.clickPosition=clickPosition;		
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
		// Each entry needs at least one comma: "A,B" shows A as the name and B as the type, while
		// an entry with no comma throws on the second index.
		String[] listinfos=list.get(position).split("\\,");
		tv_name.setText(listinfos[0]);
		tv_acctype.setText(listinfos[1]);		
		// p captures this row's position for the callback, which also runs when setChecked below
		// changes the state.
		rb_ischecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isCheted) {
				if (isCheted) {
					clickPosition=p;					
				} else {
					clickPosition=-1;
				}
				notifyDataSetChanged();
			}
		});	
		 LogUtil.i(TAG, "clickPosition++++++++++++"+clickPosition);
		if (position == clickPosition) {
			rb_ischecked.setChecked(true);			
		} else {
			rb_ischecked.setChecked(false);
		}	
		return  view;
	}
}//end class
