/*
 * Shows a merchant's order history as a paged list of ten orders per page, for the merchant id
 * passed in the launching intent. initData reads that id and requests the first page. Each request
 * runs in a background AsyncTask, and its result is merged into a MyOrdersAdapter on the UI
 * thread. The list footer acts as a tap-to-load-more control, and the footer handler and the task
 * share pageIndex, count and isHasMore to track paging. Tapping an order opens its detail list,
 * and a result that asks for login sends the user to another screen and closes this one.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.fragment.MyOrdersAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Orders;
import brameza.core.service.MobilePayServiceImpl;

public class MobilePayHisCost extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton ib_back, ib_type;
    private ListView lv_result;
    private TextView tv_title, footerText;
    private ImageView iv_title;
    private LinearLayout ll_back;
    private RelativeLayout footView;
    private ProgressBar loading_pro_bar;
    private MyOrdersAdapter adapter;
    /**
     * pageIndex is the next page to request and starts at 1; count holds the size of the last page
     * received and decides whether more pages may exist.
     */
    private int pageIndex = 1, count;
    /**
     * Cleared once a later page returns fewer than ten orders, after which footer taps only show a
     * toast.
     */
    private boolean isHasMore = true;
    private String merID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mobliepayhiscost);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {

        ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);

        tv_title = (TextView) this.findViewById(R.id.tv_header_title);

        ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);

        iv_title = (ImageView) this.findViewById(R.id.iv_header_title);

        ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);

        lv_result = (ListView) this.findViewById(R.id.lv_mobilepayhiscost_result);

        // Inflated without a parent; it is attached to the list later, and only when the first
        // page comes back full.
        footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);

        loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);

        // The spinner stays hidden until a load starts, and every branch of onPostExecute that
        // touches the footer hides it again.
        loading_pro_bar.setVisibility(View.GONE);

        footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);

    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);

        ll_back.setOnClickListener(this);

        lv_result.setOnItemClickListener(this);

        // More pages load when the footer is tapped, not when the list is scrolled.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops requests after the last short page; the footer text switches to
                // a loading message while the request runs.
                if (isHasMore) {
                    loading_pro_bar.setVisibility(View.VISIBLE);
                    footerText.setText("加载中");
                    getInfo2show();
                } else {
                    Toast.makeText(MobilePayHisCost.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);

        tv_title.setText("商户流水");

        // Sent as the postdata argument of every page request; it is null if the intent has no
        // such extra.
        merID = getIntent().getStringExtra("merID");

        adaptView();

        getInfo2show();
    }

    private void adaptView() {

        adapterView(false);

    }

    /*
     * 网络请求，得到数据
     */
    private void getInfo2show() {
        // A new task is built for each request, so all paging state lives in the activity fields
        // rather than in the task.
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPreExecute() {
                // The loading dialog is shown before each request and dismissed first in
                // onPostExecute, on every outcome.
                showDialog(1);
                super.onPreExecute();
            }


            @Override
            protected void onPostExecute(ComResult result) {

                dialogDismiss();

                if (result.isSuccess()) {

                    pageIndex++;

                    Object obj = result.getObject();

                    if (obj != null) {

                        List<Orders> list = (List<Orders>) obj;

                        // Worked example with 23 orders: page 1 returns 10, so the footer is
                        // added; a tap loads page 2 with 10 and resets the footer; another tap
                        // loads page 3 with 3, which sets isHasMore to false. If the first page
                        // holds fewer than 10, no footer is ever added and nothing more can be
                        // loaded.
                        count = list.size();

                        if (adapter == null) {

                            if (count == 10)
                                lv_result.addFooterView(footView);

                            adapter = new MyOrdersAdapter(MobilePayHisCost.this, list);

                            lv_result.setAdapter(adapter);

                        } else {

                            // Later pages are appended to the existing rows rather than replacing
                            // them.
                            adapter.addInfo(list);

                            adapter.notifyDataSetChanged();

                            if (count == 10) {
                                loading_pro_bar.setVisibility(View.GONE);
                                footView.setClickable(true);
                                footerText.setText("加载完毕！点击加载更多！");
                            } else {
                                isHasMore = false;
                                footView.setClickable(false);
                                loading_pro_bar.setVisibility(View.GONE);
                                footerText.setText("没有更多信息了");
                            }

                        }

                    } else {
                        // A successful result with no object ends paging in the footer if a list
                        // is already shown; its message is toasted either way.
                        if (adapter != null) {
                            loading_pro_bar.setVisibility(View.GONE);
                            footView.setClickable(false);
                            footerText.setText("没有更多信息了");
                        }
                        Toast.makeText(MobilePayHisCost.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a login-required result, the stored "iPlanetDirectoryPro" value is
                    // emptied before the redirect, and finish keeps Back from returning here.
                    if (result.IsNeedLogin()) {
                        myApplication.put("iPlanetDirectoryPro", "");
                        RedirectToActivity(true, AllApp.MobilePayment.GetCode(), null);
                        finish();
                    } else
                        Toast.makeText(MobilePayHisCost.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                IMobilePayService service = new MobilePayServiceImpl(GetServerUrl(),
                        MobilePayHisCost.this);
                String token = GetToken();
                String postdata = merID;
                String remark = "";
                String interval = "";
                // pageIndex is read on the background thread and only advanced in onPostExecute
                // after a successful result, so page 1 is requested first and a failed request
                // is retried with the same page number.
                int begin = pageIndex;
                // The page size of 10 must match the count == 10 checks in onPostExecute, so
                // change them together.
                int amount = 10;
                ComResult result = service.GetMercOrders(token, postdata, remark,
                        interval, begin, amount);
                return result;
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_header_back:
            case R.id.ib_header_back:

                finish();

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is also a list row, so its taps arrive here too and are skipped.
        if (view != footView) {

            // The order id is read from the row's own text view, trimmed, and sent with the
            // "MercOrders" tag.
            TextView tv_id = (TextView) view.findViewById(R.id.tv_mobilepayhis_item_id);

            Intent intent = new Intent(this, MobilePaymentListActivity.class);

            intent.putExtra("id", tv_id.getText().toString().trim());

            intent.putExtra("tag", "MercOrders");

            startActivity(intent);
        }
    }

}
