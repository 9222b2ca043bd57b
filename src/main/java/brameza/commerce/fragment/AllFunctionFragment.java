/*
 * Shows a grid of the functions the user has rights to and opens the one tapped. When the view is
 * created, it reads the parent ID, inflates the layout, attaches the click listener and then loads
 * data. Loading makes sure the Function table model exists and asks FunctionService for all
 * functions allowed by MyApplication.myFuncString, passing the ID of "SystemSet". The result goes
 * to MainListAdapter. A tap reads the need-login flag, parameters and code back from the item's
 * text views and hands them to RedirectToActivity.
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
import brameza.commerce.utils.Global;
import brameza.common.utils.LogUtil;
import brameza.core.database.TableFactory;
import brameza.core.domain.Function;

public class AllFunctionFragment extends SuperFragment {

	private GridView gv_functions;
	private View view;
	private List<Function> listmaInfos;


	/**
	 * Refreshed from GetParentID every time the view is created.
	 */
	public int ParentID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		ParentID = GetParentID();
		
		LogUtil.i("ParentID",ParentID+"");
		// The order matters: setListener and initData both use gv_functions, which only setUpView
		// assigns.
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}


	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.allfunction, null);
		gv_functions = (GridView) view. findViewById(R.id.gv_onecard_functions);
	}


	private void setListener() {
		gv_functions.setOnItemClickListener(new MyOnItemClickListener());

	}


	private void initData() {
		SetMainFunc();
	}

	private void SetMainFunc() {
		//加载数据，直接数据库中获取
		if(TableFactory.GetTableModel("Function")==null)
			Global.InitTable();
		String myRight=MyApplication.myFuncString;
		FunctionService functionService=new FunctionService(getActivity());

		try {
			// If this throws, the error is printed and the grid is left without an adapter.
			listmaInfos = functionService.GetAllFunc(myRight, functionService.GetFuncID("SystemSet")+"");

			gv_functions.setAdapter(new MainListAdapter(getActivity(),listmaInfos,gv_functions));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		/**
		 * Set on each click: an empty need-login text resets it to false.
		 */
		private boolean  isNeedLogin=false;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			TextView funcName=(TextView) view.findViewById(R.id.tev_main_item);
			ImageView icon=(ImageView) view.findViewById(R.id.imgv_main_item);
			String name=funcName.getText().toString();


			TextView textviewActivityID=(TextView) view.findViewById(R.id.tev_main_needlogin);
			String strIsNeedlogin=textviewActivityID.getText().toString().trim();

			TextView textparas=(TextView) view.findViewById(R.id.tev_main_activityparas);
			String Paras=textparas.getText().toString().trim();
			
			TextView texviewfuncid=(TextView) view.findViewById(R.id.tev_main_code);
			String code=texviewfuncid.getText().toString();
			// parseBoolean gives true only for "true", ignoring case. Any other text, such as "1"
			// or "yes", gives false.
			isNeedLogin=Boolean.parseBoolean(strIsNeedlogin);


			LogUtil.i("brameza","name:"+name+" code:"+code+" paras:"+Paras);

			RedirectToActivity(isNeedLogin, code, Paras);
		}

	}


}
