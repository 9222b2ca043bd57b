/*
 * Lists EaccInfo accounts as name and account-type rows with a radio button, holding one selected
 * position in a static field. A tap that checks a button stores its row's position and refreshes
 * the list, so each rebuilt row is checked only if its position matches. A tap that unchecks
 * resets the selection to -1, and every call inflates a fresh row.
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
import brameza.core.domain.EaccInfo;

public class TransRechAdapter extends BaseAdapter {
	private RadioButton rb_ischecked;	
	private int selectedPosition=-1;
	private String TAG="TeansRechAdapter";
	private final Context context;
	private final LayoutInflater inflater;
	private final List<EaccInfo> list;
	/**
	 * Static, so it is shared with every other instance; the constructor replaces it, and -1
	 * stands for no selection.
	 */
	private static int clickPosition=-1;

	public TransRechAdapter(Context context, List<EaccInfo> list,int clickPosition) {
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
		EaccInfo eaccInfo=list.get(position);
		tv_name.setText(eaccInfo.getName());
		tv_acctype.setText(eaccInfo.getAcctype());		
		// p holds this row's position for the callback, and because the listener is set before
		// setChecked below, a state change made there also goes through it.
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
