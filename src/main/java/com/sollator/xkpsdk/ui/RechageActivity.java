/*
 * Runs the wallet recharge screen. It shows the cash and gift balances from the stored user
 * record, loads recharge amounts from the server into a grid with an extra typed-amount entry, and
 * previews the gift for the chosen amount. Pressing recharge settles the amount and asks the
 * server for the allowed pay ways, which appear in a bottom popup. Picking one starts a Wechat
 * payment request, an Alipay task or a mini program launch. rechargeBtn is disabled while an
 * attempt is being set up and re-enabled when it fails, is cancelled or reaches the pay-way popup.
 * Payment results come back through mHandler or EventBus strings and trigger a new account-info
 * request.
 */
package com.sollator.xkpsdk.ui;

import app.base.core.adapter.PackageGridAdapter;
import app.core.common.util.DialogFactory;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;
import sdk.core.lib.dialog.AnimationType;
import sdk.core.lib.dialog.MessageDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.PackageData;
import com.sollator.xkpsdk.databean.PayResult;
import com.sollator.xkpsdk.databean.PayType;
import com.sollator.xkpsdk.databean.Recghangebean;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.databean.WXPayInfo;
import com.sollator.xkpsdk.response.PublicAliPayInfoData;
import com.sollator.xkpsdk.response.PublicGivenMoneyData;
import com.sollator.xkpsdk.widget.MyGridView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechageActivity extends BaseActivity {

    public TextView cashAccountTxt, giveAccountTxt, packageItemTips; // 现金帐户、赠送帐户、套餐show
    public MyGridView packageGrid; // 套餐gridview
    public Button rechargeBtn; // 充值按钮
    public PackageGridAdapter packageAdapter; // 套餐适配器
    /**
     * Holds the server amounts followed by one sentinel entry with package_id -1 for a typed
     * amount. The adapter is built on this same list. reloadPackages clears it before loadPackages
     * appends.
     */
    public ArrayList<PackageData> packageList = new ArrayList<PackageData>(); // 套餐列表
    public MessageDialog loadingDialog;
    /**
     * Amount used by the pay flows. It is set from the selected package or from an accepted typed
     * amount, and read by the Wechat, Alipay and mini program branches of the pay popup.
     */
    public String rechargeAmount;// 充值金额
    public CustomPopWindow payPopWindow;// 支付方式弹层

    /**
     * 操作完成返回的码
     */
    public String wxCode;
    /**
     * Replaced on each Wechat pay or mini program launch. The order-reply callback reads this
     * field from the OkHttp thread, so it uses whichever instance is current when the reply
     * arrives.
     */
    public IWXAPI wxApi;


    /**
     * 支付宝回调
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 支付宝回调
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        // The Handler was built with the Looper current when the activity was constructed, which
        // is the main thread. This lets the Alipay worker thread hand its result here and have
        // views changed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Re-enabled before the status is read, so every Alipay outcome, success or
                    // not, frees the button.
                    rechargeBtn.setEnabled(true);
                    PayResult payResult = (PayResult) msg.obj;

                    String resultInfo = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {

                        // Only status 9000 requests account info again; handling that reply is
                        // what replaces userInfo and refreshes the balances shown.
                        Common.showToast(RechageActivity.this, R.string.zhifubao_pay_seccess, Gravity.BOTTOM);
                        // 刷新账户金额
                        fetchAccountInfo(userInfo);
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        // 8000 only shows a centred toast and leaves the balances alone. Any other
                        // status, including a null one, falls through to the failure toast.
                        Common.showToast(RechageActivity.this, R.string.zhifubao_pay_process,
                                Gravity.CENTER);
                    } else {
                        Common.showToast(RechageActivity.this, R.string.zhifubao_pay_failed,
                                Gravity.CENTER);

                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Receives every String posted on the default EventBus between register in onCreate and
     * unregister in onDestroy. Other strings, such as the balance-change string posted by
     * AccountInfoRunnable, are ignored. With no thread mode set, this runs on the posting thread.
     */
    @Subscribe
    public void msgEvent(String message) {
        if (message.equals("wx_pay_success")) {
            fetchAccountInfo(userInfo);
        } else if (message.equals("re_finish")) {
            // Also reached at once when this activity itself posts "re_finish" from the back key
            // or the top-bar back button, which is how those paths close this screen.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color),
                0);
        // initViews must come first: it loads prefs and userInfo and binds the text views and grid
        // that refreshBalances and reloadPackages use.
        initViews();
        refreshBalances();
        reloadPackages();

        EventBus.getDefault().register(this);

        // Only the exact extra "re_finish" is kept in wxCode. Any other value leaves wxCode null,
        // so back navigation just finishes and the finish dialog is not shown.
        if (getIntent().getStringExtra("wx_code") != null) {
            if (getIntent().getStringExtra("wx_code").equals("re_finish")) {
                wxCode = getIntent().getStringExtra("wx_code");
                showFinishDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering strings to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When wxCode is "re_finish", back posts "re_finish" (which msgEvent turns into finish()),
        // opens MainUserActivity and returns false without calling super.onKeyDown. Otherwise the
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wxCode != null) {
                if (wxCode.equals("re_finish")) {
                    EventBus.getDefault().post("re_finish");
                    startMainUserActivity();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds views and wires the grid and recharge listeners. The recharge button starts disabled
     * and is first enabled once loadPackages has filled the grid.
     */
    public final void initViews() {
        initTopBar("充值");
        // prefs, userInfo, alertDialog, httpClient, backButton and logoutButton are inherited
        // fields. The userInfo decoded here supplies the PrjID, TelPhone, AccID and loginCode that
        // every request in this class sends.
        prefs = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        cashAccountTxt = (TextView) findViewById(R.id.cash_account_txt);
        giveAccountTxt = (TextView) findViewById(R.id.give_account_txt);
        packageGrid = (MyGridView) findViewById(R.id.package_grid);
        packageItemTips = (TextView) findViewById(R.id.package_item_tips);
        rechargeBtn = (Button) findViewById(R.id.recharge_btn);
        rechargeBtn.setEnabled(false);
        packageGrid = (MyGridView) findViewById(R.id.package_grid);

        packageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // packageAdapter is null until the first package reply arrives, so taps before
                // then are ignored.
                if (packageAdapter != null) {
                    PackageData selectObj = (PackageData) packageAdapter.getItem(position);
                    packageAdapter.setSelected(selectObj, true);
                    // The -1 sentinel has no fixed amount, so its gift preview waits until
                    // showAccountDialog accepts a typed amount.
                    if (selectObj.package_id != -1) {
                        fetchGivenMoney(selectObj.package_account);
                    }
                }
            }
        });

        rechargeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断是否绑定了帐户
                if (Common.isBindAccount(prefs)) {
                    // Disabled at once so a second tap cannot start a parallel attempt; each early
                    // return in this listener turns it back on.
                    rechargeBtn.setEnabled(false);
                    ArrayList<PackageData> selectedList = new ArrayList<PackageData>();
                    if (packageAdapter.getSelectedMap() == null) {
                        rechargeBtn.setEnabled(true);
                        return;
                    }

                    // Collects the entries marked true. Only the first one collected is used, so
                    // if several were marked, the iteration order of the adapter's map decides
                    // which.
                    for (Map.Entry<PackageData, Boolean> entry : packageAdapter
                            .getSelectedMap().entrySet()) {
                        if (entry.getValue()) {
                            selectedList.add(entry.getKey());
                        }
                    }
                    if (selectedList.size() == 0) {
                        Common.showToast(RechageActivity.this, R.string.no_select_package,
                                Gravity.CENTER);
                        rechargeBtn.setEnabled(true);
                        return;
                    }

                    PackageData selectedObj = selectedList.get(0);
                    if (selectedObj == null) {
                        Common.showToast(RechageActivity.this, R.string.no_select_package,
                                Gravity.CENTER);
                        rechargeBtn.setEnabled(true);
                        return;
                    }
                    // package_id -1 is the sentinel that loadPackages appends. It opens the amount
                    // dialog, which sets rechargeAmount itself.
                    if (selectedObj.package_id == -1) { // "其他金额"

                        showAccountDialog();
                    } else { // 选择套餐金额

                        // Example: a package with package_account "100" sets rechargeAmount to
                        // "100" before loadPayWays asks the server which pay ways are allowed.
                        rechargeAmount = selectedObj.package_account;
                        // 走充值流程
                        loadPayWays();
                    }
                } else { // 帐户没有绑定
                    // 提示用户是否去绑定帐户
                    showBindDialog();
                }

            }
        });

    }

    /**
     * Binds the inherited backButton and logoutButton and sets the title. Back mirrors onKeyDown:
     * it goes to MainUserActivity through the "re_finish" post when wxCode is "re_finish", and
     * otherwise just finishes.
     */
    public final void initTopBar(String titleText) {
        backButton = (LinearLayout) findViewById(R.id.top_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wxCode != null && wxCode.equals("re_finish")) {
                    EventBus.getDefault().post("re_finish");
                    startMainUserActivity();
                } else {
                    finish();
                }


            }
        });
        TextView titleTextView = (TextView) findViewById(R.id.menu_title);
        titleTextView.setText(titleText);
        logoutButton = (TextView) findViewById(R.id.logout_btn);
    }

    public final void showTipsDialog(final String message) {

        // Reuses the shared alertDialog, replacing the title, message and right-button listener
        // left by whichever dialog used it last.
        alertDialog.setTitle(getString(R.string.tips)).setMessage(message)
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setRightButtonText(getString(R.string.i_known))
                .setRightButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                    }
                }).show();
    }


    // 获取可用的支付方式
    public final void loadPayWays() {
        // Leaves rechargeBtn disabled on an empty reply.
        if (!Common.isNetWorkConnected(this)) {
            // Re-enabled before returning, since no request is sent and nothing else would free
            // the button.
            rechargeBtn.setEnabled(true);
            Common.showNoNetworkDailog(alertDialog, RechageActivity.this);
            return;
        }

        // loginCode is sent as "TelPhone,loginCode"; for example, phone 123 and code abc give
        // "123,abc". Every request here uses the same pair. The key casing differs by endpoint
        // (PRJID here, PrjID or PrjId elsewhere), so keep each request's keys as they are.
        FormBody formBody = new FormBody.Builder().add("PRJID", "" + userInfo.PrjID).add("TelPhone", "" + userInfo.TelPhone).add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.version).add("secretToken", MyApp.secretToken).build();

        Request request = new Request.Builder().url(Common.BASE_URL + "getPayInforMode").post(formBody).build();

        // onFailure shows the network dialog and re-enables the button.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rechargeBtn.setEnabled(true);
                        Common.showNoNetworkDailog(alertDialog, RechageActivity.this);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read on the OkHttp callback thread; only the parsing and view work move to
                // runOnUiThread, because views may only change on the main thread.
                final String json = response.body().string();
                if (!DialogFactory.isNotEmpty(json)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayType bean = new Gson().fromJson(json.toString(), PayType.class);
                        if (bean != null) {
                            // A "0" code with a non-empty list opens the popup, "0" with no ways
                            // toasts getNoSaveMessage, and any other code shows the server message
                            // in the tips dialog.
                            if (bean.getError_code().equals("0")) {
                                if (bean.getRechargeWay() != null && bean.getRechargeWay().size() != 0) {
                                    List<String> list = bean.getRechargeWay();
                                    // Copies the list into an array; for example, ["100","2"]
                                    // becomes two entries, and bindPayChoiceViews reveals only the
                                    // rows for those codes.
                                    String[] way = new String[list.size()];
                                    for (int index = 0; index < list.size(); index++) {
                                        way[index] = list.get(index);
                                    }
                                    showPayChoice(way);
                                } else {
                                    Toast.makeText(RechageActivity.this, bean.getNoSaveMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showTipsDialog(bean.getMessage());
                            }
                        }
                    }
                });


            }
        });

    }

    /**
     * 刷新账户金额
     */
    public final void refreshBalances() {
        // Does nothing when no user record is stored. Otherwise it formats AccMoney and
        // GivenAccMoney through Common.getShowMonty with an empty second argument.
        // AccountInfoRunnable calls this after replacing userInfo.
        if (userInfo != null) {
            cashAccountTxt.setText(Common.getShowMonty(userInfo.AccMoney, ""));
            giveAccountTxt.setText(Common.getShowMonty(userInfo.GivenAccMoney, ""));
        }
    }

    /**
     * 重新加载套餐
     */
    public final void reloadPackages() {
        // The clear matters because loadPackages only appends; calling loadPackages twice on its
        // own would list every amount twice.
        packageList.clear();
        // 加载所有的选择的套餐
        loadPackages();
    }

    public final void loadPackages() {
        if (Common.isNetWorkConnected(RechageActivity.this)) {// 网络已经连接
            // PrjID 0 is treated as unbound: the bind dialog is shown and no package request is
            // sent.
            if (userInfo.PrjID == 0) {
                showBindDialog();
            } else {
                // The loading dialog is dismissed on a failed request and on a non-empty reply.
                loadingDialog = DialogFactory.getInstance().createDialog(RechageActivity.this, "加载..");
                FormBody formBody = new FormBody.Builder().add("PrjID", "" + userInfo.PrjID).add("TelPhone", "" + userInfo.TelPhone).add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.version).add("secretToken", MyApp.secretToken).build();

                Request request = new Request.Builder().url(Common.BASE_URL + "czquery").post(formBody).build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String json = response.body().string();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DialogFactory.isNotEmpty(json)) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    Recghangebean bean = new Gson().fromJson(json.toString(), Recghangebean.class);
                                    if (bean.getError_code().equals("0")) {
                                        // A successful reply with no data returns before the grid
                                        // is built, so rechargeBtn keeps the disabled state set in
                                        // initViews.
                                        if (bean.getData() == null || bean.getData().size() <= 0) {

                                            return;
                                        }

                                        // Example: czvalue list ["50","100","200"] gives ids 0, 1
                                        // and 2 with those amounts, then the sentinel with id -1
                                        // and account "-1", four entries in all. Each id equals
                                        // the entry's index in packageList.
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            PackageData packageData = new PackageData();
                                            packageData.package_id = i;
                                            packageData.package_account = bean.getData().get(i).getCzvalue();
                                            packageList.add(packageData);
                                        }
                                        PackageData packageData = new PackageData();
                                        packageData.package_id = -1;
                                        packageData.package_account = "-1";
                                        packageList.add(packageData);

                                        // The adapter is created once and reused after that. Both
                                        // branches reselect the first entry, so each reload starts
                                        // from the first server amount.
                                        if (packageAdapter == null) {
                                            packageAdapter = new PackageGridAdapter(RechageActivity.this,
                                                    packageList);
                                            packageGrid.setAdapter(packageAdapter);
                                            packageAdapter.setSelected(packageList.get(0), true);
                                        } else { // 刷新数据
                                            packageAdapter.updateData(packageList);
                                            packageGrid.setAdapter(packageAdapter);
                                            packageAdapter.setSelected(packageList.get(0), true);
                                        }
                                        // Previews the gift for the preselected first amount; only
                                        // at this point does the recharge button become usable.
                                        fetchGivenMoney(packageList.get(0).package_account);
                                        rechargeBtn.setEnabled(true);

                                    }
                                }

                            }
                        });

                    }
                });

            }

        } else {
            // Without a network, a loading dialog is dismissed only if one is left over from an
            // earlier load.
            Common.showNoNetworkDailog(alertDialog, RechageActivity.this);
            if (loadingDialog != null) loadingDialog.dismiss();
        }
    }

    /**
     * 绑定设备
     */
    public final void showBindDialog() {
        // Confirm opens SearchBratheDeviceActivity with capture_type 4; cancel only closes the
        // dialog.
        alertDialog.setTitle(getString(R.string.tips)).setMessage(getString(R.string.bind_tips2))
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setLeftButtonText(getString(R.string.cancel))
                .setLeftButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).setRightButtonText(getString(R.string.sure))
                .setRightButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        Intent intent = new Intent();
                        intent.setClass(RechageActivity.this, SearchBratheDeviceActivity.class);
                        intent.putExtra("capture_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * 其他金额对话框
     */
    public void showAccountDialog() {

        // Every way out of this dialog re-enables rechargeBtn except confirming a valid amount,
        // where loadPayWays takes over the button.
        final Dialog dialog = new Dialog(this, R.style.dialog_untran);
        View inflate = getLayoutInflater().inflate(R.layout.recharge_account_layout, null);
        final EditText accountEdit = (EditText) inflate.findViewById(R.id.account_edit);
        TextView cancelTxt = (TextView) inflate.findViewById(R.id.cancel_txt);
        TextView sureTxt = (TextView) inflate.findViewById(R.id.sure_txt);

        dialog.setContentView(inflate);
        // Back-key or outside-touch cancels arrive here; the dismiss() calls in the two buttons do
        // not fire this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                rechargeBtn.setEnabled(true);
            }
        });
        dialog.show();
        accountEdit.requestFocus();
        // Toggles the keyboard 100 ms after show(), once the field has requested focus, through
        // the same handler that receives Alipay results.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSoftInput(accountEdit, RechageActivity.this);
            }
        }, 100);

        // Each button stores the dialog as its tag, and its listener reads the dialog back from
        // the clicked view.
        cancelTxt.setTag(dialog);
        sureTxt.setTag(dialog);
        cancelTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog dg = (Dialog) v.getTag();
                if (dg != null) {
                    rechargeBtn.setEnabled(true);
                    dg.dismiss();
                }
            }
        });
        sureTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog dg = (Dialog) v.getTag();
                if (dg != null) {
                    dg.dismiss();
                    String msg = accountEdit.getText().toString();
                    try {
                        // Only whole numbers from 300 to 1000 inclusive pass. "500" sets
                        // rechargeAmount to "500". "250" or "1200" shows the tip toast through the
                        // range check. "12.5" or an empty field shows it through the parse
                        // exception.
                        int amount = Integer.valueOf(msg).intValue();
                        if (amount >= 300 && amount <= 1000) {
                            rechargeAmount = String.valueOf(amount);
                            // 走支付流程
                            loadPayWays();
                            // The gift preview is requested here because the sentinel entry
                            // skipped it when it was selected.
                            fetchGivenMoney(String.valueOf(amount));
                        } else {
                            rechargeBtn.setEnabled(true);
                            Common.showToast(RechageActivity.this, R.string.insert_recharge_tip2,
                                    Gravity.CENTER);
                        }

                    } catch (Exception e) {
                        rechargeBtn.setEnabled(true);
                        Common.showToast(RechageActivity.this, R.string.insert_recharge_tip2,
                                Gravity.CENTER);
                    }
                }
            }
        });

    }

    /**
     * 充值完成dialog
     */
    public final void showFinishDialog() {
        // Shown when the screen opens with wx_code "re_finish". The left button only closes the
        // dialog; the right one goes to MainUserActivity.
        alertDialog.setTitle(getString(R.string.tips)).setMessage("充值是否完成?")
                .setAnimation(AnimationType.Fadein).setCancelable(false)
                .setLeftButtonText("继续充值")
                .setLeftButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).setRightButtonText("完成")
                .setRightButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        startMainUserActivity();
                    }
                }).show();
    }

    public final void startMainUserActivity() {
        Intent intent = new Intent(RechageActivity.this, MainUserActivity.class);
        // The main screen is started with FLAG_ACTIVITY_NEW_TASK, and this activity finishes right
        // after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Gets the InputMethodManager from the application context and toggles the soft keyboard with
     * HIDE_NOT_ALWAYS.
     */
    public static void toggleSoftInput(View view, Context context) {
        ((InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 支付宝支付
     */
    public final void startAliPay(final UserInfo userInfo, final String recharge) {
        if (Common.isNetWorkConnected(RechageActivity.this)) {
            String telPhone = userInfo.TelPhone + "";
            if (TextUtils.isEmpty(telPhone)) {
                Common.showToast(RechageActivity.this, R.string.phonenum_null, Gravity.CENTER);
                rechargeBtn.setEnabled(true);
                return;
            }
            // PrjID 0 ends the payment with a toast before any loading dialog or request is
            // created.
            if (userInfo.PrjID == 0) {
                Common.showToast(RechageActivity.this, "请先绑定设备后再进行充值!", Gravity.CENTER);
                return;
            }
            loadingDialog = DialogFactory.getInstance().createDialog(RechageActivity.this, "支付准备中.");

            // SignUtil.sign covers only these five fields. The form sends them again, plus wxid,
            // loginCode, client info and the signature, so a signed value must be changed in both
            // places.
            Map<String, String> map = new HashMap<>();
            map.put("AccID", userInfo.AccID + "");
            map.put("PrjId", userInfo.PrjID + "");
            map.put("RechargeWay", "2");
            map.put("TelPhone", userInfo.TelPhone + "");
            map.put("totalFee", recharge + "");
            String sign = SignUtil.sign(map);
            FormBody formBody = new FormBody.Builder().add("PrjId", userInfo.PrjID + "").add("AccID", userInfo.AccID + "").add("wxid", "0").add("totalFee", "" + recharge + "").add("TelPhone", userInfo.TelPhone + "").add("RechargeWay", "2").add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.version).add("secretToken", MyApp.secretToken).add("signature", sign).build();
            Request request = new Request.Builder().url(Common.BASE_URL + "getPayInfor2").post(formBody).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            rechargeBtn.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String json = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (DialogFactory.isNotEmpty(json)) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                PublicAliPayInfoData data = new Gson().fromJson(json.toString(), PublicAliPayInfoData.class);
                                // success "true" starts the Alipay task with the server's
                                // orderStr. "false" shows the server msg and frees the button. Any
                                // other value does nothing more.
                                if (data.success.equals("true")) {
                                    // pay() returns only when it has the result string, so it runs
                                    // on a new thread. The result goes back to the main thread as
                                    // an SDK_PAY_FLAG message for mHandler.
                                    final Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(RechageActivity.this);
                                            // 调用支付接口，获取支付结果
                                            String result = alipay.pay(data.orderStr, true);
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = new PayResult(result);
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else if (data.success.equals("false")) {
                                    showTipsDialog(data.msg);
                                    rechargeBtn.setEnabled(true);
                                }
                            }
                        }
                    });


                }
            });
        } else {
            rechargeBtn.setEnabled(true);
            Common.showNoNetworkDailog(alertDialog, RechageActivity.this);
        }

    }

    /**
     * 拉取账户信息
     */
    public final void fetchAccountInfo(final UserInfo userInfo) {
        if (Common.isNetWorkConnected(RechageActivity.this)) {
            FormBody formBody = new FormBody.Builder().add("PrjID", userInfo.PrjID + "").add("AccID", userInfo.AccID + "").add("TelPhone", userInfo.TelPhone + "").add("WXID", "0").add("isOpUser", "0").add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.version).add("secretToken", MyApp.secretToken).build();
            Request request = new Request.Builder().url(Common.BASE_URL + "accountInfo").post(formBody).build();
            // The reply goes to AccountInfoCallback, built with this activity and the given
            // record. AccountInfoRunnable, which takes such a callback and a JSON reply, saves the
            // new record and calls refreshBalances. This is reached after Alipay status 9000 and
            // the "wx_pay_success" string.
            httpClient.newCall(request).enqueue(new AccountInfoCallback(RechageActivity.this, userInfo));
        } else {// 网络没有连接
            Common.showNoNetworkDailog(alertDialog, RechageActivity.this);
        }
    }

    /**
     * 微信支付
     */
    public final void startWechatPay(String recharge) {
        if (!Common.isNetWorkConnected(RechageActivity.this)) {
            Common.showNoNetworkDailog(alertDialog, RechageActivity.this);
            return;
        }
        // A new IWXAPI is created and registered with Common.APP_ID on each call, then kept in
        // wxApi for the order-reply callback.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(Common.APP_ID);
        // The signed fields match the Alipay request except that RechargeWay is "5". The map signs
        // the recharge argument while the form posts the rechargeAmount field; the popup passes
        // that field as recharge, which keeps the two equal.
        Map<String, String> map = new HashMap<>();
        map.put("AccID", userInfo.AccID + "");
        map.put("PrjId", userInfo.PrjID + "");
        map.put("RechargeWay", "5");
        map.put("TelPhone", userInfo.TelPhone + "");
        map.put("totalFee", recharge + "");
        String sign = SignUtil.sign(map);
        FormBody formBody = new FormBody.Builder().add("wxid", "0").add("RechargeWay", "5").add("totalFee", rechargeAmount + "").add("TelPhone", userInfo.TelPhone + "").add("PrjId", userInfo.PrjID + "").add("AccID", userInfo.AccID + "").add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.version).add("secretToken", MyApp.secretToken).add("signature", sign).build();
        Request request = new Request.Builder().url(Common.BASE_URL + "wxDemoOrderConfir").post(formBody).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rechargeBtn.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp thread. A null parse returns with nothing shown. Code 0
                // copies the server's prepay fields into a PayReq and sends it from this thread.
                // Only the error path moves to the UI thread.
                String json = response.body().string();
                PayReq request = new PayReq();
                WXPayInfo bean = new Gson().fromJson(json, WXPayInfo.class);
                if (bean == null) {
                    return;
                }
                if (bean.getError_code() == 0) {
                    request.appId = bean.getAppId();
                    request.partnerId = bean.getPartnerid();
                    request.prepayId = bean.getPrepayid();
                    request.nonceStr = bean.getNonceStr();
                    request.timeStamp = bean.getTimeStamp();
                    request.packageValue = bean.getPackages();
                    request.sign = bean.getPaySign();
                    wxApi.sendReq(request);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTipsDialog(bean.getMsg());
                            rechargeBtn.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * 拉起小程序
     */
    public final void launchMiniProgram() {
        // Builds the page query by hand. For example, amount "500", phone 123, PrjID 7, AccID 9
        // and login code abc give
        // totalFee=500&TelPhone=123&PrjId=7&AccID=9&RechargeWay=12&loginCode=123,abc. No server
        // call or signature is involved.
        StringBuffer sb = new StringBuffer();
        sb.append("totalFee=" + rechargeAmount);
        sb.append("&TelPhone=" + userInfo.TelPhone);
        sb.append("&PrjId=" + userInfo.PrjID);
        sb.append("&AccID=" + userInfo.AccID);
        sb.append("&RechargeWay=12");
        sb.append("&loginCode=" + userInfo.TelPhone + "," + userInfo.loginCode);
        wxApi = WXAPIFactory.createWXAPI(this, Common.APP_ID, true);
        wxApi.registerApp(Common.APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        req.path = "pages/APPGoCharge/APPGoCharge?" + sb.toString();// 拉起小程序页面的带参路径
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * 拉取赠送金额
     */
    public final void fetchGivenMoney(final String rechargeAmount) {
        // The parameter shadows the rechargeAmount field, so the preview shows whatever amount is
        // passed in, such as a package that is only selected and not yet being paid.
        if (Common.isNetWorkConnected(RechageActivity.this)) {
            FormBody formBody = new FormBody.Builder().add("PrjID", "" + userInfo.PrjID).add("SaveMoney", rechargeAmount).add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.version).add("secretToken", MyApp.secretToken).build();

            Request request = new Request.Builder().url(Common.BASE_URL + "getGivenMoney").post(formBody).build();

            httpClient.newCall(request).enqueue(new Callback() {
                // A failed request leaves packageItemTips as it was.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String json = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (DialogFactory.isNotEmpty(json)) {
                                PublicGivenMoneyData data = new Gson().fromJson(json.toString(), PublicGivenMoneyData.class);
                                if (data.error_code.equals("0")) {
                                    // Example: amount "500" and GivenMoney 50 show 活动说明：充 500元 送
                                    // 50元, with both amounts in red through Html.fromHtml.
                                    // GivenMoney of 0 or less hides the line.
                                    if (data.GivenMoney > 0) {
                                        String show2 = "活动说明：";
                                        show2 += "充 <font color=\'#FF0000\'>" + rechargeAmount + "元</small></font> ";
                                        show2 += "送 <font color=\'#FF0000\'>" + data.GivenMoney + "元</small></font>";
                                        packageItemTips.setText(Html.fromHtml(show2));
                                        packageItemTips.setVisibility(View.VISIBLE);
                                    } else {
                                        packageItemTips.setVisibility(View.GONE);
                                    }
                                } else if (data.error_code.equals("7")) {
                                    // For code "7" this uses Common.logout without the server
                                    // message, whereas AccountInfoRunnable calls Common.logout2
                                    // with data.message for the same code.
                                    Common.logout(RechageActivity.this, prefs, alertDialog);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            Common.showNoNetworkDailog(alertDialog, RechageActivity.this);
        }
    }

    /**
     * 显示支付窗口
     */
    public final void showPayChoice(String[] list) {

        final View contentView = LayoutInflater.from(this).inflate(R.layout.item_pay_chose, null);
        // The rows are bound before the popup is built, so only the server's pay ways are visible
        // when it appears. The window is kept in payPopWindow so the row listener can close it.
        bindPayChoiceViews(contentView, list);
        payPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .enableBackgroundDark(true) // 弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) // 显示大小
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    public final void bindPayChoiceViews(View view, String[] list) {
        RelativeLayout layout_pay_1 = view.findViewById(R.id.layout_pay_1);
        RelativeLayout layout_pay_11 = view.findViewById(R.id.layout_pay_11);
        RelativeLayout layout_pay_12 = view.findViewById(R.id.layout_pay_12);
        RelativeLayout layout_pay_2 = view.findViewById(R.id.layout_pay_2);
        RelativeLayout layout_pay_3 = view.findViewById(R.id.layout_pay_3);
        RelativeLayout layout_pay_4 = view.findViewById(R.id.layout_pay_4);
        RelativeLayout layout_pay_cancel = view.findViewById(R.id.layout_pay_cancel);
        final ImageView icon1 = view.findViewById(R.id.pay_chose_icon_1);
        final ImageView icon2 = view.findViewById(R.id.pay_chose_icon_2);
        final ImageView icon3 = view.findViewById(R.id.pay_chose_icon_3);
        final ImageView icon4 = view.findViewById(R.id.pay_chose_icon_4);

        // Each code reveals one row: "100" layout_pay_1, "81" layout_pay_11, "12" layout_pay_12,
        // "8" layout_pay_3, "9" layout_pay_4, "2" layout_pay_2. Other codes are skipped, and a
        // repeated code sets the same row again.
        for (int index = 0; index < list.length; index++) {
            if (list[index].equals("100")) {
                layout_pay_1.setVisibility(View.VISIBLE);
            } else if (list[index].equals("81")) {
                layout_pay_11.setVisibility(View.VISIBLE);
            } else if (list[index].equals("12")) {
                layout_pay_12.setVisibility(View.VISIBLE);
            } else if (list[index].equals("8")) {
                layout_pay_3.setVisibility(View.VISIBLE);
            } else if (list[index].equals("9")) {
                layout_pay_4.setVisibility(View.VISIBLE);
            } else if (list[index].equals("2")) {
                layout_pay_2.setVisibility(View.VISIBLE);
            }
        }

        // One listener serves all seven rows. Row 1 starts Wechat pay, row 2 Alipay and row 12 the
        // mini program. Rows 3 and 4 only show their check icon, and row 11 and cancel only close
        // the popup, which happens after every click.
        RelativeLayout.OnClickListener onClickListener = new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.layout_pay_1) {
                    icon1.setVisibility(View.VISIBLE);
                    startWechatPay(rechargeAmount);
                } else if (view.getId() == R.id.layout_pay_2) {
                    icon2.setVisibility(View.VISIBLE);
                    startAliPay(userInfo, rechargeAmount);
                } else if (view.getId() == R.id.layout_pay_3) {
                    icon3.setVisibility(View.VISIBLE);
                } else if (view.getId() == R.id.layout_pay_4) {
                    icon4.setVisibility(View.VISIBLE);
                } else if (view.getId() == R.id.layout_pay_11) {

                } else if (view.getId() == R.id.layout_pay_12) {
                    launchMiniProgram();
                }
                payPopWindow.dissmiss();
            }
        };

        layout_pay_1.setOnClickListener(onClickListener);
        layout_pay_2.setOnClickListener(onClickListener);
        layout_pay_3.setOnClickListener(onClickListener);
        layout_pay_4.setOnClickListener(onClickListener);
        layout_pay_11.setOnClickListener(onClickListener);
        layout_pay_12.setOnClickListener(onClickListener);
        layout_pay_cancel.setOnClickListener(onClickListener);
        // The button is freed as soon as the rows are bound, before any pay way is picked.
        rechargeBtn.setEnabled(true);
    }

}
