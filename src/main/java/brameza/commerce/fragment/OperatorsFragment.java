/*
 * Fetches a list of operators from the card service and shows it in a ListView. onCreateView
 * inflates the layout and finds the list, then initData reads the "queryinfo" argument and starts
 * an AsyncTask. The task shows dialog 1, calls GetOperators on a background thread with the token,
 * "admin" and queryinfo, and then dismisses the dialog on the main thread and appends the returned
 * operators. list_result is the one list that both the task and the adapter use, so appending to
 * it and notifying the adapter is how rows appear.
 */
package brameza.commerce.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.OpertorsAdapter;
import brameza.commerce.application.MyApplication;
import brameza.core.domain.ComResult;
import brameza.core.domain.OperatorsInfo;
import brameza.core.service.CardServiceImpl;

public class OperatorsFragment extends SuperFragment implements
		View.OnClickListener {

	private ListView operators_listview;
	private OpertorsAdapter adapter;
	private List<OperatorsInfo> results;
	private CardServiceImpl service;
	private List<OperatorsInfo> list_result;
	private View view;
	private String queryinfo = "admin";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.operators_fragment, container, false);
		SetUpview();
		SetListen();
		initData();
		return view;
	}

	private void SetUpview() {
		operators_listview = (ListView) view
				.findViewById(R.id.operators_listview);
	}

	private void SetListen() {

	}

	private void initData() {
		service = new CardServiceImpl(MyApplication.getBaseURL(), getActivity());
		list_result = new ArrayList<OperatorsInfo>();
		
		// Requires the fragment to have been given arguments: getArguments() returns null
		// otherwise, and this line throws.
		queryinfo = getArguments().getString("queryinfo");
		getAllDoorsInfo();
		// The adapter is assigned after execute(), yet onPostExecute, which uses it, is posted to
		// the main thread and cannot run until this method has returned.
		adapter = new OpertorsAdapter(getActivity(), list_result);
		operators_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View arg0) {

	}
	 private void getAllDoorsInfo() {
			AsyncTask<Void, Void, ComResult> alyPayAsync =  new AsyncTask<Void, Void, ComResult>() {

		
				@Override
				protected void onPostExecute(ComResult result) {
					super.onPostExecute(result);
					// Any exception in this block ends the callback with the list unchanged,
					// including one from a null result or from getActivity() returning null after
					// the fragment is detached.
					try {
						getActivity().dismissDialog(1);
						if (result.isSuccess()) {
							results = (List<OperatorsInfo>) result.getObject();
							list_result.addAll(results);
							adapter.notifyDataSetChanged();
						} 
					} catch (Exception e) {

					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					getActivity().showDialog(1);
				}

				@Override
				protected ComResult doInBackground(Void... arg0) {
					return service.GetOperators(GetToken(), "admin", queryinfo);
				}

			};
			alyPayAsync.execute();
		}
	 /**
	  * run() calls GetOperators with fixed "admin" arguments and discards the result; any
	  * exception is only printed.
	  */
	 private class PayQueryThread extends Thread {
			private int pageIndex;
			private String code;
			private CardServiceImpl service;

			public PayQueryThread(String code) {
				this.code = code;
				 service = new CardServiceImpl(MyApplication
					.getBaseURL(), getActivity());
			}

			@Override
			public void run() {
				try {
					gettype();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			private void gettype() {
				service.GetOperators(GetToken(), "admin", "admin");	
			}
	 }
	
}
