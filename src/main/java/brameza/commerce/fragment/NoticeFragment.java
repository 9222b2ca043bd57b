/*
 * Lists the child functions of one parent in a ListView through NoticeAdapter, along with the id
 * of the "OAOffice" function. A tap redirects using the code and need-login flag from the row's
 * text views and the parameters from the loaded list. When Const.IsCanAdDeItem is set and the
 * parent's own parent id is 0, a footer add button and long-press handling are added. On each
 * resume the list and adapter are reloaded, after first making sure the Function table is
 * initialised.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.AppListActivity;
import brameza.commerce.activity.ComCanDialog;
import brameza.commerce.adapter.NoticeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Global;
import brameza.commerce.utils.Util;
import brameza.core.database.TableFactory;
import brameza.core.domain.Function;

public class NoticeFragment extends SuperFragment implements AdapterView.OnItemLongClickListener {

	private ListView lv;
	private FunctionService functionService;
	private List<Function> list;
	private NoticeAdapter adapter;
	private int parentID;
	private  View footview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentID = GetParentID();
		functionService = new FunctionService(getActivity());
		// The click handler indexes this list by position, so it must stay the list the adapter
		// shows; ininum replaces both together.
		list = functionService.GetChildFunc(MyApplication.myFuncString, parentID);

		View view = inflater.inflate(R.layout.notice, null);
		lv = (ListView) view.findViewById(R.id.lv_notice_result);

		if (Const.IsCanAdDeItem
				&& functionService
						.GetParentIdById(parentID + "") == 0) {
			SetItemCanDeAd();
		}
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String codeString = ((TextView) view.findViewById(R.id.tv_notice_item_code)).getText().toString().trim();
				String needlogin = ((TextView) view.findViewById(R.id.tv_notice_item_isneedlogin))
						.getText().toString().trim();
				// The parameters come from the list at the same position, not from a row view.
				RedirectToActivity(
						Boolean.parseBoolean(needlogin),
						codeString,
						list.get(position).getParas());
			}

		});

		adapter = new NoticeAdapter(getActivity(),list,lv,functionService.GetFuncID("OAOffice"));
		lv.setAdapter(adapter);

		return view;
	}

	private void SetItemCanDeAd() {

		lv.setOnItemLongClickListener(this);
		
		 footview = Util.getAddButtonView(getActivity(), R.drawable.button_add_item);

		// The footer is added only when the list has none, so it never appears twice.
		if (lv.getFooterViewsCount() == 0) {
			
			lv.addFooterView(footview);
		}
	
		footview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent redAddActivity = new Intent();
				redAddActivity.setClass(NoticeFragment.this.getActivity(),
						AppListActivity.class);
				redAddActivity.putExtra("HeadTitle", "添加应用");
				redAddActivity.putExtra("ParentId", parentID);
				startActivity(redAddActivity);
			}
		});
	}
	
	/**
	 * If no table model for "Function" exists, Global.InitTable is run first; failures are printed
	 * and ignored. Errors while reloading are swallowed and leave the previous list and adapter in
	 * place.
	 */
	private void ininum() {

		try {
			if (TableFactory.GetTableModel("Function") == null) {
				Global.InitTable();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			list = functionService.GetChildFunc(MyApplication.myFuncString, parentID);

			adapter = new NoticeAdapter(getActivity(),list,lv,functionService.GetFuncID("OAOffice"));
			lv.setAdapter(adapter);
		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {

		// doInBackground does nothing; the task only delays ininum to onPostExecute on the UI
		// thread, after onResume has returned.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPostExecute(Void result) {

				ininum();
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();


		super.onResume();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> item, View view, int position,
			long id) {
		Intent in = new Intent();
		in.setClass(getActivity(), ComCanDialog.class);
		// The row is cast to Function; returning true consumes the long press.
		in.putExtra("functionId", ((Function) item.getItemAtPosition(position)).getID());
		startActivity(in);
		return true;
	}
	
	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
