/*
 * Shows the alumni donation list in pages of pageSize records, fetched through the donation
 * service with the session token. initData reads the title from the Intent, builds the service and
 * a footer whose tap increments pageIndex and loads the next page, then loads the first page. The
 * first page with data creates GraduatePubAdapter; later pages are appended with AddMore. A short
 * page or an empty response removes the footer, which is the only trigger for more loads, so
 * loading stops. A failure on a later page steps pageIndex back, so the next tap asks for the same
 * page again.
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

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.GraduatePubAdapter;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IDonateService;
import brameza.core.domain.ComResult;
import brameza.core.domain.GraduatesPublic;
import brameza.core.service.DonateServiceImpl;

/***
 * 校友捐赠名单列表（GetDonList）
 */
public class GraduatePublicActivity extends SuperActivity implements View.OnClickListener {
    private ImageView iv_title;
    private ImageButton ib_back, ib_type;
    private TextView tv_title;
    private LinearLayout ll_back;
    private ListView lv_result;
    private RelativeLayout footView;
    protected List<GraduatesPublic> graduatesPublic;
    private IDonateService donateser;
    private String headTitle;
    private View nullView;
    //加载时的圆形进度
    ProgressBar loading_pro_bar;
    //加载时的文本
    private TextView footerText;
    //加载数据显示长度
    int pageSize = 10;
    //从第几页开始加载数据
    int pageIndex = 1;

    /**
     * Cleared by showData after the first page with data. It chooses between creating the adapter
     * and appending to it, and whether an empty result or an error shows nullView.
     */
    protected boolean isfirst = true;

    private GraduatePubAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.graduatepublic);
        super.onCreate(savedInstanceState);

    }

    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        nullView = this.getLayoutInflater().inflate(R.layout.nullview, null);
        lv_result = (ListView) findViewById(R.id.lv_result);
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
        headTitle = in.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);
        // 初始化DonateService捐赠接口实现类
        donateser = new DonateServiceImpl(this.GetServerUrl(), this);

        footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
        footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
        loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
        // The spinner stays hidden; the dialog shown in onPreExecute signals loading instead.
        loading_pro_bar.setVisibility(View.GONE);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageIndex is incremented before the request. If loading page 2 fails, it drops
                // back to 1, and the next tap asks for page 2 again.
                pageIndex++;
                ResponseOnClickGetGetDonList(GetToken(), pageIndex, pageSize);
            }
        });
        // 默认调用一次返回校友捐赠信息：
        ResponseOnClickGetGetDonList(GetToken(), pageIndex, pageSize);
    }

    // 得到捐赠名单列表：
    protected void ResponseOnClickGetGetDonList(final String getToken, final int index, final int size) {
        new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected ComResult doInBackground(Void... params) {

                // The page number and size are read from the pageIndex and pageSize fields when
                // the background work runs.
                return donateser.GetDonList(GetToken(), pageIndex, pageSize);
            }

            @Override
            protected void onPostExecute(ComResult comResult) {
                super.onPostExecute(comResult);
                dialogDismiss();
                if (comResult.isSuccess()) {
                    Object obj = comResult.getObject();
                    // 有数据的情况
                    if (obj != null) {
                        graduatesPublic = (List<GraduatesPublic>) obj;
                        showData(graduatesPublic);
                    }
                    // 没有记录的情况显示空白页面
                    else {
                        // On an empty result the first load gets the empty view, and every load
                        // removes the footer. Later loads also show the flush_success toast.
                        if (isfirst)
                            lv_result.setEmptyView(nullView);
                        lv_result.removeFooterView(footView);
                        if (!isfirst)
                            Toast.makeText(GraduatePublicActivity.this, R.string.flush_success,
                                    Toast.LENGTH_SHORT).show();
                    }

                } else if (comResult.IsNeedLogin()) {
                    // Clears the stored session value, redirects, and finishes so this screen is
                    // not returned to.
                    myApplication.put("iPlanetDirectoryPro", "");
                    RedirectToActivity(true, AllApp.Subsidy.GetCode(), null);
                    GraduatePublicActivity.this.finish();
                } else {
                    // On the first load an error shows the empty view. On a later load the page
                    // counter is stepped back, and the message is shown as a toast in both cases.
                    if (isfirst)
                        lv_result.setEmptyView(nullView);
                    else
                        pageIndex--;
                    Toast.makeText(GraduatePublicActivity.this, comResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                GraduatePublicActivity.this.showDialog(1);
            }

        }.execute();
    }

    // 显示捐赠信息列表
    protected void showData(List<GraduatesPublic> result) {
        if (isfirst) {
            // On the first page the footer is added before setAdapter and removed again if fewer
            // than pageSize rows arrived. For example, 7 rows with pageSize 10 leave the list with
            // no footer.
            lv_result.addFooterView(footView);
            listAdapter = new GraduatePubAdapter(GraduatePublicActivity.this, result);
            if (result.size() < pageSize) {
                lv_result.removeFooterView(footView);
            }
            lv_result.setAdapter(listAdapter);
        } else {
            // A short later page is the last one, so the footer is removed and a toast reports
            // that loading is finished.
            if (result.size() < pageSize) {
                lv_result.removeFooterView(footView);
                Toast.makeText(GraduatePublicActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
            }
            // AddMore appends to the existing adapter, and notifyDataSetChanged below refreshes
            // the list in both branches.
            listAdapter.AddMore(result);
        }
        isfirst = false;
        listAdapter.notifyDataSetChanged();
    }

    private void adaptView() {
        super.adapterView(false);
    }

    @Override
    public void onClick(View v) {
        // Both header back controls close the activity; other ids do nothing.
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
