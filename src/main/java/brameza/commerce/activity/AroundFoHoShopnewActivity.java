/*
 * Shows a paged list of nearby places of one type, loaded from a server through
 * FoHoShopService_newImpl. initData reads the type code and title from the launching Intent,
 * requests page 1 and builds a "load more" footer, and each tap on that footer asks for the next
 * page. ResponseGetFoHoShopsInfo runs each request on an AsyncTask with a dialog open. In
 * onPostExecute it either builds the adapter, on the first response, or appends to it, and drops
 * the footer once a page comes back shorter than pageSize. The fields pageIndex and isfirst carry
 * the paging state between these calls.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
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
import brameza.commerce.adapter.AroundFoodShopHotelAdapter;
import brameza.core.domain.ComResult;
import brameza.core.domain.FoHoShop;
import brameza.core.service.FoHoShopService_newImpl;

/**
 * 周边信息列表界面
 */
public class AroundFoHoShopnewActivity extends SuperActivity implements
        View.OnClickListener {

    private ImageView iv_title;// 标题栏小图标

    private ImageButton ib_back;// 返回按钮

    private TextView tv_title;// 标题栏文字

    private ImageButton ib_type;// 信息图标

    private LinearLayout ll_back;

    private ListView lv_foods_list;

    /**
     * Footer row under the list; tapping it requests the next page, and it stays attached only
     * while the last page returned was full.
     */
    RelativeLayout footView;// 列表点击更多部分布局

    private TextView footerText;
    private ProgressBar loading_pro_bar;

    /**
     * Created on the first successful response; later pages are appended to it with AddInfo.
     */
    private AroundFoodShopHotelAdapter listAdapter;

    private Intent in;// Intent对象

    /**
     * Type code sent with every page request, read from the Intent extra "Paras".
     */
    private String code;// 用于读取的参数

    private String HeadTitle;

    /**
     * Full-screen placeholder that the ListView shows as its empty view when nothing could be
     * loaded.
     */
    private View nullView;

    /**
     * Holds only the most recent page returned, not the whole list; each successful response
     * replaces it.
     */
    protected List<FoHoShop> fohoshop_list;

    private FoHoShopService_newImpl fohoshopser;

    protected boolean success = false;

    /**
     * Page last requested, starting at 1.
     */
    private int pageIndex = 1;

    /**
     * Items per page; a page with fewer items than this is taken as the last one.
     */
    private int pageSize = 10;

    /**
     * True until the first response arrives, whatever its outcome; it decides between building the
     * adapter and appending to it.
     */
    protected boolean isfirst = true;// 是否是第一次加载

   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for anything the
        // superclass does during creation.
        setContentView(R.layout.fohoshop_new);
        super.onCreate(savedInstanceState);
    }

    /**
     * Only looks up views; nullView has no parent yet and is attached to the window in initData.
     */
    @Override
    protected void setUpView() {
        // 未获得信息的空布局
        nullView = this.getLayoutInflater().inflate(R.layout.nullview, null);

        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        lv_foods_list = (ListView) findViewById(R.id.lv_fohoshop_list);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);// 去除小图标
        nullView.setVisibility(View.GONE);// 未获得信息的空布局不显示
        // The placeholder covers the whole window but starts hidden; once it is the list's empty
        // view, the ListView shows it only while the list has no adapter or no items.
        addContentView(nullView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adaptView();
        in = getIntent();
        // Without an Intent, fixed fallback values are used for the type code and the title.
        if (in != null) {
            code = in.getExtras().getString("Paras");// 获取传递过来的参数
            HeadTitle = in.getExtras().getString("HeadTitle");// 获取传递过来的标题
        } else {
            code = "erro";
            HeadTitle = "校园周边";
        }
        tv_title.setText(HeadTitle);

        
        // Built before the first request because the background task calls it.
        fohoshopser = new FoHoShopService_newImpl(this.GetServerUrl(),
                AroundFoHoShopnewActivity.this);
        // The first page is requested before the footer below is inflated. This works because
        // onPostExecute runs on the main thread only after initData has returned, so footView is
        // set by the time the result attaches it.
        ResponseGetFoHoShopsInfo(code, pageIndex, pageSize);// 从网络加载获取周边信息列表

        footView = (RelativeLayout) LayoutInflater.from(
                AroundFoHoShopnewActivity.this).inflate(
                R.layout.pulldown_footer, null);// 实例化上拉加载更多布局界面
        loading_pro_bar = (ProgressBar) footView
                .findViewById(R.id.pulldown_footer_loading);
        // The footer's spinner starts hidden, and nothing in this class shows it.
        loading_pro_bar.setVisibility(View.GONE);
        footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number is raised before the request and lowered again if it fails, so
                // a failed page is asked for again on the next tap.
                pageIndex++;
                ResponseGetFoHoShopsInfo(code, pageIndex, pageSize);// 加载

            }
        });

    }

    /**
     * 方法描述：适配 界面
     */
    private void adaptView() {
        adapterView(false);
    }

    /**
     * 方法描述：返回键重写
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键动作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen with the exit animation, and the event is still
            // passed on to the superclass.
            this.finish();
            overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Both header back controls close the screen without the exit animation that the back key
        // plays.
        switch (v.getId()) {
        case R.id.ll_header_back:
            this.finish();
            break;
        case R.id.ib_header_back:
            this.finish();
            break;
        }

    }

   

    /**
     * 方法描述：从网络读取周边信息
     * 
     * @param TypeCode
     *            :种类编号
     * @param pageIndex
     *            :页码
     * @param pageSize
     *            :每页条数
     */
    private void ResponseGetFoHoShopsInfo(final String TypeCode,
            final int pageIndex,final int pageSize) {
        // The parameters pageIndex and pageSize shadow the fields, so the task works with the
        // values passed in even if the field changes while it runs.
        new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected ComResult doInBackground(Void... arg0) {

                ComResult result = fohoshopser.getCampRounds(TypeCode, pageIndex,pageSize);

                return result;
            }

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                // Closes the dialog opened by showDialog(1) in onPreExecute, whatever the outcome.
                dialogDismiss();
                if (result.isSuccess()) {

                    Object obj = result.getObject();
                    if (obj != null) {

                        fohoshop_list = (List<FoHoShop>) obj;

                        if (isfirst) {
                            // On the first page the footer is added before setAdapter, the order
                            // older ListView versions require. If that page already has fewer than
                            // pageSize items, say 7 of 10, the footer is removed again because no
                            // further page exists.
                            lv_foods_list.addFooterView(footView);
                            listAdapter = new AroundFoodShopHotelAdapter(
                                    AroundFoHoShopnewActivity.this, fohoshop_list);
                            if (fohoshop_list.size()<pageSize) {
                            	lv_foods_list.removeFooterView(footView);
                            	
							}
                            lv_foods_list.setAdapter(listAdapter);
                        } else {
                        	// A short later page ends paging. For example, 4 items with pageSize
                        	// 10 removes the footer and shows a toast before the items are
                        	// appended.
                        	if (fohoshop_list.size()<pageSize) {
                            	lv_foods_list.removeFooterView(footView);
                            	Toast.makeText(AroundFoHoShopnewActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
                            	
							}
                            listAdapter.AddInfo(fohoshop_list);
                            
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                    	// A successful response with no result object is handled as an empty list:
                    	// the footer is dropped and the placeholder becomes the empty view.
                    	lv_foods_list.removeFooterView(footView);
                        lv_foods_list.setEmptyView(nullView);
                    }
                } else {
                    openDialog(HeadTitle, result.getMessage(),
                            R.drawable.schoolcard_error, null);
                    // The field is set from the captured page number minus one rather than
                    // decremented, so it ends on the last page that loaded.
                    AroundFoHoShopnewActivity.this.pageIndex = pageIndex - 1;
                    if (isfirst) {
                        // Only a failed first load leaves the list without an adapter, so only
                        // then is the placeholder made the empty view; later failures keep the
                        // loaded items on screen.
                        lv_foods_list.setEmptyView(nullView);
                    }
                }
                // Cleared after every outcome, including failure and an empty result, so all later
                // responses take the append path.
                isfirst = false;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog(1);
            }
        }.execute();
    }
}
