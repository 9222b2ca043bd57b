/*
 * Runs an electricity-fee payment screen. On start, MyAsync fetches pay types, then the campuses
 * for each type, then the buildings for each campus, and keeps them in MyApplication's static
 * fields and maps. fillDataToPop reads those caches by the remembered positions to fill the
 * selector buttons and the static pay_* values. Popup lists from showPop report picks through
 * MyOnItemClick, which stores the positions and refills. Confirm validates the inputs, then
 * IsRoomAvailableAsync checks the room and, on success, starts PayAsync; isLoading blocks repeat
 * submits from the check until the final result.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.PowerFeeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.service.PowerFeeImpl;

/**
 * 缴电费页面
 */
public class PowerFareActivity extends SuperActivity implements View.OnClickListener {
    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_buildingnum1, tv_buildingnum2, tv_campus, tv_type, tv_title;
    private EditText et_buildingnum, et_roomnum, et_money, et_pwd;
    private ImageButton ib_type;
    private Button bt_campus, bt_buildingnum, bt_confirm, bt_type;
    private PowerFeeImpl powerFeeImpl;
    private List<LookUp> xiaoqu_list, build_list;
    /**
     * Passed to getBulid only on the no-campus path in MyAsync, where a value of 1 resets
     * GetBuild_count right after it is incremented.
     */
    private final int flag = 1;
    /**
     * Static, so the chosen type, campus and building indexes survive into later instances of this
     * activity, and reopening it restores the previous selection.
     */
    private static int type_clickPosition = 0, xiaoqu_clickPosition = 0, build_clickPosition = 0;
    private LinearLayout ll_back;
    private String room, pwd, amount;
    /**
     * Values sent to the room check and payment requests; fillDataToPop sets them, or payPowerFee
     * sets the building pair when there is no building list.
     */
    private static String pay_type, pay_xiaoqu, pay_xiaoquName, pay_build, pay_buildName;
    private final int LV_TYPE = 1;
    /**
     * Records which popup is open (1 type, 2 campus, 3 building) so MyOnItemClick knows which
     * selection a tapped row changes.
     */
    public static int LV_ID = -1;
    private String build_num;
    private PowerFeeAdapter powerFeeAdapter;
    private ListView lv_popup;
    /**
     * Set when the room check starts and cleared only when a request chain ends, so it spans both
     * the check and the payment.
     */
    private boolean isLoading = false;
    private PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist for any lookups made
        // during it.
        setContentView(R.layout.power);
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        bt_campus = (Button) findViewById(R.id.bt_power_campus);
        tv_campus = (TextView) findViewById(R.id.tv_power_campus);
        et_buildingnum = (EditText) findViewById(R.id.et_power_buildingnum);
        tv_buildingnum1 = (TextView) findViewById(R.id.tv_power_buildingnum1);
        bt_buildingnum = (Button) findViewById(R.id.bt_power_buildingnum);
        tv_buildingnum2 = (TextView) findViewById(R.id.tv_power_buildingnum2);
        et_roomnum = (EditText) findViewById(R.id.et_power_roomnum);
        et_money = (EditText) findViewById(R.id.et_power_money);
        et_pwd = (EditText) findViewById(R.id.et_power_password);
        bt_confirm = (Button) findViewById(R.id.bt_power_confirm);
        bt_type = (Button) findViewById(R.id.bt_power_type);
        tv_type = (TextView) findViewById(R.id.tv_power_type);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        bt_campus.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_buildingnum.setOnClickListener(this);
        bt_type.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("缴电费");
        adaptView();
        // 实例化缴电费接口实现类
        powerFeeImpl = new PowerFeeImpl(GetServerUrl(), this);
        // 开始启动异步任务去初始校区，类型，楼栋的基础信息
        new MyAsync(PowerFareActivity.this).execute("");
    }

    private void adaptView() {
        adapterView(false);
        AdaptViewUitl.AdaptDrawableImg(PowerFareActivity.this, R.drawable.arrow, 3, bt_type, 29, 46);
        AdaptViewUitl.AdaptDrawableImg(PowerFareActivity.this, R.drawable.arrow, 3, bt_campus, 29, 46);
        AdaptViewUitl.AdaptDrawableImg(PowerFareActivity.this, R.drawable.arrow, 3, bt_buildingnum, 29, 46);
        AdaptViewUitl.AdaptDrawableImg(PowerFareActivity.this, R.drawable.input_icon_1, 1, et_buildingnum, 54, 54);
        AdaptViewUitl.AdaptDrawableImg(PowerFareActivity.this, R.drawable.input_icon_2, 1, et_roomnum, 54, 54);
        AdaptViewUitl.AdaptDrawableImg(PowerFareActivity.this, R.drawable.input_icon_3, 1, et_money, 54, 54);
        AdaptViewUitl.AdaptDrawableImg(PowerFareActivity.this, R.drawable.input_icon_4, 1, et_pwd, 54, 56);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_back:
                // 点击左上角返回键直接退出当前页面，返回主界面
                finish();
                break;
            case R.id.ib_header_back:
                // 点击左上角返回键直接退出当前页面，返回主界面
                finish();
                break;
            case R.id.bt_power_type:// 点击出现弹出窗口，选择类型
                List<LookUp> list_type = MyApplication.payTypes;
                // Unlike the campus and building cases below, the type list is read straight from
                // the application cache with no null check.
                showPop(list_type, 1, type_clickPosition);
                break;
            case R.id.bt_power_campus:// 点击出现弹出窗口，选择校区
                // The campus and building popups open only after fillDataToPop has stored a list;
                // until then, taps do nothing.
                if (xiaoqu_list != null) {
                    List<LookUp> list_xiaoqu = xiaoqu_list;
                    showPop(list_xiaoqu, 2, xiaoqu_clickPosition);
                }
                break;
            case R.id.bt_power_buildingnum:// 点击出现弹出窗口，选择楼栋号
                if (build_list != null) {
                    List<LookUp> list_build = build_list;
                    showPop(list_build, 3, build_clickPosition);
                }
                break;
            case R.id.bt_power_confirm:// 异步调用接口查询是否存在所填写各项

                // While a room check or payment is in flight, a tap only shows a toast instead of
                // starting a second request chain.
                if (isLoading) {// 判断是否正在查询或交费，如果是

                    Toast.makeText(PowerFareActivity.this, "正在加载.", Toast.LENGTH_SHORT).show();
                } else {

                    // 交电费
                    payPowerFee();

                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示弹出窗口，实现类型，校区，楼栋号的选择，并且设置窗口宽高
     */
    public void showPop(List<LookUp> list, int id, int lvType) {

        LV_ID = id;
        View pop_view;
        pop_view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);

        lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);
        // 设置弹窗口的宽与屏幕同宽
        int windowsSize = getWindowManager().getDefaultDisplay().getWidth();

        pop = ShowPopupWindowUtil.getInstance().show(PowerFareActivity.this, bt_campus, pop_view, lv_popup, windowsSize,
                20);

        // The adapter receives the popup window as well as the data list; the click listener gets
        // the same list so it can rebuild the adapter after a pick.
        powerFeeAdapter = new PowerFeeAdapter(PowerFareActivity.this, list, lvType, pop);
        lv_popup.setAdapter(powerFeeAdapter);
        MyOnItemClick myOnItemClick = new MyOnItemClick(list);
        lv_popup.setOnItemClickListener(myOnItemClick);

    }

    /**
     * Fields are trimmed and checked in a fixed order: room, then amount, then password, then
     * building. Only the first failure is reported, and no request starts until all pass.
     */
    public void payPowerFee() {
        room = et_roomnum.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        amount = et_money.getText().toString().trim();
        build_num = et_buildingnum.getText().toString().trim();
        // 判断是否填写房间号
        if (StringUtil.isNullOrEmpty(room)) {
            openDialog("交电费", "请输入房间号.", R.drawable.schoolcard_error);
        } else if (StringUtil.isNullOrEmpty(amount) || amount.length() > 15

                || isNotPositiveAmount(amount)) {
            // 判断是否填写交费金额和交费金额是否大于0
            openDialog("交电费", "交费金额位数不能大于15位，交费金额不能为空或者负值.",
                    R.drawable.schoolcard_error);

        } else if (StringUtil.isNullOrEmpty(pwd)) {
            // 判断是否填写密码
            openDialog("交电费", "请输入密码.", R.drawable.schoolcard_error);
        } else {
            // pay_build is set by fillDataToPop when a building list exists; without one the
            // typed building number is used.
            if (build_list == null) {
                if (!StringUtil.isNullOrEmpty(build_num)) {
                    pay_build = build_num;
                    pay_buildName = "";
                } else {
                    openDialog("交电费", "请输入楼栋号.", R.drawable.schoolcard_error);
                    return;
                }
            }
            // 判断房间是否存在
            isRoomAvailable();
        }

    }

    /**
     * Returns true for text that is not a number, so unparsable input is rejected with the same
     * message as a zero or negative amount.
     */
    private boolean isNotPositiveAmount(String value) {
        try {
            return Double.parseDouble(value) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void isRoomAvailable() {
        new IsRoomAvailableAsync(PowerFareActivity.this).execute("");
    }

    /**
     * First step of payment. It asks the server whether the selected type, campus, building and
     * room exist, and starts PayAsync only when they do.
     */
    private class IsRoomAvailableAsync extends AsyncTask<String, Void, Void> {
        private final Context context;
        private ComResult isExist_comResult;

        public IsRoomAvailableAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog and flag are set here. On success they stay set through PayAsync,
            // which dismisses and clears them.
            isLoading = true;
            showDialog(1);
        }

        @Override
        protected Void doInBackground(String... params) {

            // Runs on a worker thread and reads the static selection fields and room as they were
            // when the task ran.
            isExist_comResult = powerFeeImpl.IsExist(pay_type, pay_xiaoqu, pay_build, room, GetToken());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // On failure, the chain stops here: the dialog closes, the server message is shown,
            // and confirm is enabled again.
            if (isExist_comResult.isSuccess() == false) {
                dialogDismiss();
                openDialog("交电费", isExist_comResult.getMessage(), R.drawable.schoolcard_error);

                isLoading = false;
            } else {

                new PayAsync(context).execute("");

            }
        }
    }

    private class PayAsync extends AsyncTask<String, Void, Void> {
        private final Context context;
        private ComResult doPay_comResult;

        public PayAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {

            // Sends the full selection, including the campus and building display names, with the
            // password and amount.
            doPay_comResult = powerFeeImpl.DoPay(pay_type, pwd, pay_xiaoqu, pay_xiaoquName, pay_build, pay_buildName,
                    room, amount, GetToken());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Always closes the dialog opened by IsRoomAvailableAsync and re-enables confirm,
            // whatever the result.
            dialogDismiss();
            isLoading = false;
            if (doPay_comResult.isSuccess() == true) {
                openDialog("交电费", doPay_comResult.getMessage(), R.drawable.schoolcard_right);
                // Only the amount and password are cleared on success; room and building stay, so
                // a second payment for the same room needs only those two fields refilled.
                et_money.setText("");// 清空交费金额
                et_pwd.setText("");// 清空密码
            } else {
                // message是错误原因
                openDialog("交电费", doPay_comResult.getMessage(), R.drawable.schoolcard_error);

            }
        }
    }

    /**
     * 从内存中获取类型并用返回的类型列表初始化内存中类型表，如果为空就返回空值并初始化内存中类型表
     */
    private List<LookUp> getPayType() {
        List<LookUp> list = null;

        // isGetType is set before the request and cleared again when it fails, so a failed fetch
        // is retried; later calls return the cached payTypes.
        if (MyApplication.isGetType == false) {

            MyApplication.isGetType = true;

            // Example: on a first start with isGetType false, the list is fetched and cached. If
            // the fetch fails, payTypes becomes null, MyAsync sees a null list, and the activity
            // exits.
            ComResult type_comResult = powerFeeImpl.GetPayTypeList();
            Object obj = type_comResult.getObject();
            if (type_comResult.isSuccess() && obj != null) {

                list = (List<LookUp>) obj;
                MyApplication.payTypes= list;
            } else {

                MyApplication.payTypes = null;
                MyApplication.isGetType = false;
            }
        } else {

            list = MyApplication.payTypes;
        }

        return list;

    }

    /**
     * 从内存中获取校区并送入内存
     *
     * @return 返回的校区列表读如内存中校区列表
     */
    private List<LookUp> getXiaoQu(String paytypecode, int count) {

        List<LookUp> list = null;

        if (MyApplication.GetXiaoqu_count <= count) {
            MyApplication.GetXiaoqu_count++;
            ComResult xiaoqu_comResult = powerFeeImpl.GetXiaoQu(paytypecode, GetToken());
            Object obj = xiaoqu_comResult.getObject();
            if (xiaoqu_comResult.isSuccess()) {
                if (obj != null) {
                    list = (List<LookUp>) obj;
                    MyApplication.xiaoqus = list;
                    MyApplication.putXiaoQu(paytypecode, list);
                } else {

                    // A successful reply with no campus object is stored as a one-entry
                    // placeholder list of two empty strings. fillDataToPop then takes the
                    // single-campus branch and hides the campus selector.
                    LookUp lookUp = new LookUp("", "");
                    list = new ArrayList<LookUp>();
                    list.add(lookUp);

                    MyApplication.putXiaoQu(paytypecode, list);

                }

            } else {

                // On failure the method returns null and writes nothing to map_xiaoqu for this
                // type in this call. MyAsync then takes its no-campus building path.
                MyApplication.xiaoqus = null;
            }
        } else {

            list = MyApplication.map_xiaoqu.get(paytypecode);
        }
        return list;
    }

    /**
     * 从内存中获取楼栋并送入内存
     *
     * @return 返回的楼栋列表读如内存中楼栋列表
     */
    private List<LookUp> getBulid(String paytypecode, String xiaoqu, int count_xiaoqu, int flag) {
        List<LookUp> list = null;

        if (MyApplication.GetBuild_count <= count_xiaoqu) {

            MyApplication.GetBuild_count++;
            if (1 == flag) {
                MyApplication.GetBuild_count = 0;
            }

            ComResult build_comResult = powerFeeImpl.GetBuild(paytypecode, xiaoqu, GetToken());
            Object object = build_comResult.getObject();

            if (build_comResult.isSuccess() && object != null) {

                list = (List<LookUp>) object;

                MyApplication.builds = list;
                // Cache key is the campus value followed by the type code. For example, campus "A"
                // and type "1" give "A1", and fillDataToPop builds the same key to read it back.
                MyApplication.putBuild(xiaoqu + paytypecode, list);
            } else {

                // A failed or empty reply stores nothing in map_build. fillDataToPop then finds no
                // list and shows the free-text building field.
                MyApplication.builds = null;
            }
        } else {

            if (flag == 0) {// flag为0时把count重置为0
                MyApplication.GetBuild_count = 0;
            }
            // Buildings are cached by campus value and pay type, so two pay types sharing a
            // campus value keep their own building lists.
            list = MyApplication.map_build.get(xiaoqu + paytypecode);
        }
        return list;
    }

    /**
     * 初始化数据
     */
    public void fillDataToPop(int type_position, int xiaoqu_position, int build_position) {

        if (MyApplication.payTypes == null || MyApplication.payTypes.size() <= 1) {// 如果只有一种缴费类型则没有下拉表即为空时不显示
            // 类型按钮为无
            bt_type.setVisibility(View.GONE);
            tv_type.setVisibility(View.GONE);
        } else {
            bt_type.setVisibility(View.VISIBLE);
        }

        // 初始化缴费类型
        bt_type.setText(MyApplication.payTypes.get(type_position).getName());
        String code = MyApplication.payTypes.get(type_position).getCode();
        pay_type = code;

        // 初始化校区
        List<LookUp> list_xiaoqu = MyApplication.map_xiaoqu.get(code);
        xiaoqu_list = list_xiaoqu;
        String str_xiaoquName = null;
        String str_xiaoqu = null;
        List<LookUp> list_build = null;
        String str_build = null;
        String str_value = null;

        if (list_xiaoqu != null) {

            if (!list_xiaoqu.isEmpty()) {
                // The campus position is used as given. Callers pass 0 or a stored index for the
                // same type.
                str_xiaoquName = list_xiaoqu.get(xiaoqu_position).getName();
                str_xiaoqu = list_xiaoqu.get(xiaoqu_position).getValue();

                // 查询楼栋
                list_build = MyApplication.map_build.get(str_xiaoqu + code);
            }

            // 初始化校区与校区显示
            if (list_xiaoqu.size() > 1) {

                bt_campus.setVisibility(View.VISIBLE);
                bt_campus.setText(str_xiaoquName);
                pay_xiaoqu = str_xiaoqu;
                pay_xiaoquName = str_xiaoquName;

            } else if (list_xiaoqu.size() == 1) {// 如果只有一个校区，不显示校区按钮
                bt_campus.setVisibility(View.GONE);
                tv_campus.setVisibility(View.GONE);
                pay_xiaoqu = str_xiaoqu;
                pay_xiaoquName = str_xiaoquName;
            } else {// 否则设置为空
                bt_campus.setVisibility(View.GONE);
                tv_campus.setVisibility(View.GONE);
                // Reached only for an empty campus list; buildings are then looked up under the
                // pay type alone, the key the no-campus path in MyAsync stores under.
                list_build = MyApplication.map_build.get(code);
                pay_xiaoqu = "";
                pay_xiaoquName = "";
            }
        }
        // An empty building list is treated like a missing one, so the user types the building
        // number instead of choosing from an empty popup.
        if (list_build != null && list_build.isEmpty()) {
            list_build = null;
        }
        // Clamps a stale index. For example, if building 5 was remembered but the newly chosen
        // campus has 3 buildings, the first building is used and the static index is reset too.
        if (list_build != null && build_position >= list_build.size()) {
            build_position = 0;
            build_clickPosition = 0;
        }
        build_list = list_build;
        // 初始化楼栋号与楼栋号显示
        if (list_build != null) {
            str_build = list_build.get(build_position).getName();
            str_value = list_build.get(build_position).getValue();

            bt_buildingnum.setText(str_build);
            // Here both the display name and the value come from the list, unlike the typed path
            // in payPowerFee, which sends an empty name.
            pay_buildName = str_build;
            pay_build = str_value;
            if (list_build.size() >= 1) {

                bt_buildingnum.setVisibility(View.VISIBLE);
                et_buildingnum.setVisibility(View.GONE);
                tv_buildingnum1.setVisibility(View.GONE);
            } else {

                bt_buildingnum.setVisibility(View.GONE);
                tv_buildingnum2.setVisibility(View.GONE);
                et_buildingnum.setVisibility(View.VISIBLE);
            }

        } else {

            // No building list: the free-text building field is shown and payPowerFee takes the
            // typed value.
            bt_buildingnum.setVisibility(View.GONE);
            tv_buildingnum2.setVisibility(View.GONE);
            et_buildingnum.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Activity查询加载类
     */
    private class MyAsync extends AsyncTask<String, Void, Void> {
        private final Context context;
        private List<LookUp> type_list;

        public MyAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            showDialog(1);
        }

        @Override
        protected Void doInBackground(String... params) {
            // If the type list cannot be fetched, the loop is skipped and onPostExecute closes the
            // activity.
            type_list = getPayType();
            if (type_list != null) {

                int count_type = type_list.size();
                for (int i = 0; i < count_type; i++) {
                    String type_code = type_list.get(i).getCode();

                    // This local variable hides the field of the same name; the field is set only
                    // in fillDataToPop.
                    List<LookUp> xiaoqu_list = getXiaoQu(type_code, count_type);
                    if (xiaoqu_list != null) {

                        int count_xiaoqu = xiaoqu_list.size();
                        for (int j = 0; j < count_xiaoqu; j++) {

                            String xiaoqu_value = xiaoqu_list.get(j).getValue();
                            getBulid(type_code, xiaoqu_value, count_xiaoqu, -1);
                            // Resetting the counter after each campus makes getBulid's check pass
                            // again, so the next campus is fetched rather than read from the
                            // cache.
                            MyApplication.GetBuild_count = 0;
                        }
                    } else {

                        // 当找不到校区列表的时候，匹配无校区的楼栋号，而不会匹配有校区的楼栋号
                        getBulid(type_code, "", 0, flag);
                    }
                    // Resetting the campus counter per type keeps getXiaoQu fetching for the next
                    // type instead of reading the cache.
                    MyApplication.GetXiaoqu_count = 0;

                }
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialogDismiss();
            if (type_list == null) {
                exit();// 强制直接返回
            } else {
                // Uses the static positions, so a returning user sees the last type, campus and
                // building chosen.
                fillDataToPop(type_clickPosition, xiaoqu_clickPosition, build_clickPosition);
            }
        }
    }

    private class MyOnItemClick implements AdapterView.OnItemClickListener {
        private final List<LookUp> list;

        private MyOnItemClick(List<LookUp> list) {
            super();
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // LV_ID was set by showPop when this popup opened, so it tells which selector the
            // tapped row belongs to.
            long l = LV_ID;
            // The chosen label is read from the row's name view, not from the list entry at the
            // tapped position.
            TextView tv_name = (TextView) view.findViewById(R.id.tv_searchtype_typename);
            String info = tv_name.getText().toString().trim();

            if (l == 1) {

                bt_type.setText(info);
                // Picking a different type resets the campus and building indexes, and a different
                // campus resets the building index. For example, changing the type from 0 to 2
                // calls fillDataToPop(2, 0, 0).
                if (type_clickPosition != position) {
                    xiaoqu_clickPosition = 0;
                    build_clickPosition = 0;
                }
                type_clickPosition = position;
                fillDataToPop(position, 0, 0);

            } else if (l == 2) {

                bt_campus.setText(info);

                if (xiaoqu_clickPosition != position) {
                    build_clickPosition = 0;
                }
                xiaoqu_clickPosition = position;
                fillDataToPop(type_clickPosition, position, 0);
            } else if (l == 3) {

                bt_buildingnum.setText(info);
                build_clickPosition = position;
                fillDataToPop(type_clickPosition, xiaoqu_clickPosition, position);
            }

            // The adapter is rebuilt with the tapped position before the popup closes.
            powerFeeAdapter = new PowerFeeAdapter(PowerFareActivity.this, list, position, pop);
            lv_popup.setAdapter(powerFeeAdapter);
            pop.dismiss();

        }

    }

}
