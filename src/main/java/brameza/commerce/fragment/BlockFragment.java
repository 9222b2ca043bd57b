/*
 * Shows a header and a grid of the child functions under ParentID, and places an AdInfoFragment in
 * the ad_info container. onCreateView reads ParentID before SetMainFunc needs it. SetMainFunc runs
 * again in every onResume, so the list is reloaded and a new BlockAdapter is bound each time the
 * fragment returns to the front. A tap on the AddItem tile opens AppListActivity for this
 * ParentID, and other tiles go to RedirectToActivity with their code and parameters. A long press
 * on any tile other than AddItem opens ComCanDialog with that function's ID.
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
import brameza.commerce.adapter.BlockAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.common.utils.LogUtil;
import brameza.core.domain.Function;

public class BlockFragment extends SuperFragment implements
		AdapterView.OnItemLongClickListener {
	public int ParentID;

	private View view;
	private TextView tv_name;

	private GridView gv_functions;
	private TextView tv_state;
	private TextView tv_balance;
	private ImageView iv_icon;
	private List<Function> listmaInfos;
	private FunctionService functionService;
	private LinearLayout ll_image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ParentID = GetParentID();
		LogUtil.i("ParentID", ParentID + "");
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.block, null);
		ll_image = (LinearLayout) view
				.findViewById(R.id.ll_header_main_image);
		iv_icon = (ImageView) view
				.findViewById(R.id.iv_header_main_icon);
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
		LoadHugImage();
	}

	private void LoadHugImage() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Each run of onCreateView puts a new AdInfoFragment in place of whatever the ad_info
		// container holds. commitAllowingStateLoss lets the commit go through even after state is
		// saved, but the change may then be lost when state is restored.
		ft.replace(R.id.ad_info,new AdInfoFragment());

		ft.commitAllowingStateLoss();
	}

	private void SetMainFunc() {
		String myRight = MyApplication.myFuncString;
		functionService = new FunctionService(getActivity());
		try {
			// If loading throws, the catch below prints the trace and the grid keeps its previous
			// adapter, or none.
			listmaInfos = functionService.GetChildFunc(myRight, ParentID);
			// When IsCanAdDeItem is set, an "AddItem" tile is added to the end of the grid unless
			// the list already ends with one. An empty list also gets the tile.
			if (Const.IsCanAdDeItem) {
				// 添加应用功能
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
					// Long presses are handled only when this branch adds the tile; with
					// IsCanAdDeItem false, no long-click listener is set here.
					gv_functions.setOnItemLongClickListener(this);
				}
			}
			gv_functions.setAdapter(new BlockAdapter(getActivity(), listmaInfos,
					gv_functions));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Overwritten from getIsNeedLogin on every tap before it is used.
		 */
		private boolean isNeedLogin = false;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Function currentfun = (Function) parent
						.getItemAtPosition(position);

				isNeedLogin = currentfun.getIsNeedLogin();
				// The AddItem check comes first and returns, so that tile never reaches
				// RedirectToActivity.
				if (currentfun.getCode().equalsIgnoreCase("AddItem")) {
					Intent redAddActivity = new Intent();

					redAddActivity.setClass(getActivity(),
							AppListActivity.class);
					redAddActivity.putExtra("HeadTitle", "添加应用");
					redAddActivity.putExtra("ParentId", ParentID);

					startActivity(redAddActivity);
					return;
				}
				RedirectToActivity(isNeedLogin, currentfun.getCode(),
						currentfun.getParas());

			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first display this is the second SetMainFunc call, after the one in onCreateView.
		SetMainFunc();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> item, View view,
			int position, long id) {
		try {
			Function currentfunc = (Function) item.getItemAtPosition(position);
			if (!currentfunc.getCode().equalsIgnoreCase("AddItem")) {
				Intent in = new Intent();
				in.setClass(getActivity(), ComCanDialog.class);
				int func = currentfunc.getID();
				in.putExtra("functionId", func);
				startActivity(in);

			}
		} catch (Exception e) {
			
		}
		// Returns true for every position, AddItem included, so the long press is consumed even
		// when nothing opens. Exceptions, such as one from a function with a null code, are
		// swallowed.
		return true;
	}

}
