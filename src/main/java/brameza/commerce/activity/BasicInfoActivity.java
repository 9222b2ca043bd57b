/*
 * Shows a card holder's basic card information. initData picks the number to query: the "account"
 * extra if present, otherwise the logged-in user's own number. It then starts MySynThread to fetch
 * card and electronic-account data, and starts PhotoAsyncTask only when no saved photo file
 * exists. showInfo turns the fetched CardInfo into header fields and into label/value rows that
 * AddView appends to ll_content. Users with several accounts get a popup list; choosing an entry
 * clears the rows and reruns the query for that account. SNO and imagePath must be set before
 * either task starts, because both tasks read them.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

public class BasicInfoActivity extends SuperActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_back;
    private LinearLayout ll_bg;
    private ImageView iv_icon;
    private LinearLayout nullView;
    private TextView tv_name;
    private TextView tv_state;
    private TextView tv_balance;
    private ScrollView sc_content;
    private String headTitle;
    private String SNO;
    /**
     * True when the intent names the account to show, false when the current user's own number is
     * used.
     */
    private Boolean ISGETOTHERINFO;
    private LinearLayout ll_content;
    private String card_account;
    private String card_balance;
    private String imagePath;
    private ListView lv_popup;
    private PopupWindow pop;
    private RelativeLayout ll_account;
    private TextView tv_account;
    /**
     * Taken from the logged-in SystemUser; it turns on the account selector and suppresses the
     * card-number row.
     */
    private boolean ismoracc;
    private List<String> list;
    private StringpopAdapter popAdapter;
    /**
     * Stays null unless the user has several accounts; it is passed to the card query as is.
     */
    private String current_account;
    private GetResId resid;
    private TextView tv_header_function_balance_txt;

    /**
     * Full width and 1 pixel high, used for the divider placed above each row.
     */
    private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, 1);
    private int item_count = 0;
    /**
     * Index of the account last picked in the popup; passed to the adapter each time the list is
     * rebuilt.
     */
    private int clickPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when the parent's
        // onCreate runs.
        setContentView(R.layout.basicinfo);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        ll_bg = (LinearLayout) findViewById(R.id.ll_header_function_bg);
        iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
        nullView = (LinearLayout) findViewById(R.id.ll_basicinfo_null);
        tv_name = (TextView) findViewById(R.id.tv_header_function_name);
        tv_state = (TextView) findViewById(R.id.tv_header_function_state);
        tv_balance = (TextView) findViewById(R.id.tv_header_function_balance);
        ll_account = (RelativeLayout) findViewById(R.id.ll_account);
        tv_account = (TextView) findViewById(R.id.tv_account);
        ll_content = (LinearLayout) findViewById(R.id.ll_basicinfo_content);
        sc_content = (ScrollView) findViewById(R.id.sc_content);
        tv_header_function_balance_txt = (TextView) findViewById(R.id.tv_header_function_balance_txt);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_account.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        resid = new GetResId(this);
        GetAllString();
        // Expects a SystemUser stored under "systemUser"; its multi-account flag and account list
        // drive the selector.
        SystemUser sysuser = (SystemUser) myApplication.get("systemUser");
        ismoracc = sysuser.isIsmoraccount();
        if (ismoracc) {
            ll_account.setVisibility(View.VISIBLE);
            list = sysuser.getAccounts();
            AdaptViewUitl.AdaptDrawableImg(BasicInfoActivity.this, R.drawable.hide_down, 3,
                    tv_account, 80, 80);
            // The first account in the list is the default and is queried first.
            current_account = list.get(0);
            tv_account.setText(current_account);
        }
        // For school code "zju" both the header balance label and its value are hidden.
        if(GetSchoolCode().equalsIgnoreCase("zju")){
            tv_header_function_balance_txt.setVisibility(View.GONE);
            tv_balance.setVisibility(View.GONE);
        }
        Intent in = getIntent();
        if (in.getExtras().getString("HeadTitle") != null) {
            headTitle = in.getExtras().getString("HeadTitle");
        } else {
            headTitle = "基本信息";
        }
        tv_title.setText(headTitle);
        // A missing or empty "account" extra means the user's own number from GetSno is queried.
        if (TextUtils.isEmpty(in.getExtras().getString("account"))) {
            ISGETOTHERINFO = false;
            SNO = GetSno();
        } else {
            ISGETOTHERINFO = true;
            SNO = in.getExtras().getString("account");
        }

        // Example: SNO "2020001" gives <parent of files dir>/files/2020001.png, the name saveImg
        // writes and isHavePhoto checks.
        imagePath = getFilesDir().getParent() + "/files/" + SNO + ".png";
        iv_title.setVisibility(View.INVISIBLE);
        adaptView();
        // The card query always runs, and the photo download runs only when no file for SNO exists
        // yet.
        new MySynThread().execute("");
        if (!isHavePhoto()) {
            new PhotoAsyncTask().execute();
        }
    }
    private void GetAllString(){
        card_account = getResources().getString(R.string.card_account);
        // The balance label resource is resolved through resid from the school code and the key
        // "card_balance", so its wording can differ per school.
        card_balance = getResources().getString(resid.getResStringIdFromStr(GetSchoolCode(), "card_balance"));
    }
    private void adaptView() {
        adapterView(true);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account:
                showPop();
                break;
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.ib_header_back:
                finish();
                break;
        }
    }

    /**
     * On success with a CardInfo, fills the header and appends rows in a fixed order: card number,
     * type, number, department, optional identity and bank card, balance, transition balance,
     * optional bank balance, then one row per electronic account.
     */
    private void showInfo(ComResult resultComResult) {
        if (resultComResult != null && resultComResult.isSuccess()) {
            CardInfo cardInfo = (CardInfo) resultComResult.getObject();
            if (cardInfo != null) {
                ll_content.setVisibility(View.VISIBLE);
                float tmpbalance = cardInfo.getTmpbalance();
                float pretembalance = cardInfo
                        .getPretembalance();
                float cardBalance = cardInfo.getCardBalance(); // 卡片余额
                boolean isState = cardInfo.isState(); // 是否挂失
                boolean isFrozen = cardInfo.isFrozen(); // 是否冻结
                boolean showbankacc = cardInfo.isShowBankBalance(); // 前台显示银行卡余额
                boolean showbankno = cardInfo.isShowBankNo(); // 前台显示银行卡
                boolean showcardno = cardInfo.isShowCardNo(); // 前台显示卡号
                boolean showusertype = cardInfo.isShowUserType(); // 前台显示用户类型

                tv_balance.setText(cardBalance + "");
                tv_name.setText(cardInfo.getName());
                // The card-number row appears only when the server allows it and the user is not a
                // multi-account user, whose number already shows in the selector.
                if (showcardno && !ismoracc) {
                    AddView(card_account, cardInfo.getCardNo());
                }

                AddView("卡类型", cardInfo.getCardtype());
                AddView("学(工)号", cardInfo.getSno());
                AddView("部门名称", cardInfo.getDeptName());
                if (showusertype) {
                    AddView("身份类型", cardInfo.getStandingname());
                }
                if (showbankno) {
                    AddView("绑定银行卡", cardInfo.getBankNo());
                }

                AddView(card_balance, cardBalance + "");
                // The floats are added before the string join, for example 1.5 + 2.0 + "" gives
                // "3.5".
                AddView("过渡余额", tmpbalance + pretembalance + "");
                if (showbankacc)
                    AddView("银行卡余额", cardInfo.getBankBalance() + "");

                // Lost and frozen flags map to four texts: neither gives "正常", both gives "已挂失
                // 已冻结", otherwise whichever one is set.
                if (!isState && !isFrozen) {
                    tv_state.setText("正常");
                } else if (isState && isFrozen) {
                    tv_state.setText("已挂失 已冻结");
                } else if (isState) {
                    tv_state.setText("已挂失");
                } else if (isFrozen) {
                    tv_state.setText("已冻结");
                }

                // Any exception while reading the electronic-account list is swallowed, so the
                // rows already added stay on screen.
                try {
                    for (int i = 0; i < cardInfo.getEaccInfos().size(); i++) {
                        AddView(((EaccInfo) cardInfo.getEaccInfos().get(i)).getName(),
                                ((EaccInfo) cardInfo.getEaccInfos().get(i)).getAccamt());
                    }
                } catch (Exception e) {

                }
            } else {
                // A successful result without a CardInfo is treated like a failure: show the
                // message, hide the content and show the empty view.
                openDialog(headTitle, resultComResult.getMessage(),
                        R.drawable.schoolcard_error, null);
                sc_content.setVisibility(View.GONE);
                nullView.setVisibility(View.VISIBLE);
            }

        } else if (resultComResult.IsNeedLogin()){
            myApplication.put("iPlanetDirectoryPro", "");
            RedirectToActivity(true, AllApp.BasicInfo.GetCode(), null);
            finish();
        } else {
            openDialog(headTitle, resultComResult.getMessage(),
                    R.drawable.schoolcard_error, null);
            sc_content.setVisibility(View.GONE);
            nullView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checks for the same path built in initData; the result decides both whether the photo is
     * downloaded and whether it can be displayed.
     */
    private boolean isHavePhoto() {
        String imagePath = getFilesDir().getParent() + "/files/" + SNO + ".png";
        File file = new File(imagePath);
        boolean exist = file.exists();
        return exist;
    }

    private void showphoto(String imagePath) {
        if (isHavePhoto())
            imageLoader.displayImage("file://" + imagePath, iv_icon,
                    options, animateFirstListener);
        else {
            // Without a saved photo, the default head image is set as the icon background.
            iv_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.headimg2));
        }
    }

    /**
     * Writes the bitmap as PNG at quality 100 to SNO + ".png" in app-private storage. It returns
     * false for a null bitmap or when the file cannot be opened.
     */
    private boolean saveImg(Bitmap bitmap) {
        boolean isSave = false;
        FileOutputStream fos = null;
        if (bitmap != null) {
            try {
                fos = openFileOutput(SNO + ".png", MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                isSave = true;
            } catch (FileNotFoundException e) {
                isSave = false;
                e.printStackTrace();
            }
        }
        return isSave;
    }

    private void AddView(String key, String value) {
        // Rows whose value is empty or contains the text "null" are skipped, for example a value
        // built from a null field such as "null".
        if (TextUtils.isEmpty(value)||value.contains("null")) {

        } else {
            View view = getLayoutInflater().inflate(R.layout.table_item, null);
            TextView c_key = (TextView) view
                    .findViewById(R.id.tv_table_item_left);
            c_key.setText(key);
            TextView c_value = (TextView) view
                    .findViewById(R.id.tv_table_item_right);
            // Values whose key contains "余额" or "电子账户" are shown in red.
            if (key.contains("余额") || key.contains("电子账户")) {
                c_value.setTextColor(getResources().getColor(
                        R.color.font_red_color));
            }
            c_value.setText(value);
            View line = LayoutInflater.from(this).inflate(
                    R.layout.ver_divide_line, null);
            // Each row is preceded by a divider, so ll_content alternates line, row, line, row.
            line.setLayoutParams(LP_FW);
            ll_content.addView(line);
            ll_content.addView(view);
        }
    }

    /**
     * Fetches card and electronic-account data for SNO and current_account off the UI thread, then
     * renders it on the UI thread.
     */
    private class MySynThread extends AsyncTask<String, String, String> {
        private ComResult resultComResult;

        @Override
        protected void onPreExecute() {
            // The progress dialog opened here is closed in onPostExecute before the result is
            // shown.
            showDialog(1);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            resultComResult = new CardServiceImpl(GetServerUrl(),
                    BasicInfoActivity.this).GetCardEaccInfo(GetToken(), SNO,
                    current_account);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialogDismiss();
            showInfo(resultComResult);
            // Shows the photo after the query as well, so a photo saved by an earlier run or by
            // PhotoAsyncTask is displayed.
            showphoto(imagePath);
        }

    }

    /**
     * Downloads the photo for SNO, saves it through saveImg, then displays the file or the default
     * image.
     */
    private class PhotoAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showphoto(imagePath);
        }

        @Override
        protected Void doInBackground(Void... params) {
            AccountServiceImpl accountService = new AccountServiceImpl(
                    GetServerUrl(), BasicInfoActivity.this);
            Bitmap bitmap = accountService.GetMyPhoto(GetToken(), SNO);
            saveImg(bitmap);
            return null;
        }

    }
    /**
     * Builds a fresh popup list each time, as wide as the screen, showing every account with
     * clickPosition passed as the selected index.
     */
    public void showPop(){

        View pop_view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
        lv_popup = (ListView) pop_view.findViewById(R.id.lv_popwindow_layout);


        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        pop = ShowPopupWindowUtil.getInstance().show(this,lv_popup,pop_view,lv_popup,screenWidth,20);


        popAdapter = new StringpopAdapter(this,list,clickPosition,pop);
        lv_popup.setAdapter(popAdapter);
        lv_popup.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Closes the popup, records the chosen index and account, and reruns the query for that
        // account.
        pop.dismiss();
        clickPosition = position;

        current_account = (String) (parent.getItemAtPosition(position));
        tv_account.setText(current_account);
        popAdapter = new StringpopAdapter(this,list,clickPosition,pop);
        lv_popup.setAdapter(popAdapter);
        // Clears the old rows first, because AddView only appends and would otherwise duplicate
        // the list.
        ll_content.removeAllViews();
        new MySynThread().execute("");
    }
}
