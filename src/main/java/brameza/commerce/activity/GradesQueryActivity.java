/*
 * Lists grades one page at a time. The title and a query parameter come from the launching Intent,
 * and showGrades fetches one page in the background through GradeService with the session token.
 * Each page that has data is appended to lists as its own inner list, and a new GradesQueryAdapter
 * is built over all pages so far. Once a page with data has arrived, a footer is added; tapping it
 * increments PAGEINDEX and fetches the next page. Empty pages and errors either disable the footer
 * or show nullView as the list's empty view. A login-required result clears the stored session
 * value, redirects and closes the screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import brameza.commerce.adapter.GradesQueryAdapter;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.VisibilityUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.Grades;
import brameza.core.service.GradeService;

/**
 * 成绩查询
 */
public class GradesQueryActivity extends SuperActivity implements View.OnClickListener {
    private ImageView iv_title;
    private ImageButton ib_back, ib_type;
    private TextView tv_title;
    private LinearLayout ll_back;

    private ListView lv_result;
    private ListView list_content;
    private RelativeLayout footView;// 定义在listview里的footview
    private ProgressBar loading_pro_bar;// 当点击footview的时候定义出现的
    private TextView footerText;// footview里显示的内容

    private GradeService gradeService;// 获取了GradeService类对象。
    private String headTitle;
    private int clickPosition = 0;
    private String typeCode = "";
    /**
     * Becomes true when the footer is first added, so later pages reuse that footer instead of
     * adding another one.
     */
    private Boolean ismorelist = false;
    /**
     * Holds one inner list per page with data, in load order. The whole structure goes to the
     * adapter each time it is rebuilt.
     */
    private List<List<Grades>> lists = new ArrayList<List<Grades>>();
    private View nullView;

    /**
     * Current page number, starting at 1. Only a footer tap advances it.
     */
    private int PAGEINDEX = 1;

    /**
     * True until showData first runs. It decides whether an empty result installs nullView or
     * disables the footer.
     */
    boolean isfirst = true;

    private String paras;

    private static List<Grades> list_grades = new ArrayList<Grades>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.schoolcard_gradesquery);
        super.onCreate(savedInstanceState);

    }

    protected void setUpView() {
        // nullView is inflated without a parent. initData later adds it over the whole content,
        // hidden, and the list shows it only after setEmptyView.
        nullView = this.getLayoutInflater().inflate(R.layout.nullview, null);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        list_content = (ListView) findViewById(R.id.lv_gradesquery_content);
    }

    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    protected void initData() {
        adaptView();
        nullView.setVisibility(View.GONE);
        this.addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        iv_title.setVisibility(LinearLayout.INVISIBLE);
        Intent in = getIntent();
        // This assumes the Intent has extras; with none, getExtras() returns null and this line
        // throws. Paras is read here and passed to Query.
        paras = in.getExtras().getString("Paras");
        headTitle = in.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);
        // 首次进入加载第一页成绩
        showGrades(PAGEINDEX);

    }

    private void adaptView() {
        super.adapterView(false);
    }

    /**
     * The parameter shadows the PAGEINDEX field. It is final so the anonymous task can capture it,
     * and the query uses this captured value.
     */
    private void showGrades(final int PAGEINDEX) {

        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected ComResult doInBackground(Void... params) {
                // The gradeService field is replaced with a new instance on every page load.
                gradeService = new GradeService(GetServerUrl(), GradesQueryActivity.this);
                // The first Query argument is the Paras extra.
                return gradeService.Query(paras, PAGEINDEX, GetToken());
            }

            @Override
            protected void onPostExecute(ComResult comResult) {
                super.onPostExecute(comResult);
                dialogDismiss();

                if (comResult.isSuccess()) {
                    Object obj = comResult.getObject();
                    if (obj != null) {
                        List<Grades> temp_list = (List<Grades>) obj;
                        showData(temp_list);
                    }
                    else {
                        // A success with no object means no more data. On the first load only the
                        // empty view is set; footView exists only after a page with data, which is
                        // why it is disabled only on later loads.
                        if (isfirst)
                            list_content.setEmptyView(nullView);

                        if (!isfirst) {
                            footView.setClickable(false);
                        }
                        if (footerText != null) {
                            footerText.setText("");
                        }
                        Toast.makeText(GradesQueryActivity.this, R.string.flush_success,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else if (comResult.IsNeedLogin()) {
                    myApplication.put("iPlanetDirectoryPro", "");
                    RedirectToActivity(true, AllApp.Subsidy.GetCode(), null);
                    GradesQueryActivity.this.finish();
                } else {
                    // isMore turns true once showData has run. From then on the error text goes
                    // into the footer instead of showing the empty view.
                    if (isMore) {
                        if (footView != null) {
                            footView.setClickable(false);
                            footerText.setText(comResult.getMessage());
                        }
                    } else {
                        list_content.setEmptyView(nullView);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                GradesQueryActivity.this.showDialog(1);
            }

        }.execute();
    }

    private boolean isMore;

    protected void showData(List<Grades> temp_list) {
        // Marks that at least one page has been processed, which routes later errors to the
        // footer.
        isMore = true;
        if (temp_list != null && temp_list.size() > 0) {
            lists.add(temp_list);
            if (ismorelist) {
                // The footer was disabled when it was tapped, so on later pages it is re-enabled
                // here and given its prompt text again.
                footView.setClickable(true);
                footerText.setText("加载更多");
            } else {
                ismorelist = true;
                addListFoot();
            }
            // The adapter is rebuilt over every page so far. For example, after page 2 loads,
            // lists holds two inner lists and the adapter gets PAGEINDEX 2.
            GradesQueryAdapter adapter = new GradesQueryAdapter(GradesQueryActivity.this, lists, PAGEINDEX);
            list_content.setAdapter(adapter);
            // Moves the list to row PAGEINDEX - 1, which is row 1 after page 2 loads.
            list_content.setSelection((PAGEINDEX - 1));
        } else {
            Toast.makeText(GradesQueryActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
        }

        // Cleared even when the page was empty, so any later empty result goes down the footer
        // branch.
        isfirst = false;
    }

    // 添加列表底部视图
    private void addListFoot() {
        footView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.pulldown_footer, null);
        loading_pro_bar = (ProgressBar) footView
                .findViewById(R.id.pulldown_footer_loading);// 进度条
        // The progress bar is hidden; only the footer text and the dialog signal loading.
        VisibilityUtil.setInvisibility(loading_pro_bar);
        footerText = (TextView) footView
                .findViewById(R.id.pulldown_footer_text);
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the footer before the request stops a second tap from starting another
                // load before this one returns; showData re-enables it when the page arrives.
                footView.setClickable(false);
                PAGEINDEX++;
                showGrades(PAGEINDEX);
                if (ismorelist) {
                    footerText.setText("正在加载");
                }
            }

        });
        // The footer is added before showData calls setAdapter, which older ListView versions
        // require.
        list_content.addFooterView(footView);
    }


    @Override
    public void onClick(View v) {
        // Both back controls close the activity.
        switch (v.getId()) {
            case R.id.ll_header_back:
                this.finish();
                break;
            case R.id.ib_header_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
