/*
 * Each tab builds its list view over the rows strings, loads the user from preferences, and sends
 * one queryBill request carrying its own type. The presenter's reply arrives in onDataResult,
 * which parses it with Gson and refills rows in place. Subclasses only supply billType, so the
 * layout, request and row format are the same for every tab.
 */
package a.b.b.f;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BillInfoBean;
import com.sollator.xkpsdk.response.BillEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.app.module.base.BaseFragment;

/**
 * One tab of the bill screen: the account's bills of one kind (0 all, 1 consumption, 2 top-ups,
 * 3 other), newest first, from the server's bill records ("queryBill").
 */
public abstract class BillFragment extends BaseFragment {
    public ListView listView;
    public TextView emptyView;
    /**
     * Backing list of the adapter created in onCreateView. It is only changed in place, so that
     * adapter keeps seeing the same list.
     */
    public final List<String> rows = new ArrayList<>();

    /** The kind of bill this tab shows. */
    public abstract int billType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill, container, false);
        listView = (ListView) view.findViewById(R.id.bill_list);
        emptyView = (TextView) view.findViewById(R.id.bill_empty);
        listView.setEmptyView(emptyView);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_pop_text, R.id.pop_item_text, rows));
        // userInfo, prefs and presenter come from BaseFragment. The request is sent on every view
        // creation, so a recreated view fetches again.
        userInfo = Common.getUserInfo(prefs);
        Map<String, String> params = new HashMap<>();
        params.put("PrjID", "" + userInfo.PrjID);
        params.put("AccID", "" + userInfo.AccID);
        params.put("type", "" + billType());
        params.put("CurNum", "1");
        // Phone number and login code joined by a comma.
        params.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);
        presenter.request("queryBill", params);
        return view;
    }

    @Override
    public void onDataResult(String result, String tag) {
        BillEntity entity = new Gson().fromJson(result, BillEntity.class);
        // Clearing first means a reply without data leaves the list empty, and the list view then
        // shows emptyView.
        rows.clear();
        if (entity.data != null) {
            for (BillInfoBean bill : entity.data) {
                // Each row is date, consume type and amount separated by two spaces. The cast
                // truncates DealMoney, so 12.9 reaches getShowMonty as 12.
                rows.add(bill.DealDT + "  " + bill.ConsumeType + "  " + Common.getShowMonty((int) bill.DealMoney, getString(R.string.yuan1)));
            }
        }
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
