/*
 * Lists doors from the card service and toggles a door when its row is tapped. initData creates
 * the service and an empty list_result, starts an asynchronous GetAllDoors load, then binds the
 * adapter to list_result. The load's onPostExecute stores the reply in results, appends it to
 * list_result and refreshes the view. A tap reads its row from results, asks for confirmation,
 * then runs OpenCloseDoor in the background; on success it clears list_result and loads again. The
 * host activity's dialog 1 is shown before each request and dismissed after it.
 */
package brameza.commerce.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.AllDoorsAdapter;
import brameza.commerce.application.MyApplication;
import brameza.core.domain.AllDoorsInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.CardServiceImpl;

public class AllDoorsFragment extends SuperFragment implements
		View.OnClickListener {
	private View view;
	private ListView all_doors_listview;
	private List<AllDoorsInfo> list_result;
	private AllDoorsAdapter adapter;
	private List<AllDoorsInfo> results;
	private CardServiceImpl temservice;
	private String status2;
	private TextView tv_tishi;
	private String caozuo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.all_doors_fragment, container, false);

		SetUpview();
		SetListen();
		initData();
		return view;
	}

	private void SetUpview() {
		all_doors_listview = (ListView) view
				.findViewById(R.id.all_doors_listview);
		tv_tishi = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_count);
	}

	private void SetListen() {
		all_doors_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position indexes results, the list from the latest successful load, which
				// list_result copies in the same order.
				final String  doorid=results.get(arg2).getDoorId();
				// Status "0" sends request status "2" with the label 关, and any other status sends
				// "1" with 开, so a door with status "0" gets the dialog title "关门操作".
				if(results.get(arg2).getStatus().equalsIgnoreCase("0")){
					status2="2";
					caozuo="关";
				}else{
					status2="1";
					caozuo="开";
				}
				showAlertDialog(getActivity(), caozuo+"门操作", "确定"+caozuo+"门吗?",
						new View.OnClickListener() {
							// 确定
							@Override
							public void onClick(View v) {
								new AsyncTask<Void, Void, ComResult>() {
									protected void onPostExecute(ComResult com) {
										super.onPostExecute(com);
										try {
											// Any exception in this block, such as one from a null
											// result, is caught and dropped, so no toast appears.
											getActivity().dismissDialog(1);
											// On success the door list is loaded again, so the
											// changed status shows.
											if (com.isSuccess()) {
												list_result.clear();
												// The reload is asynchronous: the next line redraws
												// the emptied list, and the reload's own callback
												// later fills it and redraws it again.
												getAllDoorsInfo();
												adapter.notifyDataSetChanged();
											} else {
												adapter.notifyDataSetChanged();
											}
											Toast.makeText(getActivity(), com.getMessage(),
													Toast.LENGTH_SHORT).show();

										} catch (Exception e) {
											
										}
									}
									/*
									 * 显示
									 */
									protected void onPreExecute() {
										super.onPreExecute();
										getActivity().showDialog(1);
									}
									/*
									 * 处理
									 */
									@Override
									protected ComResult doInBackground(Void... params) {
										// status2 is a field read when the task runs and holds the
										// choice from the latest tap; doorid is the captured final
										// local.
										return temservice.OpenCloseDoor(GetToken(), "admin",
												status2,doorid);
									}
								}.execute();
								// Runs as soon as the task is started, without waiting for its
								// result.
								TBDLdismiss();
							}

						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TBDLdismiss();
							}
						});
			}

		});
	}

	private void initData() {
		temservice = new CardServiceImpl(MyApplication.getBaseURL(),
				getActivity());
		list_result = new ArrayList<AllDoorsInfo>();
		tv_tishi.setText("提示：单击执行开/关门操作");
		// The load's onPostExecute runs on the main thread only after onCreateView returns, so the
		// adapter created below already exists when it calls notifyDataSetChanged.
		getAllDoorsInfo();
		adapter = new AllDoorsAdapter(getActivity(), list_result);
		all_doors_listview.setAdapter(adapter);
	}

	private void getAllDoorsInfo() {

		new AsyncTask<Void, Void, ComResult>() {
			protected void onPostExecute(ComResult com) {
				super.onPostExecute(com);
				try {
					getActivity().dismissDialog(1);

					if (com.isSuccess()) {
						// Each successful load replaces results and appends to list_result, which
						// is why the toggle path clears list_result before reloading.
						results = (List<AllDoorsInfo>) com.getObject();
						list_result.addAll(results);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {

				}
			}

			/*
			 * 显示
			 */
			protected void onPreExecute() {
				super.onPreExecute();
				getActivity().showDialog(1);
			}

			/*
			 * 处理
			 */
			@Override
			protected ComResult doInBackground(Void... params) {
				return temservice.GetAllDoors(GetToken(), "admin");
			}
		}.execute();

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Fetches the door list on its own thread with a separate service instance and prints any
	 * exception; the reply from GetAllDoors is not kept.
	 */
	private class PayQueryThread extends Thread {
		private int pageIndex;
		private CardServiceImpl service;
		private String code;

		public PayQueryThread(String code) {
			this.code = code;
			service = new CardServiceImpl(MyApplication.getBaseURL(),
					getActivity());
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
			service.GetAllDoors(GetToken(), "admin");
		}

	}

}
