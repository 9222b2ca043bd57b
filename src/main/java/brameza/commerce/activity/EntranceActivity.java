/*
 * Queries door-access records for a date range and shows them page by page in a list with a
 * tap-to-load-more footer. A background EntranceThread first fetches the total into the count
 * field, then fetches one page of PAGE_SIZE rows, and reports the outcome to the main-thread
 * handler as a message code. Only the handler touches views: it builds the adapter on the first
 * success and appends later pages. PAGE_INDEX, count, isClickable and ismore are shared by the
 * click handlers, the worker threads and the handler, and they decide which page is requested next
 * and whether the footer can still load more. initData starts the first query, and the filter
 * button restarts from page 1 with the dates from the two text fields.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.adapter.EntranceAdater;
import brameza.commerce.application.MyApplication;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.domain.Entranceinfo;
import brameza.core.service.CardServiceImpl;

/**
 * 校园卡––门禁查询
 *
 */
public class EntranceActivity extends SuperActivity implements OnClickListener
{
    // 查询成功
    private static final int RESULT_SUCCESS = 10;
    // 暂无内容
    private static final int LV_CONTENT_NULL = 7;
    // 查询失败
    private static final int LV_CONTENT_FAIL = 8;
    // 出现异常
    private static final int LV_CONTENT_EXCEPTION = 9;

    /**
     * Message code for a result that needs a login; the handler has no case for it, so it only
     * dismisses the dialog through its default branch.
     */
    public static final int NEEDLOGIN = 11;
    
    /**
     * Rows requested per page; the handler multiplies it by PAGE_INDEX to decide whether more rows
     * remain.
     */
    private static final int PAGE_SIZE = 10;
    // 是否是多次加载
    private boolean ismore = false;

    /**
     * After the first success this is the same list the adapter holds, so clearing it or appending
     * to it changes what the list view shows once the adapter is notified.
     */
    private List<Entranceinfo> list_result = new ArrayList<Entranceinfo>();

    private EntranceAdater adapter;

    private LinearLayout ll_null;

    private RelativeLayout footView;

    private ProgressBar loading_pro_bar;

    private TextView footerText;

    private TextView tv_begintime;

    private TextView tv_endtime;

    private Button bt_filter;

    /**
     * Date strings sent to the service; they are copied from the text fields only by the filter
     * button or set in initData, so changing a date field alone does not affect a load-more
     * request.
     */
    private String str_startTime;

    private String str_endTime;

    private ImageView iv_title;

    private ImageButton ib_back;

    private TextView tv_title;

    private ImageButton ib_type;

    private LinearLayout ll_back;

    private ListView lv_bills;

    private TextView tv_count;

    // 页码
    private int PAGE_INDEX = 0;

    // 是否可点击“加载更多”
    private boolean isClickable = false;

    /**
     * Total record count from the service; the worker thread writes it before posting the page
     * message, and the handler reads it for the header text and the paging test.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before super.onCreate, because setUpView looks up its views in
        // it.
        setContentView(R.layout.activity_entrance);
        // super.onCreate runs setUpView, setListener and initData.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.tv_begintime:
                // 打开日期控件设置日期
                new DateControl(EntranceActivity.this).selectDate(tv_begintime);
                break;

            case R.id.tv_endtime:
                // 打开日期控件设置日期
                new DateControl(EntranceActivity.this).selectDate(tv_endtime);
                break;

            case R.id.bt_filter:
                // Empties the shown list; because ismore stays true after the first success, the
                // new first page is then appended to this same emptied list.
                list_result.clear();
                showDialog(1);
                str_startTime = tv_begintime.getText().toString().trim();
                str_endTime = tv_endtime.getText().toString().trim();

                // Filtering always restarts at page 1, so the handler's paging test starts over
                // against the new count.
                PAGE_INDEX = 1;
                EntranceThread thread_filter = new EntranceThread(PAGE_INDEX);
                thread_filter.start();
                break;
            case R.id.ib_header_back:
                finish();
                break;
        }
    }

    /**
     * Runs one query for the given page off the main thread; each instance makes one count call
     * and one page call and then ends.
     */
    private class EntranceThread extends Thread
    {
        public EntranceThread(int pageIndex)
        {
            this.pageIndex = pageIndex;

            // Each thread builds its own service object from the application's base URL.
            service = new CardServiceImpl(MyApplication.getBaseURL(), EntranceActivity.this);
        }

        private int pageIndex;

        private CardServiceImpl service;

        @Override
        public void run()
        {
            // The count is fetched before the page so that count is already set when the handler
            // reads it for RESULT_SUCCESS.
            try
            {
                // 先获得记录条数
                getCount();

                // 再获得指定页的内容
                getResult();
            }
            catch(Exception ex)
            {

                // An exception is only printed; no handler message is posted for it.
                ex.printStackTrace();
            }
        }

        /**
         * 只需要获得记录条数的方法 连接服务器获得查询结果信息总数
         */
        private void getCount()
        {
            // Uses the activity's stored date strings, so a load-more request reuses the range of
            // the last filter or of initData.
            count = service.GetEntranceCount(GetToken(), str_startTime, str_endTime);
        }

        /**
         * 获得当页结果数据的方法
         */
        private void getResult()
        {
            // Asks for page pageIndex of PAGE_SIZE rows; the branches below turn the result into
            // exactly one handler message.
            ComResult trjn_comResult = service.GetEntrance(GetToken(), str_startTime, str_endTime, pageIndex, PAGE_SIZE);

            if(trjn_comResult == null)
            {
                // A null result becomes LV_CONTENT_EXCEPTION with a fixed text, which the handler
                // shows in an error dialog.
                sendMsg("未查询到数据", LV_CONTENT_EXCEPTION);
            }
            else
            {
                if(trjn_comResult.isSuccess())
                {
                    Object obj = trjn_comResult.getObject();

                    if(obj != null)
                    {
                        // Unchecked cast: a successful result is expected to carry a list of
                        // Entranceinfo.
                        List<Entranceinfo> list_entranceInfo = (List<Entranceinfo>) obj;

                        if(list_entranceInfo != null && list_entranceInfo.size() > 0)
                        {
                            // The page's rows are handed to the main thread, where they replace or
                            // extend list_result.
                            // UI updates happen only on the main thread through the handler; this
                            // thread never touches views.
                            handler.obtainMessage(RESULT_SUCCESS, list_entranceInfo).sendToTarget();
                        }
                        else
                        {
                            // A successful but empty page is reported as no content, which hides
                            // the list, also when it answers a load-more request.
                            sendMsg(trjn_comResult, LV_CONTENT_NULL);
                        }
                    }
                    else
                    {
                        // 暂无内容
                        sendMsg(trjn_comResult, LV_CONTENT_NULL);
                    }
                }
                else
                {
                	// Failures are split: a login-required result gets NEEDLOGIN, and every other
                	// failure gets LV_CONTENT_FAIL with the service's message.
                	if(trjn_comResult.IsNeedLogin())
                	{
                		sendMsg(trjn_comResult,NEEDLOGIN);
                	}
                	else
                	{
                		sendMsg(trjn_comResult, LV_CONTENT_FAIL);
                	}
                }
            }
        }
    }

    @Override
    protected void setUpView()
    {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        tv_count = (TextView) findViewById(R.id.tv_trjnquery_fg_part_count);
        tv_begintime = (TextView) findViewById(R.id.tv_begintime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        bt_filter = (Button) findViewById(R.id.bt_filter);
        lv_bills = (ListView) findViewById(R.id.entrance_bill);
        ll_null = (LinearLayout) findViewById(R.id.entrance_null);

        // The footer is inflated without a parent; its progress bar and text start hidden and are
        // shown by the load-more click and by the handler.
        footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
        loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
        loading_pro_bar.setVisibility(View.GONE);
        footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
        footerText.setVisibility(View.GONE);
        footView.setVisibility(View.VISIBLE);

        // The footer is added here, before the handler sets any adapter, because older ListView
        // versions accept footers only before setAdapter.
        lv_bills.addFooterView(footView);

        AdaptViewUitl.AdaptSmallView(EntranceActivity.this, ib_back, 76f, 55f, "LinearLayout");
    }

    @Override
    protected void setListener()
    {
        ib_type.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        bt_filter.setOnClickListener(this);
        tv_begintime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);

        // “加载更多”点击事件
        footView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // isClickable is set only by the handler after a successful page, so taps before
                // the first result or after the last page just show a toast.
                if(isClickable)
                {
                    loading_pro_bar.setVisibility(View.VISIBLE);
                    footerText.setVisibility(View.VISIBLE);
                    footerText.setText("加载中");

                    try
                    {
                        // Pre-increment: the thread asks for the page after the last one loaded,
                        // and PAGE_INDEX already holds that number when the handler checks for
                        // more pages.
                        EntranceThread thread_more = new EntranceThread(++PAGE_INDEX);
                        thread_more.start();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(EntranceActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        iv_title.setVisibility(View.INVISIBLE);
        ib_type.setVisibility(View.GONE);
        tv_title.setText("门禁查询");

        // Both fields and both query strings start from the same DateHelper.getDate(0) value.
        tv_begintime.setText(DateHelper.getDate(0));
        tv_endtime.setText(DateHelper.getDate(0));
        showDialog(1);
        str_startTime = DateHelper.getDate(0);
        str_endTime = DateHelper.getDate(0);

        // PAGE_INDEX goes from 0 to 1, so the first load requests page 1.
        EntranceThread thread = new EntranceThread(++PAGE_INDEX);
        thread.start();
    }

    /**
     * Created during activity construction on the main thread, so messages are handled there, and
     * every view change from the worker threads goes through here.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The count text is reset to zero for every message; only RESULT_SUCCESS writes the
            // real count back.
            tv_count.setText("共" + 0 + "笔查询结果");
            switch(msg.what)
            {
                case RESULT_SUCCESS:
                    dialogDismiss();
                    tv_count.setText("共" + count + "笔查询结果");
                    lv_bills.setVisibility(View.VISIBLE);
                    footView.setVisibility(View.VISIBLE);

                    ll_null.setVisibility(View.GONE);
                    loading_pro_bar.setVisibility(View.GONE);

                    List<Entranceinfo> list_page = (List<Entranceinfo>) msg.obj;
                    // On the first successful load the service's list replaces list_result;
                    // later loads append so the adapter, which holds this same list, sees the
                    // new rows.
                    // 如果不是多次加载
                    if(!ismore)
                    {
                        ismore = true;
                        list_result = list_page;
                        adapter = new EntranceAdater(EntranceActivity.this, list_result);
                        lv_bills.setAdapter(adapter);
                    }
                    else
                    {
                        list_result.addAll(list_page);
                        adapter.notifyDataSetChanged();
                    }

                    // 判断是否还有下一页数据
                    if(PAGE_INDEX * PAGE_SIZE >= count)
                    {
                        isClickable = false;
                        footView.setClickable(false);
                        footerText.setVisibility(View.VISIBLE);
                        footerText.setText("没有更多信息了");
                    }
                    else
                    {
                        footView.setClickable(true);
                        isClickable = true;
                        footerText.setVisibility(View.VISIBLE);
                        footerText.setText("加载完毕！点击加载更多！");
                    }
                    break;
                case LV_CONTENT_NULL:
                    // Empty, failed and exception results all hide the list and show the
                    // empty-state view; only the last two also open an error dialog.
                    dialogDismiss();
                    
                    lv_bills.setVisibility(View.GONE);

                    ll_null.setVisibility(View.VISIBLE);
                    break;
                case LV_CONTENT_FAIL:
                    dialogDismiss();
                    lv_bills.setVisibility(View.GONE);

                    ll_null.setVisibility(View.VISIBLE);
                    showErrorMsg(msg);
                    break;
                case LV_CONTENT_EXCEPTION:
                    dialogDismiss();
                    lv_bills.setVisibility(View.GONE);

                    ll_null.setVisibility(View.VISIBLE);
                    showErrorMsg(msg);
                    break;
                default:
                    dialogDismiss();
                    break;
            }
        }
    };

    /**
     * 发送错误信息对应消息
     */
    public void sendMsg(ComResult comResult, int TAG)
    {
        Message msg = handler.obtainMessage();
        // Only the service's message text is forwarded as msg.obj, which showErrorMsg later reads
        // as a String.
        String fail_msg = comResult.getMessage();
        msg.what = TAG;
        msg.obj = fail_msg;
        msg.sendToTarget();
    }

    /**
     * Variant for a fixed text when there is no ComResult.
     */
    public void sendMsg(String str_msg, int TAG)
    {
        Message msg = handler.obtainMessage();
        msg.what = TAG;
        msg.obj = str_msg;
        msg.sendToTarget();
    }

    /**
     * 显示错误信息
     */
    private void showErrorMsg(Message msg)
    {
        // The cast holds because FAIL and EXCEPTION messages come only from the sendMsg overloads,
        // and both store a String.
        String fail_msg = (String) msg.obj;

        openDialog("门禁查询", fail_msg, R.drawable.schoolcard_error);
    }
}
