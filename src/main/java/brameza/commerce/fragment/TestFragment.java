/*
 * Inflates the onecard layout and looks up its header views and function grid, but fills in no
 * data and attaches no listeners. Its long-press handler returns false, so a long press is never
 * consumed.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.busiservice.FunctionService;
import brameza.core.domain.Function;

public class TestFragment extends SuperFragment implements AdapterView.OnItemLongClickListener {

	private FunctionService functionService;

	public int ParentID;
	private List<Function> listmaInfos;

	private TextView tv_name;
	private View view;
	private LinearLayout ll_image;
	private ImageView iv_icon;
	private TextView tv_state;
	private TextView tv_balance;
	private GridView gv_functions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
	
		// Only the views are built here, with no listener or data step like the one SyphuFragment
		// runs after this point.
		setUpView(inflater);
		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.onecard, null);
		ll_image = (LinearLayout) view.findViewById(R.id.ll_header_main_image);
		iv_icon = (ImageView) view.findViewById(R.id.iv_header_main_icon);
		tv_name = (TextView) view.findViewById(R.id.tv_header_main_name);
		tv_state = (TextView) view.findViewById(R.id.tv_header_main_state);
		tv_balance = (TextView) view.findViewById(R.id.tv_header_main_balance);
		// This grid uses the onecard layout's own ID, gv_onecard_functions, not the one from
		// fragment_syphu.
		gv_functions = (GridView) view.findViewById(R.id.gv_onecard_functions);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid never gets this fragment as its long-click listener, and returning false would
		// let a long press fall through anyway.
		return false;
	}

}
