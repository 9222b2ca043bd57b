/*
 * Shows one month-to-date bill list. newInstance packs title, type and account into arguments;
 * onCreateView works out the first of the month and today, shows the range, and starts a BillTask.
 * The task fetches the bill off the main thread and then fills the list, or shows the empty text
 * with the server's message.
 */
package brameza.commerce.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.BillAdapter;
import brameza.commerce.application.MyApplication;
import brameza.common.extension.DateHelper;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.service.CardServiceImpl;

/**
 * 本月账单统计页：type "1" 按商户分组，"2" 按交易类型，account 为多账户用户选中的账户
 */
public class BillFragment extends SuperFragment {

	private ListView lv_bill;
	private TextView tv_null;
	private TextView tv_date;

	public static BillFragment newInstance(String title, String type, String account) {
		BillFragment fragment = new BillFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("type", type);
		args.putString("account", account);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.billfragment, null);
		lv_bill = (ListView) view.findViewById(R.id.lv_bill);
		tv_null = (TextView) view.findViewById(R.id.tv_bill_null);
		tv_date = (TextView) view.findViewById(R.id.tv_bill_date);
		// 本月一日到今天
		int day = Integer.parseInt(DateHelper.getDate(0).substring(8));
		String begin = DateHelper.getDate(1 - day);
		String end = DateHelper.getDate(0);
		tv_date.setText(getArguments().getString("title") + "  " + begin + " - " + end);
		new BillTask().execute(begin, end);
		return view;
	}

	private class BillTask extends AsyncTask<String, Void, ComResult> {

		@Override
		protected ComResult doInBackground(String... dates) {
			// Arguments are read again here, so the type and account are those given to
			// newInstance.
			CardServiceImpl service = new CardServiceImpl(MyApplication.getBaseURL(), getActivity());
			return service.GetMyBill(GetToken(), dates[0], dates[1], getArguments().getString("type"),
					getArguments().getString("account"));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ComResult result) {
			// The fragment may have been detached while the call ran; then nothing is touched.
			if (getActivity() == null) {
				return;
			}
			if (result != null && result.isSuccess() && result.getObject() != null) {
				lv_bill.setAdapter(new BillAdapter(getActivity(), (List<LookUpKV>) result.getObject()));
				tv_null.setVisibility(View.GONE);
			} else {
				tv_null.setVisibility(View.VISIBLE);
				// A null result shows the empty text with its layout default; a failed one shows
				// the server's message.
				if (result != null && !result.isSuccess()) {
					tv_null.setText(result.getMessage());
				}
			}
		}
	}
}
