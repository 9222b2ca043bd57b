/*
 * Lists the child functions of one parent entry and opens the matching screen for a tapped row
 * through RedirectToActivity from SuperFragment. onCreateView takes parentID from GetParentID,
 * loads the children with FunctionService.GetChildFunc from the application's myFuncString, and
 * binds them through PaymentAdapter. When Const.IsCanAdDeItem is set, a footer row opens
 * AppListActivity and a long press opens ComCanDialog for the pressed entry. onResume reloads the
 * children and binds a fresh adapter each time the fragment returns to the foreground.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.AppListActivity;
import brameza.commerce.activity.ComCanDialog;
import brameza.commerce.adapter.PaymentAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.core.domain.Function;

public class PaymentFragment extends SuperFragment implements AdapterView.OnItemLongClickListener {

	private ListView lv;
	private PaymentAdapter adapter;
	private List<Function> list;
	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_state;
	private TextView tv_balance;
	private FunctionService functionService;
	/**
	 * Read once in onCreateView, then reused by onResume and the add footer, so all three work on
	 * the same parent.
	 */
	private int parentID;
	private View footview;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		parentID = GetParentID();

		functionService = new FunctionService(getActivity());
		list = functionService.GetChildFunc(
				((MyApplication) getActivity().getApplication())
						.myFuncString, parentID);
		View root = inflater.inflate(R.layout.payment, null);
		iv_icon = (ImageView) root.findViewById(R.id.iv_header_main_icon);
		tv_name = (TextView) root.findViewById(R.id.tv_header_main_name);
		tv_state = (TextView) root.findViewById(R.id.tv_header_main_state);
		tv_balance = (TextView) root.findViewById(R.id.tv_header_main_balance);
		lv = (ListView) root.findViewById(R.id.lv_payment_result);
		// On older Android versions a footer must be added before setAdapter is called, so this
		// step comes before the adapter is bound.
		if(Const.IsCanAdDeItem){
			SetItemCanDeAd();
		}
		adapter = new PaymentAdapter(getActivity(), list, lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Function curfunc = (Function) parent
						.getItemAtPosition(position);				
				
				// Need-login flag, code and paras of the row are passed as they are, and
				// SuperFragment picks the target screen from them.
				RedirectToActivity(curfunc.getIsNeedLogin(), curfunc.getCode(), curfunc.getParas());
			}
		});
		return root;
	}

	public void onResume() {
		super.onResume();

		adapter.notifyDataSetChanged();
		list = functionService.GetChildFunc(
				((MyApplication) getActivity().getApplication())
						.myFuncString, parentID);
		// A new adapter is bound because list now refers to a freshly loaded object while the old
		// adapter still holds the previous one.
		adapter = new PaymentAdapter(getActivity(), list, lv);
		lv.setAdapter(adapter);
	}
	
	
	
	private void SetItemCanDeAd()
	{		
		footview =Util.getAddButtonView(getActivity(), R.drawable.button_add_item);
		// The count check keeps a second add button off a list that already has a footer.
		if(lv.getFooterViewsCount()==0)
			lv.addFooterView(footview);
		footview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent redAddActivity = new Intent();				
				redAddActivity.setClass(getActivity(), AppListActivity.class);
				redAddActivity.putExtra("HeadTitle", "添加应用");
				// ParentId carries this fragment's parentID to the add screen.
				redAddActivity.putExtra("ParentId", parentID);
				//运行添加应用页面				
				startActivity(redAddActivity);
			}
		});
		lv.setOnItemLongClickListener(this);		
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in=new Intent();
		in.setClass(getActivity(), ComCanDialog.class);
		in.putExtra("functionId", ((Function) parent
				.getItemAtPosition(position)).getID());
		startActivity(in);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
