/*
 * Drives an attendance query form: it loads the departments the user may see, then the members of
 * a department, and lets the user pick a department, a person and a date range before opening
 * AttendQueryDetailActivity with the chosen codes. Network calls run in AsyncTasks through
 * AttendServiceImpl, and each one shows dialog 1 first and dismisses it afterwards. GetAllDepts
 * fills depts and chains into GetMember for the first department, whose first run sets the default
 * selections. Member lists are cached in usermap by department code. The popup list, the picked
 * positions and the code TextViews are shared state read by showPop, onItemClick and onClick.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brameza.commerce.R;
import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.adapter.PartmentAdapter;
import brameza.commerce.utils.AllApp;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.DeptAndUser;
import brameza.core.service.AttendServiceImpl;

/**
 * 考勤查询主界面
 */
public class AttendQueryActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private ImageView im_partment;//部门选择框
    private ImageView im_per_name;//姓名选择框
    private ImageView im_start_time;//开始日期选择框
    private ImageView im_end_time;//结束日期选择框
    private LinearLayout ll_back;
    private TextView tv_partment;//部门选择
    private TextView tv_pername;//姓名选择
    private TextView tv_pername_code;//姓名code
    private TextView tv_partment_code;//部门code
    private TextView start_time;//开始时间
    private TextView end_time;//结束时间
    private Button attend_confirm;//确定
    private LinearLayout ll_partmentselect;
    private LinearLayout ll_pernameselect;

    /**
     * Replaced by each showPop call. onItemClick dismisses the latest one, and GetMember hands it
     * to a rebuilt adapter.
     */
    private PopupWindow pop;

    /**
     * List inside the latest popup. GetMember and onItemClick reset its adapter so the highlighted
     * row follows a new choice.
     */
    private ListView lv_popup;

    private PartmentAdapter PartmentAdapter;

    /**
     * Static, so one value is shared by every instance of this activity. showPop sets it from
     * PTClickPosition or PNClickPosition before each popup opens.
     */
    private static int clickPosition = 0;

    /**
     * Type tags handed to PartmentAdapter. onItemClick compares a row's tv_serch_type text with
     * them to tell a department pick from a person pick.
     */
    private String PARTMENT = "partment";
    private String PERNAME = "pername";
    /**
     * Rows last picked in the department and person popups, passed to PartmentAdapter as the
     * highlighted position. PNClickPosition goes back to 0 when a newly chosen department's list
     * starts with the all-people entry.
     */
    private int PTClickPosition = 0;
    private int PNClickPosition = 0;
    /**
     * True until the first GetMember result arrives. That first result sets the default selections
     * instead of being handled as a user pick.
     */
    private boolean isFirst = true;


    private List<DeptAndUser> depts;//部门数据
    /**
     * Cache of member lists keyed by department code. An entry exists only after a successful
     * fetch, so a failed fetch is tried again the next time that department is chosen.
     */
    private Map<String, List<DeptAndUser>> usermap;//人

    private String begin_Date;
    private String end_Date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.attendquery);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        ll_partmentselect = (LinearLayout) findViewById(R.id.ll_partment_select);
        ll_pernameselect = (LinearLayout) findViewById(R.id.ll_pername_select);

        im_partment = (ImageView) findViewById(R.id.im_partment);
        im_per_name = (ImageView) findViewById(R.id.im_per_name);
        im_start_time = (ImageView) findViewById(R.id.im_start_time);
        im_end_time = (ImageView) findViewById(R.id.im_end_time);

        tv_partment = (TextView) findViewById(R.id.tv_partment);
        tv_pername = (TextView) findViewById(R.id.tv_pername);
        tv_pername_code = (TextView) findViewById(R.id.tv_pername_code);
        tv_partment_code = (TextView) findViewById(R.id.tv_partment_code);
        start_time = (TextView) findViewById(R.id.tv_start_time);
        end_time = (TextView) findViewById(R.id.tv_end_time);
        attend_confirm = (Button) findViewById(R.id.bt_attend_confirm);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        attend_confirm.setOnClickListener(this);
        ll_partmentselect.setOnClickListener(this);
        ll_pernameselect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("考勤查询");

        usermap = new HashMap<String, List<DeptAndUser>>();

        // Starts the background load, and the steps below run without waiting for it.
        GetAllDepts();

        // The default range comes from DateHelper.getDate with offsets -7 and 0. The confirm
        // handler later parses both fields as yyyy-MM-dd.
        begin_Date = DateHelper.getDate(-7);
        end_Date = DateHelper.getDate(0);

        start_time.setText(begin_Date);
        end_time.setText(end_Date);

        adaptView();

    }

    /**
     * 获取所有部门
     */
    private void GetAllDepts() {

        // onPreExecute shows the loading dialog, doInBackground fetches departments with the
        // stored token, and onPostExecute, on the UI thread, picks one of three outcomes.
        new AsyncTask<Void, Void, ComResult>() {


            @Override
            protected void onPostExecute(ComResult result) {
                dialogDismiss();
                if (result.isSuccess()) {
                    Object obj = result.getObject();
                    if (obj != null) {
                        // The first department's members are loaded only when the list has at
                        // least one department.
                        depts = (List<DeptAndUser>) obj;
                        //获取第一个子部的所有成员
                        if (!depts.isEmpty())
                            GetMember(depts.get(0).getName(), depts.get(0).getCode(), 0, null);
                    }
                    else {
                        // A successful call that returns no object is treated as lacking
                        // permission: the controls are disabled and an explanatory dialog is
                        // shown.
                        NoPermission();
                        openDialog("考勤查询", "抱歉，您的权限不足,无法查看！", R.drawable.schoolcard_error, null);
                    }
                } else if (result.IsNeedLogin()) {
                    // When the service asks for a new login, the stored iPlanetDirectoryPro value
                    // is blanked, RedirectToActivity is called with this feature's code, and this
                    // screen closes.
                    myApplication.put("iPlanetDirectoryPro", "");
                    RedirectToActivity(true, AllApp.AttendQuery.GetCode(), null);
                    finish();
                } else {
                    // Any other failure shows the service's message and disables the form the same
                    // way as missing permission.
                    openDialog("考勤查询", result.getMessage(), R.drawable.schoolcard_error, null);
                    NoPermission();
                }
                super.onPostExecute(result);
            }

            /**
             * 无权限
             */
            private void NoPermission() {
                // Runs after setListener has attached the listeners. setOnClickListener makes a
                // view clickable again, so these calls only take effect because they come after
                // it.
                start_time.setClickable(false);
                end_time.setClickable(false);
                attend_confirm.setClickable(false);
                ll_partmentselect.setClickable(false);
                ll_pernameselect.setClickable(false);
            }

            @SuppressWarnings("deprecation")
            @Override
            protected void onPreExecute() {
                showDialog(1);
                super.onPreExecute();
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                // A new service object is built for each call, using the current server URL and
                // token.
                AttendServiceImpl attendser = new AttendServiceImpl(GetServerUrl(), AttendQueryActivity.this);
                return attendser.GetDepts(GetToken());
            }
        }.execute();
    }

    /**
     * 获取部门下的所有成员
     */
    private void GetMember(final String deptName, final String code, final int position, final String partment) {

        new AsyncTask<Void, Void, Void>() {
            private List<DeptAndUser> users;

            @Override
            protected Void doInBackground(Void... params) {
                // A cached department skips the network, and onPostExecute still runs and reads
                // the cache.
                if (!usermap.containsKey(code)) {
                    AttendServiceImpl attendser = new AttendServiceImpl(GetServerUrl(), AttendQueryActivity.this);
                    ComResult comResult = attendser.GetUsers(GetToken(), code);

                    if (comResult.isSuccess()) {
                        Object obj = comResult.getObject();
                        if (obj != null) {
                            users = new ArrayList<DeptAndUser>();
                            DeptAndUser deptuser = new DeptAndUser();
                            deptuser.setName("所有人员");
                            deptuser.setCode("");
                            List<DeptAndUser> tempUsers = (List<DeptAndUser>) obj;
                            // The all-people entry, with an empty code, goes first except when
                            // there is exactly one department with exactly one member. For
                            // example, one department with one member gives [member], while three
                            // departments with one member give [all-people, member].
                            if (!(depts.size() == 1 && tempUsers.size() == 1)) {
                                users.add(deptuser);
                            }
                            users.addAll(tempUsers);
                            usermap.put(code, users);
                        } else {
                            openDialog("考勤查询", comResult.getMessage(), R.drawable.schoolcard_error, null);
                        }

                    } else {
                        openDialog("考勤查询", comResult.getMessage(), R.drawable.schoolcard_error, null);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                dialogDismiss();

                // First run: fills the department and person fields as defaults.
                if (isFirst == true) {
                    isFirst = false;
                    tv_partment.setText(deptName);
                    tv_partment_code.setText(code);
                    // With more than one entry, the default is "所有人员" with an empty code.
                    // Otherwise the only entry is taken. If the fetch failed and nothing was
                    // cached, the person fields are left as they are.
                    if (usermap != null && usermap.get(code) != null && usermap.get(code).size() > 1) {
                        tv_pername.setText("所有人员");
                        tv_pername_code.setText("");
                    } else if (usermap != null && usermap.get(code) != null) {
                        tv_pername.setText(usermap.get(code).get(0).getName());
                        tv_pername_code.setText(usermap.get(code).get(0).getCode());
                    }
                } else {
                    // Later runs come from a department pick. They record the row, show the chosen
                    // department and rebuild the department adapter so its highlight moves to that
                    // row.
                    PTClickPosition = position;
                    tv_partment.setText(partment);
                    tv_partment_code.setText(code);
                    PartmentAdapter = new PartmentAdapter(AttendQueryActivity.this, depts, PARTMENT, PTClickPosition, pop);
                    lv_popup.setAdapter(PartmentAdapter);
                    List<DeptAndUser> list = usermap.get(code);
                    // A newly chosen department whose list has more than one entry resets the
                    // person choice to all-people. With one entry, or with no cached list, the
                    // person fields are left unchanged.
                    if (list != null && list.size() > 1) {
                        PNClickPosition = 0;
                        tv_pername.setText("所有人员");
                        tv_pername_code.setText("");
                    }
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            protected void onPreExecute() {
                showDialog(1);
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * 弹出框显示部门或人员选择
     *
     * @param list
     */
    public void showPop(List<DeptAndUser> list, String type) {
        //初始化点击位置,防止不同分的点击位置记录出错
        if (list != null) {
            // Restores the saved highlight for this list type before the adapter is built, so each
            // popup marks its own last pick.
            if (type.equals(PARTMENT))
                clickPosition = PTClickPosition;
            else
                clickPosition = PNClickPosition;
            View pop_view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
            lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
            // The screen width from the deprecated Display.getWidth is passed to
            // ShowPopupWindowUtil along with the popup view and its list.
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            pop = ShowPopupWindowUtil.getInstance().show(this, lv_popup, pop_view, lv_popup, screenWidth, 20);
            PartmentAdapter = new PartmentAdapter(AttendQueryActivity.this, list, type, clickPosition, pop);
            lv_popup.setAdapter(PartmentAdapter);
            // This activity handles row clicks for both popup types in onItemClick.
            lv_popup.setOnItemClickListener(this);
        } else {
            openDialog("考勤查询", "暂无可查询的项目！", R.drawable.schoolcard_error, null);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The popup is closed first, whatever the row type.
        pop.dismiss();
        // Each row carries its type tag, display name and code in three TextViews, and these drive
        // the choice below.
        TextView type_name = (TextView) view.findViewById(R.id.tv_serch_type);
        TextView partment_sle = (TextView) view.findViewById(R.id.tv_partment_serch);
        TextView partment_code = (TextView) view.findViewById(R.id.tv_perp_code);
        final String partment = partment_sle.getText().toString().trim();
        String type = type_name.getText().toString();

        // A department row triggers GetMember, which updates the fields when its load finishes.
        // The row position is passed along so the highlight can follow it.
        if (type_name.getText().equals(PARTMENT) && depts != null && depts.size() > 0)
            GetMember(partment_sle.getText().toString(), partment_code.getText().toString(), position, partment);
        else if (type_name.getText().equals(PERNAME) && usermap.get(tv_partment_code.getText()) != null) {
            try {
                PNClickPosition = position;
                tv_pername.setText(partment);
                tv_pername_code.setText(partment_code.getText().toString());
                PartmentAdapter = new PartmentAdapter(AttendQueryActivity.this, usermap.get(tv_partment_code.getText()), PERNAME, PNClickPosition, pop);
                lv_popup.setAdapter(PartmentAdapter);
            } catch (Exception e) {
                e.printStackTrace();
                openDialog("考勤查询", "您的网不给力，请稍后再试", R.drawable.schoolcard_error, null);
            }

        } else
            openDialog("考勤查询", "暂无可查询的项目！", R.drawable.schoolcard_error, null);
    }

    private void adaptView() {
        adapterView(false);
        // The four selector icons all get the same AdaptSmallView call, with the same values and
        // parent type.
        AdaptViewUitl.AdaptSmallView(this, im_start_time, 22f, 36f, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, im_end_time, 22f, 36f, "LinearLayout");

        AdaptViewUitl.AdaptSmallView(this, im_partment, 22f, 36f, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, im_per_name, 22f, 36f, "LinearLayout");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_partment_select://部门
                showPop(depts, PARTMENT);
                break;
            case R.id.ll_pername_select://员工姓名
                // The person popup uses the cached list for the department code now shown. With no
                // cache entry, showPop gets null and shows the nothing-to-query dialog.
                showPop(usermap.get(tv_partment_code.getText()), PERNAME);
                break;
            case R.id.tv_start_time://开始时间
                // A new DateControl is made on each tap and writes the picked date into the tapped
                // TextView.
                DateControl date = new DateControl(AttendQueryActivity.this);
                date.selectDate(start_time);
                break;
            case R.id.tv_end_time://结束时间
                DateControl date2 = new DateControl(AttendQueryActivity.this);
                date2.selectDate(end_time);
                break;
            case R.id.bt_attend_confirm://确定
                // Both date fields are parsed as yyyy-MM-dd. Because after() is strict, equal
                // dates pass, while a start date one day later than the end date shows the error
                // dialog.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                try {
                    Date sd = sdf.parse(start_time.getText().toString());
                    Date ed = sdf.parse(end_time.getText().toString());
                    if (sd.after(ed)) {
                        openDialog("考勤查询", "日期选择不对，起始日期不能大于结束日期！", R.drawable.schoolcard_error, null);
                    } else {
                        Intent intent = new Intent();
                        // The fields' CharSequence values go out as extras. An empty pername_code
                        // is what the all-people entry sets.
                        intent.putExtra("start_time", start_time.getText());
                        intent.putExtra("end_time", end_time.getText());
                        intent.putExtra("partment_code", tv_partment_code.getText());
                        intent.putExtra("pername_code", tv_pername_code.getText());
                        intent.setClass(AttendQueryActivity.this, AttendQueryDetailActivity.class);
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_header_back://后退
                finish();
                break;
            case R.id.ib_header_back://后退
                finish();
                break;
        }
    }
}
