/*
 * Shows the user's functions in a grid bound to MainListAdapter, loaded by GetMyFunction from the
 * rights string MyApplication.myFuncString. A tap does not look up the data list. It reads the
 * code, need-login flag and parameters back from TextViews inside the tapped item view, then hands
 * them to RedirectToActivity.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.MainListAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.common.utils.LogUtil;
import brameza.core.domain.Function;

public class OneCardFragment extends SuperFragment {

	private View view;

	private GridView gv_functions;
	private List<Function> listmaInfos;
	private int ParentID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.onecard, null);
		gv_functions = (GridView) view.findViewById(R.id.gv_onecard_functions);
	}

	private void setListener() {
		gv_functions.setOnItemClickListener(new MyOnItemClickListener());
	}

	private void initData() {
		ParentID = GetParentID();
		SetMainFunc();
	}

	private void SetMainFunc() {
		String myRight = MyApplication.myFuncString;
		FunctionService functionService = new FunctionService(getActivity());

		try {
			// If loading throws, the trace is printed and the grid stays without an adapter.
			listmaInfos = functionService.GetMyFunction(myRight);
			gv_functions.setAdapter(new MainListAdapter(getActivity(),
					listmaInfos, gv_functions));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Set on each click: an empty need-login field resets it to false.
		 */
		private boolean isNeedLogin = false;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Each findViewById here expects the item layout to contain that ID; a missing one
			// returns null and the getText call throws.
			TextView funcName = (TextView) view.findViewById(R.id.tev_main_item);
			ImageView view1 = (ImageView) view.findViewById(R.id.imgv_main_item);
			// The name is used only for the log line below.
			String name = funcName.getText().toString();

			TextView textviewActivityID = (TextView) view
					.findViewById(R.id.tev_main_needlogin);
			String strIsNeedlogin = textviewActivityID.getText().toString()
					.trim();

			TextView textparas = (TextView) view
					.findViewById(R.id.tev_main_activityparas);
			String Paras = textparas.getText().toString().trim();

			String code = ((TextView) view
					.findViewById(R.id.tev_main_code)).getText().toString();

			// Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" means
			// login is needed and "yes" does not.
			isNeedLogin = false;
			if (!strIsNeedlogin.equals("")) {
				isNeedLogin = Boolean.parseBoolean(strIsNeedlogin);
			}
			LogUtil.i("brameza", name);
			RedirectToActivity(isNeedLogin, code, Paras);
		}
	}

}
