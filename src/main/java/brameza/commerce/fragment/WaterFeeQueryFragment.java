/*
 * Shows a paged list of fee payment orders in a fragment. changeState resets the paging state and
 * starts a FeeQueryThread. That thread fetches the total count (on a first-page query only) and
 * one page of ten orders from OrderService, then posts a coded Message to handler, which updates
 * the views on the thread that owns the handler. Code 10 shows a page, 7 means no rows, 8 and 9
 * report an error, and 20 sends the user to sign in. A footer row under the list asks for the next
 * page while more rows remain. type, typeName, str_predate and str_afterdate must hold the query
 * values before changeState, because each thread copies them when it is created.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.FeeQueryAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.Order;
import brameza.core.service.OrderService;

/**
 * 水费缴费查询
 */
public class WaterFeeQueryFragment extends SuperFragment {
    private View view;
    private FragmentActivity fa;
    private ListView lv_result;
    private LinearLayout ll_null;
    protected TextView tv_type, tv_date, tv_count;
    private FeeQueryAdapter adapter;
    /**
     * Total number of matching orders, refreshed only by a first-page query; case 10 compares it
     * with PAGE_INDEX * 10 to decide whether more pages remain.
     */
    private int count;
    private OrderService service;
    protected String str_predate, str_afterdate, type, typeName;
    /**
     * False until a first page reaches the handler; it chooses between replacing and appending
     * rows, and tells error cases whether to restore the footer or show the empty view.
     */
    private boolean ismore = false;
    /**
     * Last page requested, counting from 1 once a query starts: initData resets it to 0 and
     * pre-increments it to 1, each footer click pre-increments it, and cases 8 and 9 decrement it
     * again.
     */
    private int PAGE_INDEX = 0;
    private RelativeLayout footView;
    private ProgressBar loading_pro_bar;
    /**
     * Read by the footer listener; only case 10 sets it true, when more rows remain.
     */
    private boolean footView_isClickable = false;
    private TextView footerText;
    private List<Order> list_result = new ArrayList<Order>();
    private boolean isInitData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before setUpView because the footer is built only when an activity exists; with
        // fa null, footView stays null and setListener adds no listener.
        fa = getActivity();
        setUpView(inflater);
        setListener();
        return view;
    }

    /**
     * Starts a fresh query from page one; isInitData is set just before the test, so each call
     * reaches initData.
     */
    public void changeState() {
        isInitData = true;
        if (isInitData) {
            initData();
        }
    }

    /**
     * type is sent to the service as the fee type, and typeName is shown in tv_type and passed to
     * the adapter; both are read only when a query starts or a page is shown.
     */
    public void setFeeType(String type, String typename) {
        this.type = type;
        typeName = typename;
    }

    /** The function that a sign-in asked for here returns to. */
    protected String loginCode() {
        return AllApp.WaterFee.GetCode();
    }

    private void setUpView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.feequery_fg, null);
        tv_type = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_type);
        tv_date = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_date);
        tv_count = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_count);
        lv_result = (ListView) view.findViewById(R.id.lv_feequery_fg_result);
        ll_null = (LinearLayout) view.findViewById(R.id.ll_basicinfo_null);
        if (fa != null) {
            // The footer is built here but attached to the list only when a first page arrives in
            // case 10, and it is detached again when a new query starts.
            footView = (RelativeLayout) LayoutInflater.from(fa).inflate(R.layout.pulldown_footer, null);
            loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
            loading_pro_bar.setVisibility(View.GONE);
            footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
            footView.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        if (fa != null) {
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footView_isClickable) {
                        loading_pro_bar.setVisibility(View.VISIBLE);
                        footerText.setText("加载中");
                        try {
                            // The pre-increment makes the thread ask for the next page: after page
                            // 1 is shown, a click requests page 2, and if that fails, case 8 or 9
                            // sets the index back to 1.
                            new FeeQueryThread(type, str_predate, str_afterdate, ++PAGE_INDEX, false).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else Toast.makeText(fa, "没有更多信息了", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initData() {
        // A new OrderService is made for each query, using the base URL current at that moment.
        service = new OrderService(MyApplication.getBaseURL(), getActivity());
        PAGE_INDEX = 0;
        ismore = false;
        tv_count.setText("共0笔查询结果");
        // A non-null adapter means an earlier query was shown; removing the footer and clearing
        // rows lets case 10 add the footer again and build a new adapter, since ismore was just
        // reset.
        if (adapter != null) {
            lv_result.removeFooterView(footView);
            adapter.clearAll();
        }
        // The dialog is closed by the handler, which calls dialogDismiss for every message.
        dialogShow(getActivity());
        // true makes this first request fetch the total count before the first page.
        new FeeQueryThread(type, str_predate, str_afterdate, ++PAGE_INDEX, true).start();
    }


    /**
     * 查询流水
     */
    private class FeeQueryThread extends Thread {
        private String feeType, startDate, endDate;
        private int pageIndex;
        private boolean isGetCount;

        /**
         * Parameters are copied when the thread is created, so later changes to the fragment's
         * fields do not affect a request already running.
         */
        public FeeQueryThread(String feeType, String startDate, String endDate, int pageIndex, boolean isGetCount) {
            this.feeType = feeType;
            this.startDate = startDate;
            this.endDate = endDate;
            this.pageIndex = pageIndex;
            this.isGetCount = isGetCount;
        }

        /**
         * Both calls run one after the other on this thread; an exception from either, including a
         * failed cast, becomes message 9 with a network error text.
         */
        public void run() {
            try {
                getCount(isGetCount);
                getResult();
            } catch (Exception e) {
                e.printStackTrace();
                sendMsg("网络异常", 9);
            }
        }

        /**
         * If the count call fails or returns null, count keeps the value it held before; a
         * non-Integer object throws here and is caught in run.
         */
        private void getCount(Boolean isGetCount) {
            if (isGetCount) {
                ComResult orderCount_ComResult = service.GetOrderCount(GetSno(), feeType, startDate, endDate);
                if (orderCount_ComResult.isSuccess()) {
                    Object obj = orderCount_ComResult.getObject();
                    if (obj != null) {
                        count = (Integer) obj;
                    }
                }
            }
        }

        private void getResult() {
            // The page size of 10 must match the PAGE_INDEX * 10 test in case 10.
            ComResult orderList_comResult = service.GetOrderList(GetSno(), feeType, startDate, endDate, pageIndex, 10, GetToken());
            if (orderList_comResult != null) {
                if (orderList_comResult.isSuccess()) {
                    Object obj = orderList_comResult.getObject();
                    if (obj != null) {
                        @SuppressWarnings("unchecked") List<Order> order_list = (List<Order>) obj;
                        // An empty or missing list becomes message 7: the empty view on a first
                        // page, or a disabled footer on a later one.
                        if (order_list != null && order_list.size() > 0) {
                            // ismore stays false until the first page is shown, so the first
                            // result replaces list_result and later pages are appended on the UI
                            // thread to the same list the adapter already holds.
                            if (!ismore) {
                                list_result = order_list;
                            }
                            // Message 10 carries the new page; the handler reads count from the
                            // fragment's field and appends later pages to list_result.
                            handler.obtainMessage(10, order_list).sendToTarget();
                        } else {
                            sendMsg(orderList_comResult, 7);
                        }
                    } else {
                        sendMsg(orderList_comResult, 7);
                    }
                } else if (orderList_comResult.IsNeedLogin()) {
                    sendMsg(orderList_comResult, 20);
                } else {
                    sendMsg(orderList_comResult, 8);
                }
            } else {
                // A null result is reported the same way as a thrown exception.
                sendMsg("网络异常", 9);
            }
        }
    }


    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the fragment,
     * so handleMessage and all view updates run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialogDismiss();
            // Once fa is null, every message only closes the dialog.
            if (fa != null) {
                switch (msg.what) {
                    case 1:
                        dialogDismiss();
                        tv_count.setText("共0笔查询结果");
                        lv_result.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        dialogDismiss();
                        showErrorMsg(msg);

                        break;
                    case 4:
                        dialogDismiss();
                        showErrorMsg(msg);
                        break;
                    case 5:
                        dialogDismiss();
                        showErrorMsg(msg);
                        break;
                    case 6:
                        dialogDismiss();
                        showErrorMsg(msg);
                        break;
                    case 7:
                        dialogDismiss();
                        // On a later page an empty result disables the footer; on a first page the
                        // list is hidden in favour of the empty view.
                        if (ismore) {
                            loading_pro_bar.setVisibility(View.GONE);
                            footView_isClickable = false;
                            footView.setClickable(false);
                            footerText.setText("没有更多信息了.");
                            break;
                        }
                        lv_result.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        dialogDismiss();
                        showErrorMsg(msg);
                        if (ismore) {
                            // Undoes the footer's pre-increment so the next click retries the same
                            // page: if page 3 fails, the index goes back to 2 and the next click
                            // asks for 3 again.
                            PAGE_INDEX--;
                            loading_pro_bar.setVisibility(View.GONE);
                            footerText.setText("加载完毕！点击加载更多！");
                            break;
                        }
                        lv_result.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        dialogDismiss();
                        showErrorMsg(msg);
                        if (ismore) {
                            PAGE_INDEX--;
                            loading_pro_bar.setVisibility(View.GONE);
                            footerText.setText("加载完毕！点击加载更多！");
                            break;
                        }
                        lv_result.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        dialogDismiss();
                        tv_type.setText(typeName);
                        tv_count.setText("共" + count + "笔查询结果");
                        lv_result.setVisibility(View.VISIBLE);
                        ll_null.setVisibility(View.GONE);
                        loading_pro_bar.setVisibility(View.GONE);
                        // On a first page the adapter wraps list_result, which getResult has just
                        // replaced. The footer is added before setAdapter, as older ListView
                        // versions require.
                        if (!ismore) {
                            ismore = true;
                            adapter = new FeeQueryAdapter(fa, list_result, typeName);
                            lv_result.addFooterView(footView);
                            lv_result.setAdapter(adapter);
                        } else {
                            @SuppressWarnings("unchecked") List<Order> page = (List<Order>) msg.obj;
                            // Appends to the list the adapter already holds, so
                            // notifyDataSetChanged shows the new rows.
                            list_result.addAll(page);
                            adapter.notifyDataSetChanged();
                        }
                        // With count 25, after page 2 the test gives 20 < 25 and the footer stays
                        // active; after page 3 it gives 30 >= 25, and the footer is disabled.
                        if (PAGE_INDEX * 10 >= count) {
                            footView_isClickable = false;
                            footView.setClickable(false);
                            footerText.setText("没有更多信息了.");
                        } else {
                            footView.setClickable(true);
                            footView_isClickable = true;
                            footerText.setText("加载完毕！点击加载更多！");
                        }
                        break;
                    case 20:
                        dialogDismiss();
                        // Blanks the stored iPlanetDirectoryPro value, opens sign-in with
                        // loginCode as the return target, and finishes the host activity.
                        myApplication.put("iPlanetDirectoryPro", "");
                        RedirectToActivity(true, loginCode(), null);
                        getActivity().finish();
                        break;
                    default:
                        dialogDismiss();
                        break;
                }
            }
        }
    };

    @SuppressWarnings("rawtypes")
    public void sendMsg(ComResult comResult, int TAG) {
        Message msg = handler.obtainMessage();
        String fail_msg = comResult.getMessage();
        msg.what = TAG;
        msg.obj = fail_msg;
        msg.sendToTarget();
    }

    /**
     * Used where no ComResult exists, such as a thrown exception or a null service result.
     */
    public void sendMsg(String str_msg, int TAG) {
        Message msg = handler.obtainMessage();
        msg.what = TAG;
        msg.obj = str_msg;
        msg.sendToTarget();
    }

    /**
     * A non-String obj makes the cast throw; the catch here swallows it, so no dialog is shown.
     */
    private void showErrorMsg(Message msg) {
        try {
            String fail_msg = (String) msg.obj;
            openDialog("缴费查询", fail_msg, R.drawable.schoolcard_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
