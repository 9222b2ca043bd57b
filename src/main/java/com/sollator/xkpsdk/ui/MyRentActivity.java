/*
 * Runs a four-step rental application screen. Step 1 checks the phone number and SMS code with the
 * server, step 2 picks a device type from a list loaded at start-up and submits the request, and
 * step 4 shows the end state. The SMS code is requested in stages: a picture-code image is
 * downloaded on a worker thread and posted back through mHandler, the user types that code, and
 * then a network time is fetched, signed with the phone number and sent to the server. OkHttp
 * callbacks switch to the UI thread with runOnUiThread before they touch views. Payment results
 * come either as a handler message or as an EventBus string, and both lead to showRentingDialog.
 */
package com.sollator.xkpsdk.ui;

import sdk.core.base.adapter.BaseListAdapter;
import sdk.core.base.adapter.TypeListAdapter;
import app.core.common.util.DialogFactory;
import sdk.core.lib.util.IdCardManager;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.IDCardData;
import com.sollator.xkpsdk.databean.PayResult;
import com.sollator.xkpsdk.databean.RentDecive;
import com.sollator.xkpsdk.databean.RentDeciveInfo;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.response.PublicPDData;
import com.sollator.xkpsdk.widget.SecurityCodeView;
import com.sollator.xkpsdk.widget.TimeButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : 租赁申请
 */
public class MyRentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onClick dispatches on the ids of these four buttons: button 1 checks the account, button 2
     * validates and submits, button 3 submits without the checks, and button 4 closes the screen.
     */
    public Button rent1SubmitButton;
    public Button rent2SubmitButton;
    public Button rent3SubmitButton;
    public Button rent4SubmitButton;
    /**
     * Filled from deviceEdit in validateRentSubmit just before submitRentRequest sends it as
     * markDescript.
     */
    public String remark;
    public LinearLayout rentLayout1;
    public LinearLayout rentLayout2;
    public LinearLayout rentLayout3;
    public LinearLayout rentLayout4;

    /**
     * While the picture code is being typed, securityCodeLayout is visible and contentLayout is
     * hidden. The two are swapped back half a second after input completes.
     */
    public SecurityCodeView securityCodeView;
    public RelativeLayout securityCodeLayout;
    public LinearLayout contentLayout;
    public ImageView securityCodeImage;
    public EditText deviceEdit;
    public ImageView freshImage;
    public TextView accountView;
    public TextView nameView;
    public TextView schoolView;
    public TextView roomView;
    public TextView deviceTextView;
    public RelativeLayout deviceChoiceLayout;
    public PopupWindow devicePopup;
    /**
     * Set only by loadRentDevices, and only when the server returns a non-empty list. Otherwise it
     * stays null, which showDevicePopup checks before it builds the list.
     */
    public List<RentDeciveInfo> rentDevices;
    /**
     * Null until a list item is picked in the device popup. submitRentRequest sends it as
     * devtypeid.
     */
    public String deviceTypeId;
    /**
     * Default price text. Each device pick replaces it with dictnum divided by 1000, so a dictnum
     * of "1500" becomes "1.5".
     */
    public String rentPrice = "0.1";
    public TextView rentMoneyView;
    /**
     * Reset to null at the start of prepareCodeMessage and set from the parsed getCode response in
     * handleCodeMessage.
     */
    public PublicPDData publicPdData;
    public TimeButton sendCodeButton;
    public EditText phoneEdit;
    public EditText checkCodeEdit;
    /**
     * Read once in onCreate. Its Name fills nameView and the name field of the rental request, so
     * it must be non-null before initViews runs.
     */
    public IDCardData idCardData;
    /**
     * The device this phone number used last, or null. validateRentSubmit stops while it is null,
     * and submitRentRequest reads its FJID.
     */
    public DeviceInfo lastUseDevice;

    /**
     * Only completion is handled. inputStateChanged does nothing.
     */
    public SecurityCodeView.InputCompleteListener codeCompleteListener = new SecurityCodeView.InputCompleteListener() {
        @Override
        public void inputStateChanged(boolean isComplete) {

        }

        @Override
        public void inputComplete() {
            // Focus is cleared and the keyboard hidden at once. The code itself is read only after
            // a 500 ms delay on the main thread.
            securityCodeView.clearFocus();
            hideSoftInput(securityCodeView, MyRentActivity.this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The code must be read before clearContent empties the view. Otherwise an
                    // empty code would go to prepareCodeMessage together with the current phone
                    // text.
                    String code = securityCodeView.getEditContent();
                    securityCodeView.clearContent();
                    contentLayout.setVisibility(View.VISIBLE);
                    securityCodeLayout.setVisibility(View.GONE);
                    prepareCodeMessage(phoneEdit.getText().toString(), code);

                }
            }, 500);
        }
    };

    /**
     * Built as a field, so it binds to the looper of the thread that creates the activity and runs
     * its cases there. Worker threads post to it: what 0 carries the picture-code Bitmap, what 1 a
     * PayResult, and what 11 a CodeMessage. Any other what value is ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The bitmap is null when downloadBitmap failed, and then the ImageView shows
                    // no image.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    securityCodeImage.setImageBitmap(bitmap);
                    break;
                case 1://zhifubao
                    PayResult payResult = (PayResult) msg.obj;
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" leads to the renting dialog and step 4. "8000" shows the
                    // pay_process string resource, and any other status, including null, shows
                    // pay_failed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showRentingDialog();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Common.showToast(MyRentActivity.this, R.string.zhifubao_pay_process, Gravity.CENTER);
                    } else {
                        Common.showToast(MyRentActivity.this, R.string.zhifubao_pay_failed, Gravity.CENTER);
                    }
                    break;
                case 11://请求时间
                    handleCodeMessage(msg);
                    break;
            }
        }

    };

    /**
     * EventBus subscriber for String events, active between the register call in onCreate and the
     * unregister call in onDestroy. Only the exact text "wx_pay_success" moves on to the renting
     * dialog.
     */
    @Subscribe
    public void msgEvent(String msg) {
        if (msg.equals("wx_pay_success")) {
            showRentingDialog();
        }
    }

    /**
     * The order of these calls matters. userInfo must be loaded before lastUseDevice, which is
     * looked up by its TelPhone. initTopBar finds the step layouts itself before it calls
     * showStep. initViews needs userInfo and idCardData. The device list is loaded asynchronously.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rent);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);
        prefs = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        lastUseDevice = Common.getLastUseDevice(appContext, userInfo.TelPhone);
        idCardData = IdCardManager.getInstance().getIdCardData();
        initTopBar();
        initViews();
        loadRentDevices();
        // Registered last, after the views exist, so an event delivered to msgEvent can already
        // switch steps.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering means EventBus no longer delivers to, or holds, this activity once it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销EventBus事件总线
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rent1_submitBtn) {
            checkAccount();

        } else if (v.getId() == R.id.rent2_submitBtn) {
            validateRentSubmit();
        } else if (v.getId() == R.id.rent3_submitBtn) {
            submitRentRequest();
        } else if (v.getId() == R.id.rent4_submitBtn) {
            finish();
        } else if (v.getId() == R.id.rent2_device) {
            if (devicePopup != null && devicePopup.isShowing()) {
                devicePopup.dismiss();
                Drawable img_droup_down = getResources().getDrawable(R.drawable.pull_down);
                img_droup_down.setBounds(0, 0, img_droup_down.getMinimumWidth(), img_droup_down.getMinimumHeight());
                deviceTextView.setCompoundDrawables(null, null, img_droup_down, null);
            } else {
                showDevicePopup();
            }

        } else if (v.getId() == R.id.fresh_img) {
            // Fetches a new picture-code image for the same phone number.
            refreshSecurityCode();
        } else if (v.getId() == R.id.send_phone_identifying_code_btn) {
            // The send-code button does not request an SMS directly. It hides the keyboard,
            // toggles the soft input and shows the picture-code step. The SMS request follows only
            // once that code is entered.
            hideSoftInput(phoneEdit, this);
            toggleSoftInput(this);
            refreshSecurityCode();
        }
    }

    /**
     * Used after a payment success. It shows a loading dialog for one second and then moves to
     * step 4, with no server call in between.
     */
    public final void showRentingDialog() {
        dialogHelper = DialogFactory.getInstance().createLoadingDialog(MyRentActivity.this, "租赁中..");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogHelper != null) {
                    dialogHelper.dismiss();
                }
                showStep(4);
            }

        }, 1000);
    }

    /**
     * Posts the application to "applicate" with account, name, project, room id (FJID), device
     * type and remark, plus the common fields loginCode (phone and login code joined by a comma),
     * platform, version and token. It is called from validateRentSubmit and also directly by the
     * rent3 button. The "" + prefixes turn a null value into the text "null".
     */
    public final void submitRentRequest() {
        FormBody body = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("AccID", "" + userInfo.AccID)
                .add("TelPhone", "" + userInfo.TelPhone)
                .add("phone", "" + userInfo.TelPhone)
                .add("name", "" + idCardData.Name)
                .add("prjname", "" + userInfo.PrjName)
                .add("areaname", "" + lastUseDevice.FJID)
                .add("devtypeid", deviceTypeId)
                .add("markDescript", remark)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "applicate")
                .post(body)
                .build();

        // Runs asynchronously. A network failure shows a toast, an empty body returns quietly,
        // error_code "0" shows step 4, and any other code shows the server message.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("抱歉,申请失败,请稍后再试!");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp worker thread. Only parsing and view changes move
                // to the UI thread.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!DialogFactory.isNotEmpty(res)) {
                            return;
                        }
                        Gson gson = new Gson();
                        BaseEntity getData = gson.fromJson(res, BaseEntity.class);
                        if (getData.getError_code().equals("0")) {
                            showStep(4);
                        } else {
                            showToast(getData.getMessage());
                        }

                    }
                });
            }
        });
    }


    /**
     * Checks the phone number and the SMS code typed in step 1. An empty phone shows a toast and
     * sends nothing. The submit button is disabled while the request runs and enabled again on
     * network failure or on a non-empty response.
     */
    public final void checkAccount() {
        final String telPhoneStr = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(telPhoneStr)) {
            Common.showToast(MyRentActivity.this, R.string.phonenum_null, Gravity.CENTER);
            return;
        }
        rent1SubmitButton.setEnabled(false);
        FormBody body = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("Code", "" + checkCodeEdit.getText().toString())
                .add("TelPhone", "" + telPhoneStr)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "accountCheck")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rent1SubmitButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!DialogFactory.isNotEmpty(res)) {
                            return;
                        }
                        // Re-enabled only after the empty-body check has passed.
                        rent1SubmitButton.setEnabled(true);
                        hideSoftInput(rent1SubmitButton, MyRentActivity.this);
                        Gson gson = new Gson();
                        PublicGetData getData = gson.fromJson(res.toString(), PublicGetData.class);
                        if (getData.error_code.equals("0")) {
                            // rentStep -1 is read by initTopBar, so later openings of this screen
                            // start at step 2 and skip the account check.
                            MyApp.rentStep = -1;
                            showStep(2);
                        } else {
                            Toast.makeText(MyRentActivity.this, getData.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Blocking download that must run off the main thread, as refreshSecurityCode does. Any
     * exception is printed and null is returned. null is also returned when the stream does not
     * decode to an image.
     */
    public final Bitmap downloadBitmap(String pathUrl) {

        Bitmap bitmap = null;
        try {
            URL url = new URL(pathUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Only the connect phase has a 6000 ms limit. Caches are off, so each call fetches a
            // new image.
            urlConnection.setConnectTimeout(6000);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Needs a bound last-used device and a chosen device type. The non-empty text of
     * deviceTextView is the sign that a type was picked.
     */
    public final void validateRentSubmit() {
        if (lastUseDevice == null) {
            showToast("请绑定房间内设备再进行租赁申请!");
            return;
        }
        if (!TextUtils.isEmpty(deviceTextView.getText().toString())) {
            remark = deviceEdit.getText().toString();
            submitRentRequest();
        } else {
            Toast.makeText(MyRentActivity.this, "请选择租赁的设备类型", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once from onCreate. Network failures are ignored, so rentDevices stays null and
     * showDevicePopup shows its own toast.
     */
    public final void loadRentDevices() {
        FormBody body = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "zlsb")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!DialogFactory.isNotEmpty(res)) {
                            return;
                        }
                        Gson gson = new Gson();
                        RentDecive data = gson.fromJson(res.toString(), RentDecive.class);
                        // error_code "0" with a non-empty list stores it, and "0" with an empty or
                        // missing list shows a toast. Other codes except "7" are ignored.
                        if (data.getError_code().equals("0")) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                rentDevices = data.getData();
                            } else {
                                Toast.makeText(MyRentActivity.this, "暂无设备用于租赁", Toast.LENGTH_SHORT).show();
                            }
                        } else if (data.getError_code().equals("7")) {
                            // Code "7" hands the server message to Common.logout2 together with
                            // prefs and the shared alertDialog.
                            Common.logout2(MyRentActivity.this, prefs, alertDialog, data.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * The layouts are swapped and focus moves to the code view before the phone is checked. With
     * an empty phone the picture-code step still appears, but no image is loaded.
     */
    public void refreshSecurityCode() {
        contentLayout.setVisibility(View.GONE);
        securityCodeLayout.setVisibility(View.VISIBLE);

        phoneEdit.clearFocus();
        securityCodeView.requestFocus();
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Common.showToast(MyRentActivity.this, R.string.phonenum_null, Gravity.CENTER);
            return;
        }
        // The image URL takes the raw phone text as the mobile query value. The bitmap, null or
        // not, is posted as what 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = downloadBitmap(Common.URL + "api/authImage?mobile=" + phone);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = bitmap;
                System.out.println("000");
                mHandler.sendMessage(msg);
            }
        }).start();
    }



    /**
     * Sets the title, hides the right icon while still wiring it to the rental records screen,
     * finds the four step layouts and picks the starting step.
     */
    public final void initTopBar() {
        showTitle("租赁申请");
        ImageView topMenu = (ImageView) findViewById(R.id.top_menu_rightIcon);
        topMenu.setVisibility(View.GONE);
        topMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyRentActivity.this, MyRentRecrodingActivity.class));
            }
        });
        rentLayout1 = (LinearLayout) findViewById(R.id.rentlayout_1);
        rentLayout2 = (LinearLayout) findViewById(R.id.rentlayout_2);
        rentLayout3 = (LinearLayout) findViewById(R.id.rentlayout_3);
        rentLayout4 = (LinearLayout) findViewById(R.id.rentlayout_4);

        // rentStep is -1 only after a successful checkAccount, so a returning user lands on step
        // 2. Any other value starts at step 1.
        if (MyApp.rentStep == -1) {
            showStep(2);
        } else {
            showStep(1);
        }


    }

    /**
     * Binds step 1 (phone, SMS code, picture code) and step 2 (device choice and profile fields).
     * The picture-code layout starts hidden.
     */
    public final void initViews() {
        rent1SubmitButton = (Button) findViewById(R.id.rent1_submitBtn);
        rent2SubmitButton = (Button) findViewById(R.id.rent2_submitBtn);
        rent3SubmitButton = (Button) findViewById(R.id.rent3_submitBtn);
        rent4SubmitButton = (Button) findViewById(R.id.rent4_submitBtn);
        rent1SubmitButton.setOnClickListener(this);
        rent2SubmitButton.setOnClickListener(this);
        rent3SubmitButton.setOnClickListener(this);
        rent4SubmitButton.setOnClickListener(this);

        securityCodeLayout = (RelativeLayout) findViewById(R.id.security_code_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        securityCodeImage = (ImageView) findViewById(R.id.securitycode_img);
        freshImage = (ImageView) findViewById(R.id.fresh_img);
        securityCodeView = (SecurityCodeView) findViewById(R.id.scv_edittext);
        sendCodeButton = (TimeButton) findViewById(R.id.send_phone_identifying_code_btn);
        phoneEdit = (EditText) findViewById(R.id.user_phone_num_edit);
        checkCodeEdit = (EditText) findViewById(R.id.check_code_edit);
        // Links the countdown button to phoneEdit.
        sendCodeButton.setEditText(phoneEdit);
        securityCodeView.setInputCompleteListener(codeCompleteListener);
        securityCodeLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        sendCodeButton.setOnClickListener(this);
        freshImage.setOnClickListener(this);

        deviceEdit = (EditText) findViewById(R.id.rent2_edittext);
        deviceTextView = (TextView) findViewById(R.id.rent2_device);
        deviceChoiceLayout = (RelativeLayout) findViewById(R.id.rent2_chose_device);
        accountView = (TextView) findViewById(R.id.rent2_account);
        nameView = (TextView) findViewById(R.id.rent2_name);
        schoolView = (TextView) findViewById(R.id.rent2_school);
        roomView = (TextView) findViewById(R.id.rent2_room);

        deviceTextView.setOnClickListener(this);

        // Appending "" makes this call the CharSequence form of setText, whatever type TelPhone
        // has.
        accountView.setText(userInfo.TelPhone + "");
        nameView.setText(idCardData.Name);

        // With no last-used device the school and room views keep their layout text. The school is
        // set only when PrjName is non-null.
        if (lastUseDevice != null) {
            if (lastUseDevice.PrjName != null) {
                schoolView.setText(lastUseDevice.PrjName);
            }


            roomView.setText(lastUseDevice.FJName);
        }


        rentMoneyView = (TextView) findViewById(R.id.rent3_monney);

    }

    /**
     * Opens the device type dropdown below deviceChoiceLayout, or shows a toast and returns when
     * no list is loaded. The window is dimmed to alpha 0.86 while it shows, and the dismiss
     * listener sets it back to 1.
     */
    public final void showDevicePopup() {
        if (rentDevices == null || rentDevices.size() == 0) {
            Toast.makeText(MyRentActivity.this, "未获取到设备可供使用", Toast.LENGTH_SHORT).show();
            return;
        }

        // Holds only the type names. Positions match rentDevices, which the item click relies on
        // to find the picked entry.
        List list = new ArrayList();
        for (int i = 0; i < rentDevices.size(); i++) {
            list.add(rentDevices.get(i).getTypename());
        }


        View view = LayoutInflater.from(this).inflate(R.layout.pop_repair_style, null);
        ListView listView = (ListView) view.findViewById(R.id.pop_list);
        BaseListAdapter<String> listAdapter = new TypeListAdapter(this);

        listAdapter.setData(list);
        listView.setAdapter(listAdapter);

        // The PopupWindow is created once with the view inflated on the first call and then reused
        // by later calls.
        if (devicePopup == null) {
            devicePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        ColorDrawable cd = new ColorDrawable(brameza.commerce.R.mipmap.launcher_tjus);

        // 设置弹框的背景
        devicePopup.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.86f;
        getWindow().setAttributes(lp);

        devicePopup.setFocusable(false);
        devicePopup.setOutsideTouchable(false);

        // This background replaces the one set a few lines above.
        devicePopup.setBackgroundDrawable(new BitmapDrawable());
        devicePopup.setTouchable(true);
        devicePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // After showing, the arrow changes to pull_up. onClick sets it back to pull_down when it
        // closes the popup.
        devicePopup.showAsDropDown(deviceChoiceLayout);

        Drawable img_droup_down = getResources().getDrawable(R.drawable.pull_up);
        img_droup_down.setBounds(0, 0, img_droup_down.getMinimumWidth(), img_droup_down.getMinimumHeight());
        deviceTextView.setCompoundDrawables(null, null, img_droup_down, null);

        // A pick removes the arrow, shows the type name, stores the type id as text, updates the
        // price and dismisses the popup, which also restores window alpha.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deviceTextView.setCompoundDrawables(null, null, null, null);
                deviceTextView.setText(rentDevices.get(position).getTypename());
                deviceTypeId = rentDevices.get(position).getTypeid() + "";

                // dictnum is text, so a non-numeric value makes parseFloat throw. For example
                // "2500" / 1000 gives 2.5, shown as "2.5元", and "100" gives "0.1".
                float dictNum = Float.parseFloat(rentDevices.get(position).getDictnum());
                dictNum = dictNum / 1000;
                rentPrice = dictNum + "";
                rentMoneyView.setText(rentPrice + "元");

                devicePopup.dismiss();
            }
        });

        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // Returning false lets every touch reach the popup's own handling.
        devicePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // A PopupWindow keeps one dismiss listener, so this one replaces the empty listener
            // set above. It runs however the popup is closed.
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Passes the time text and the typed picture code from the worker thread in prepareCodeMessage
     * to handleCodeMessage, through mHandler what 11.
     */
    private class CodeMessage {
        public String time;
        public String code;
    }

    /**
     * Gets a time string for signing the SMS code request. With no network it shows the no-network
     * dialog, and with an empty phone it shows a toast. Otherwise a worker thread reads the HTTP
     * Date header of a fixed external site and falls back to the device clock when the header is
     * missing or anything throws.
     */
    public final void prepareCodeMessage( final String telPhoneStr, final String code) {
        if (Common.isNetWorkConnected(this)) {
            if (TextUtils.isEmpty(telPhoneStr)) {
                Common.showToast(MyRentActivity.this, R.string.phonenum_null, Gravity.CENTER);
                return;
            }
            // Cleared before each new request, and set again only when the getCode response is
            // parsed.
            publicPdData = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL("https://www.baidu.com/");
                        URLConnection uc = url.openConnection();//生成连接对象  
                        uc.connect(); //发出连接  
                        long ld = uc.getDate(); //取得网站日期时间  
                        // getDate returns 0 when the response has no Date header.
                        if (ld != 0L) {

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
                            Date date = new Date(ld);
                            String mTime = formatter.format(date);

                            CodeMessage message = new CodeMessage();
                            message.time = mTime;
                            message.code = code;

                            Message msg = new Message();
                            msg.what = 11;
                            msg.obj = message;
                            mHandler.sendMessage(msg);
                        } else {
                            // Each path builds the same what-11 message, so handleCodeMessage runs
                            // exactly once per call whether the server time was used or not.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
                            Date date = new Date();
                            String mTime = formatter.format(date);
                            CodeMessage message = new CodeMessage();
                            message.time = mTime;
                            message.code = code;
                            Message msg = new Message();
                            msg.what = 11;
                            msg.obj = message;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // The same local-clock fallback as the zero-date branch, so a failed
                        // connection still produces a request.
                        e.printStackTrace();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
                        Date date = new Date();
                        String mTime = formatter.format(date);
                        CodeMessage message = new CodeMessage();
                        message.time = mTime;
                        message.code = code;
                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();

        } else {
            Common.showNoNetworkDailog(alertDialog, this);
        }
    }

    /**
     * Runs on the main thread and posts the request to "getCode" with the picture code, a signed
     * token and the common fields. On error_code "0" with a non-empty code it shows a toast and
     * starts the button countdown. Other codes show the server message, and network failures are
     * ignored.
     */
    public final void handleCodeMessage(Message msg) {
        CodeMessage message = (CodeMessage) msg.obj;
        String telPhoneStr = phoneEdit.getText().toString();
        // Keeping 11 of the 12 yyyyMMddHHmm characters drops the last minute digit. Times with
        // minutes 30 through 39 therefore give the same prefix.
        String time = message.time.substring(0, 11);
        // The signed text is the time prefix, the literal word "telPhoneStr" and the phone number
        // read from the field now, not the value given to prepareCodeMessage.
        String token = SignUtil.sign(time + "telPhoneStr" + telPhoneStr);
        FormBody body = new FormBody.Builder()
                .add("Code", message.code)
                .add("token", token)
                .add("TelPhone", "" + telPhoneStr)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.version)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getCode")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!DialogFactory.isNotEmpty(res)) {
                            return;
                        }
                        Gson gson = new Gson();
                        publicPdData = gson.fromJson(res, PublicPDData.class);
                        // The countdown starts only when the server both reports success and
                        // returns a non-empty code.
                        if (publicPdData.error_code.equals("0")) {
                            if (!TextUtils.isEmpty(publicPdData.code)) {
                                Common.showToast(MyRentActivity.this, R.string.check_code_sended, Gravity.CENTER);
                                sendCodeButton.startCountDown(sendCodeButton);
                            }
                        } else {
                            Common.showToast(MyRentActivity.this, publicPdData.message, Gravity.CENTER);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hides the keyboard for the window that holds the given view, using that view's window token.
     */
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Toggles rather than hides, so it shows the keyboard if it is hidden and hides it if it is
     * shown. In onClick it runs right after hideSoftInput.
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Makes exactly one of the four step layouts visible and hides the other three. Any step
     * outside 1 to 4 leaves visibility unchanged. The layouts must be found first, as initTopBar
     * does.
     */
    public final void showStep(int step) {
        switch (step) {
            case 1:
                rentLayout1.setVisibility(View.VISIBLE);
                rentLayout2.setVisibility(View.GONE);
                rentLayout3.setVisibility(View.GONE);
                rentLayout4.setVisibility(View.GONE);
                break;
            case 2:
                rentLayout1.setVisibility(View.GONE);
                rentLayout2.setVisibility(View.VISIBLE);
                rentLayout3.setVisibility(View.GONE);
                rentLayout4.setVisibility(View.GONE);
                break;
            case 3:
                rentLayout1.setVisibility(View.GONE);
                rentLayout2.setVisibility(View.GONE);
                rentLayout3.setVisibility(View.VISIBLE);
                rentLayout4.setVisibility(View.GONE);
                break;
            case 4:
                rentLayout1.setVisibility(View.GONE);
                rentLayout2.setVisibility(View.GONE);
                rentLayout3.setVisibility(View.GONE);
                rentLayout4.setVisibility(View.VISIBLE);
                break;
        }
    }
}
