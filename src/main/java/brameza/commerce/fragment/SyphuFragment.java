/*
 * Shows a grid of function tiles for one parent ID, taken from GetParentID(), and opens the screen
 * each tile points to. The tiles come from FunctionService, filtered by the app-wide rights string
 * in MyApplication.myFuncString. onCreateView builds the views, attaches the click listener and
 * loads the grid, and onResume loads it again, so the grid is rebuilt each time the fragment comes
 * back. When Const.IsCanAdDeItem is set, an "AddItem" tile is added at the end and long-press is
 * turned on. Tapping that tile opens AppListActivity, long-pressing any other tile opens
 * ComCanDialog, and other taps go to RedirectToActivity.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import brameza.commerce.adapter.SyphuAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.common.utils.LogUtil;
import brameza.core.domain.Function;

/**
 * 首页
 * 
 */
public class SyphuFragment extends SuperFragment implements
		AdapterView.OnItemLongClickListener {
	private FunctionService functionService;

	/**
	 * Set once in onCreateView, then used both to query child functions and as the "ParentId"
	 * extra for AppListActivity.
	 */
	public int ParentID;
	/**
	 * Replaced with a fresh list on every SetMainFunc call, including each onResume.
	 */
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
		// Must be read before initData, because SetMainFunc passes ParentID to GetChildFunc.
		ParentID = GetParentID();
		LogUtil.i("ParentID", ParentID+"");
		// The order matters: setUpView assigns gv_functions, which both setListener and initData
		// use.
		setUpView(inflater);
		setListener();
		initData();

		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_syphu, null);
		ll_image = (LinearLayout) view.findViewById(R.id.ll_header_main_image);
		iv_icon = (ImageView) view.findViewById(R.id.iv_header_main_icon);
		tv_name = (TextView) view.findViewById(R.id.tv_header_main_name);
		tv_state = (TextView) view.findViewById(R.id.tv_header_main_state);
		tv_balance = (TextView) view.findViewById(R.id.tv_header_main_balance);
		gv_functions = (GridView) view.findViewById(R.id.gv_fgsyphu_result);

	}

	private void setListener() {

		gv_functions.setOnItemClickListener(new MyOnItemClickListener());
	}

	private void initData() {
		SetMainFunc();
	}

	/**
	 * 轮播显示
	 */
	private void LoadHugImage() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ad_info, new AdInfoFragment());
		ft.commitAllowingStateLoss();
	}

	private class MyOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		/**
		 * Overwritten from the tapped Function on every click, then passed on to
		 * RedirectToActivity.
		 */
		private boolean isNeedLogin = false;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any exception here, such as a tile with a null code, is caught and dropped, so a
			// failed tap does nothing.
			try {

				Function currentfun = (Function) parent
						.getItemAtPosition(position);
				isNeedLogin = currentfun.getIsNeedLogin();

				// Matches the synthetic tile that SetMainFunc appends, ignoring case, so "additem"
				// also counts.
				if (currentfun.getCode().equalsIgnoreCase("AddItem")) {

					Intent redAddActivity = new Intent();
					redAddActivity.setClass(getActivity(),
							AppListActivity.class);
					redAddActivity.putExtra("HeadTitle", "添加应用");
					// Gives AppListActivity the parent ID so that apps it adds land under this
					// grid.
					redAddActivity.putExtra("ParentId", ParentID);

					startActivity(redAddActivity);

				} else {
					// Every tile other than AddItem is sent here with its code and parameter
					// string.
					RedirectToActivity(isNeedLogin, currentfun.getCode(),
							currentfun.getParas());
				}

			} catch (Exception e) {

			}

		}

	}

	/**
	 * 加载图标
	 */
	private void SetMainFunc() {
		String myRight = MyApplication.myFuncString;
		functionService = new FunctionService(getActivity());
		try {
			// Child functions of ParentID that the current rights string allows.
			listmaInfos = functionService.GetChildFunc(myRight, ParentID);
			// With the flag off, the list is shown exactly as the service returned it, with no
			// AddItem tile.
			if (Const.IsCanAdDeItem) {

				// An empty list also gets the AddItem tile.
				if(listmaInfos.isEmpty() || !listmaInfos.get(listmaInfos.size() - 1).getCode().equalsIgnoreCase("AddItem")) {
					Function lastitem = new Function();
					lastitem.setIsNeedLogin("false");
					lastitem.setCode("AddItem");
					lastitem.setName("添加应用");
					lastitem.setIsDisplay("true");
					lastitem.setIconName(AllApp.AddItem.GetIconName());
					lastitem.setParentID(ParentID + "");
					lastitem.setOrders(lastitem.getOrders() + 1 + "");
					// Goes at the end, so AddItem is always the last cell; the check above stops a
					// second one being added if the same list is reused.
					listmaInfos.add(lastitem);

					// The long-press listener is only attached when the AddItem tile is added, and
					// once set it stays for later reloads.
					gv_functions.setOnItemLongClickListener(SyphuFragment.this);
				}

			}
			// A new adapter is built on every call, so the grid always shows the list just loaded.
			gv_functions.setAdapter(new SyphuAdapter(getActivity(), listmaInfos,
					gv_functions));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first display SetMainFunc has already run from onCreateView, so it runs twice then.
		SetMainFunc();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> item, View view, int position,
			long id) {
		try {
			Function currentfunc = (Function) item.getItemAtPosition(position);
			// Long-pressing the AddItem tile does nothing; other tiles pass their ID to
			// ComCanDialog as "functionId".
			if (!currentfunc.getCode().equalsIgnoreCase("AddItem")) {
				Intent in = new Intent();
				in.setClass(getActivity(), ComCanDialog.class);
				in.putExtra("functionId", currentfunc.getID());
				startActivity(in);

			}

		} catch (Exception e) {

		}

		// Returns true even for AddItem or after an exception, so the long press is always
		// consumed and no item click follows it.
		return true;
	}

}
