/*
 * Shows the child functions of one parent as a grid, loaded from FunctionService with the user's
 * function string. The grid is rebuilt both in onCreateView and in every onResume, each time over
 * a freshly loaded list. When Const.IsCanAdDeItem is set, an add-application entry is appended and
 * a long press opens ComCanDialog for that function. A tap reads the code, need-login flag and
 * parameters from the tapped cell's text views: the add entry opens AppListActivity, and anything
 * else goes to RedirectToActivity.
 */
package brameza.commerce.fragment;

import android.content.Intent;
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
import brameza.commerce.activity.AppListActivity;
import brameza.commerce.activity.ComCanDialog;
import brameza.commerce.adapter.MainListAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.common.utils.LogUtil;
import brameza.core.domain.Function;

public class NineGridFragment extends SuperFragment implements
		AdapterView.OnItemLongClickListener {
	/**
	 * Taken from GetParentID in onCreateView and used both to load children and as the parent of
	 * the add entry.
	 */
	public int  ParentID;
	
	private LinearLayout ll_image;
	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_state;
	private TextView tv_balance;
	private GridView gv_functions;
	private List<Function> listmaInfos;
	private FunctionService functionService;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		ParentID=GetParentID();
		LogUtil.i("ParentID", ParentID+"");
		setUpView(inflater);
		setListener();
		// onResume also calls SetMainFunc, so on first display the grid is loaded twice.
		initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.onecard, null);
		ll_image = (LinearLayout) view.findViewById(R.id.ll_header_main_image);
		iv_icon = (ImageView) view.findViewById(R.id.iv_header_main_icon);
		tv_name = (TextView) view.findViewById(R.id.tv_header_main_name);
		tv_state = (TextView) view.findViewById(R.id.tv_header_main_state);
		tv_balance = (TextView) view.findViewById(R.id.tv_header_main_balance);
		gv_functions = (GridView) view.findViewById(R.id.gv_onecard_functions);
	}

	private void setListener() {
		gv_functions.setOnItemClickListener(new MyOnItemClickListener());
	}

	private void initData() {
		
		SetMainFunc();

	}

	private void SetMainFunc() {
		String myRight = MyApplication.myFuncString;

		functionService = new FunctionService(getActivity());

		try {

			// The returned list is changed in place below when the add entry is appended.
			listmaInfos = functionService.GetChildFunc(myRight, ParentID);

			if (Const.IsCanAdDeItem) {

				// append an "add application" entry unless the list already ends with one
				Function item = listmaInfos.isEmpty() ? null : listmaInfos.get(listmaInfos.size() - 1);
				if (item == null || !item.getCode().equalsIgnoreCase("AddItem")) {
					Function lastitem = new Function();
					lastitem.setIsNeedLogin("false");
					lastitem.setCode("AddItem");
					lastitem.setName("添加应用");
					lastitem.setIsDisplay("true");
					lastitem.setIconName(AllApp.AddItem.GetIconName());
					lastitem.setParentID(ParentID + "");
					lastitem.setOrders(lastitem.getOrders() + 1 + "");

					listmaInfos.add(lastitem);
					// The long-press listener is only registered on the calls that append the add
					// entry.
					gv_functions.setOnItemLongClickListener(this);
				}

			}

			// Each call replaces the adapter with a new one, so the grid shows the latest stored
			// functions.
			gv_functions.setAdapter(new MainListAdapter(getActivity(),
					listmaInfos, gv_functions));
		} catch (Exception e) {
			// Any failure during loading is printed and the grid keeps whatever adapter it had
			// before.
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		SetMainFunc();
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Set on each click from the clicked row's need-login text.
		 */
		private boolean isNeedLogin = false;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// These views are filled by MainListAdapter, so the cell layout must keep these ids.
			TextView funcName = (TextView) view.findViewById(R.id.tev_main_item);
			ImageView iconView = (ImageView) view.findViewById(R.id.imgv_main_item);
			funcName.getText().toString();
			TextView textviewActivityID=(TextView) view.findViewById(R.id.tev_main_needlogin);
			String strIsNeedlogin = textviewActivityID.getText().toString().trim();
			TextView textparas = (TextView) view.findViewById(R.id.tev_main_activityparas);
			String Paras = textparas.getText().toString().trim();
			String code = ((TextView) view.findViewById(R.id.tev_main_code)).getText().toString();
			// Any text other than "true", including empty text, parses to false.
			isNeedLogin = Boolean.parseBoolean(strIsNeedlogin);

			if (code.equalsIgnoreCase("AddItem")) {

				Intent redAddActivity = new Intent();
				redAddActivity.setClass(NineGridFragment.this.getActivity(),
						AppListActivity.class);
				redAddActivity.putExtra("HeadTitle", "添加应用");
				// The parent id is passed as an int extra named "ParentId".
				redAddActivity.putExtra("ParentId", ParentID);
				startActivity(redAddActivity);
			} else {
				RedirectToActivity(isNeedLogin,code,Paras);
			}


		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> item, View view, int position,
			long id) {
		Intent in = new Intent();
		in.setClass(getActivity(), ComCanDialog.class);
		// Returning true consumes the long press, so no tap is delivered for it.
		in.putExtra("functionId", ((Function) item.getItemAtPosition(position)).getID());
		startActivity(in);
		return true;
	}
}
