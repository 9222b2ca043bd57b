/*
 * Runs the refund application screen: it loads the account's refund data, lets the user pick a
 * refund type, a deposit type and a bank from popup lists, checks the form and sends a signed
 * submit request. Requests go out through presenter.request, and each response comes back to
 * handleResult under the same method name, which fills the shared fields bankList, bankNames,
 * deposits and remarks. The popup click handlers and the card-number watcher write
 * selectedBankIndex, depositTypeId and the displayed texts, which checkAndSubmit and submitRefund
 * later read. Typing a card number looks up its bank name, and the first recognised bank name
 * switches on a formatter that groups the digits with spaces.
 */
package com.sollator.xkpsdk.ui;

import sdk.core.lib.adapter.BankListAdapter;
import sdk.core.lib.util.IdCardManager;
import sdk.core.lib.util.KeyboardUtil;
import lib.shared.core.util.SignUtil;
import com.jaeger.library.StatusBarUtil;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BankListBean;
import com.sollator.xkpsdk.databean.DespoitBean;
import com.sollator.xkpsdk.databean.DespoitResult;
import com.sollator.xkpsdk.databean.IDCardData;
import com.sollator.xkpsdk.response.RefundMoneyEntity;
import com.sollator.xkpsdk.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RefundMoneyActivity extends RsBaseNetActivity implements View.OnClickListener {

    public TextView bankNameText;//开户行
    public ClearEditText nameEdit;//户主姓名
    public ClearEditText cardNumberEdit;//卡号
    public ClearEditText phoneEdit;//电话号码
    public TextView amountText;//退款金额
    public Button cancelButton;//取消按钮
    public Button submitButton;//提交申请
    public Button refundAllButton;  //退款并销户
    public TextView hintText1;
    public TextView hintText2;
    public TextView cardHintText;

    public LinearLayout rootLayout;

    public TextView refundTypeText;            //退款类型
    public RelativeLayout refundTypeLayout; //退款类型布局

    public TextView depositTypeText;             //押金类型
    public RelativeLayout depositTypeLayout;//押金类型布局

    public RelativeLayout accountLayout;//银行账号布局

    public RefundMoneyEntity refundEntity;
    public IDCardData idCardData;
    public CustomPopWindow popWindow;

    /**
     * Popup position 0 to 2 indexes this array, and the submit listener maps the same labels, in
     * this order, to the iDivType codes 0, 1 and 2.
     */
    public String refundTypes[] = new String[]{"余额退款", "退款并销户", "押金退款"};
    public List<String> bankNames;
    public List<String> remarks;
    public List<View> viewsToReset;
    public List<BankListBean> bankList;
    public List<DespoitBean> deposits;
    /**
     * -1 means no bank has been chosen, and checkAndSubmit rejects that. The value is set by the
     * card watcher or the bank popup and picks the BankType entry from bankList in submitRefund.
     */
    public int selectedBankIndex = -1;
    /**
     * Taken from IsDivMoney in the refundApply response; 0 disables both submit buttons.
     */
    public int divMoneyFlag;
    /**
     * 0 means no deposit has been chosen; otherwise it holds the Deposittype of the deposit picked
     * in the popup.
     */
    public int depositTypeId;  //押金id
    /**
     * Keeps the grouping formatter from being added more than once, since each call to
     * addCardNumberFormatter adds another watcher.
     */
    private boolean cardFormatterAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_money);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color), 0);

        // Views must be bound before initData writes into nameEdit and phoneEdit. initData also
        // sends the first request, so listeners are attached after that request has already gone
        // out.
        initViews();
        initData();
        initListeners();
    }

    public final void initViews() {
        initTitleBar("退款申请");
        bankNameText = findViewById(R.id.refund_money_1);
        nameEdit = findViewById(R.id.refund_money_2);
        cardNumberEdit = findViewById(R.id.refund_money_3);
        phoneEdit = findViewById(R.id.refund_money_4);
        amountText = findViewById(R.id.refund_money_5);
        cancelButton = findViewById(R.id.refund_money_6);
        submitButton = findViewById(R.id.refund_money_7);
        refundAllButton = findViewById(R.id.refund_money_8);
        hintText1 = findViewById(R.id.refund_txt_1);
        hintText2 = findViewById(R.id.refund_txt_2);
        cardHintText = findViewById(R.id.yh_card_hint);

        rootLayout = findViewById(R.id.refund_all_layout);

        refundTypeText = findViewById(R.id.refund_type);
        refundTypeLayout = findViewById(R.id.layout_refund_type);
        depositTypeText = findViewById(R.id.refund_deposit_type);
        depositTypeLayout = findViewById(R.id.layout_refund_deposit_type);
        accountLayout = (RelativeLayout) findViewById(R.id.layout_account);

        refundTypeLayout.setOnClickListener(this);
        depositTypeLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);

        //跳转退款记录页面
        logoutButton2.setVisibility(View.GONE);
        // logoutButton2 comes from the base class. It is hidden by the line above, but it still
        // gets a label and a listener that opens the refund record screen.
        logoutButton2.setText("退款记录");
        logoutButton2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(RefundMoneyActivity.this, RefundMoneyRecordActivity.class));
                    }
                }
        );
    }

    public final void initData() {
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);

        // userInfo2 must be set here before any request, because every request reads AccID, PrjID,
        // TelPhone and loginCode from it.
        userInfo2 = Common.getUserInfo(preferences);
        idCardData = IdCardManager.getInstance().getIdCardData();

        if (idCardData != null) {
            nameEdit.setText(idCardData.Name);
        }
        phoneEdit.setText("" + userInfo2.TelPhone);

        // These views are passed to KeyboardUtil.hideKeyboard when the root layout is touched.
        viewsToReset = new ArrayList<>();
        viewsToReset.add(nameEdit);
        viewsToReset.add(cardNumberEdit);
        viewsToReset.add(phoneEdit);
        viewsToReset.add(bankNameText);
        viewsToReset.add(accountLayout);
        viewsToReset.add(depositTypeLayout);
        viewsToReset.add(refundTypeLayout);

        requestRefundApply();
    }

    /**
     * Asks for the account's refund data. The reply arrives in handleResult under "refundApply".
     * loginCode is sent as the phone number and login code joined by a comma.
     */
    public final void requestRefundApply() {
        Map<String, String> subMap = new HashMap<>();
        subMap.put("AccID", "" + userInfo2.AccID);
        subMap.put("PrjID", "" + userInfo2.PrjID);
        subMap.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("refundApply", subMap);
    }

    public final void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The iDivType code comes from the label currently shown, not from any stored
                // index. If the label matches none of the three texts, the click does nothing.
                String type = refundTypeText.getText().toString();

                if (type.equals("余额退款")) {
                    checkAndSubmit(0);
                } else if (type.equals("退款并销户")) {
                    checkAndSubmit(1);
                } else if (type.equals("押金退款")) {
                    checkAndSubmit(2);
                }
            }
        });

        refundAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always submits with code 1, whatever refund type is selected.
                checkAndSubmit(1);
            }
        });

        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String cardNumber = s.toString();
                // Spaces are removed first because the formatter inserts them. A name containing
                // "银行" is treated as a recognised bank card.
                String bankName = new com.nanchen.bankcardutil.BankInfoBean(cardNumber.replace(" ", "")).getBankName();

                if (bankName.contains("银行") && !cardFormatterAdded) {
                    cardFormatterAdded = true;
                    // Grouping type 1 puts a space after each block of four digits, with at most
                    // four spaces.
                    addCardNumberFormatter(cardNumberEdit, 1);
                }

                // bankNames stays null until a refundApply reply brings a non-empty bank list.
                // Until then, the label and index are left as they are.
                if (bankNames != null) {
                    if (bankNames.contains(bankName)) {
                        bankNameText.setText(bankName);

                        for (int i = 0; i < bankNames.size(); i++) {
                            if (bankNames.get(i).equals(bankName)) {
                                // The loop has no break, so if a name is listed twice, the last
                                // matching index wins.
                                selectedBankIndex = i;
                            }
                        }
                    } else {
                        bankNameText.setText("");
                    }
                }
            }
        });

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取焦点
                rootLayout.setFocusable(true);
                // Making the root focusable and giving it focus pulls focus out of the edit fields
                // before the keyboard is hidden. Returning false leaves the touch unconsumed.
                rootLayout.setFocusableInTouchMode(true);
                //请求获取焦点
                rootLayout.requestFocus();
                //隐藏键盘
                KeyboardUtil.hideKeyboard(RefundMoneyActivity.this, viewsToReset);
                return false;
            }
        });
    }

    @Override
    public void handleFailure() {

    }

    @Override
    public void handleResult(String result, String method) {
        // Each response is routed by the method name that was passed to request.
        if (method.equals("refundApply")) {
            Gson gson = new Gson();
            refundEntity = gson.fromJson(result, RefundMoneyEntity.class);

            // If there is no data, the bank list, amount and button state all stay as they were.
            if (refundEntity.getData() != null) {
                bankList = refundEntity.getData().getBankList();

                // An empty or missing list leaves bankNames null, so the card watcher skips bank
                // matching.
                if (bankList != null && !bankList.isEmpty()) {
                    bankNames = new ArrayList<>();

                    for (int i = 0; i < bankList.size(); i++) {
                        bankNames.add(bankList.get(i).getBankName());
                    }
                }

                divMoneyFlag = refundEntity.getData().getIsDivMoney();

                if (divMoneyFlag == 0) {
                    submitButton.setEnabled(false);
                    hintText1.setText("非启用期间，暂不开放退款申请功能");
                    hintText2.setVisibility(View.GONE);
                    submitButton.setBackgroundResource(R.drawable.login_btn_select_3);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    refundAllButton.setEnabled(false);
                    refundAllButton.setBackgroundResource(R.drawable.login_btn_select_3);
                    refundAllButton.setTextColor(getResources().getColor(R.color.white));
                }

                // The displayed amount is also what the submit maps send as Amount.
                amountText.setText("" + refundEntity.getData().getAmount());
            }
        } else if (method.equals("refundSubmit")) {
            // "refundSubmit" handling does not parse the result. It passes "0" and the displayed
            // amount to the result screen and then closes this one.
            Intent intent = new Intent(RefundMoneyActivity.this, RefundResultActivity.class);
            intent.putExtra("refund_result", "0");
            intent.putExtra("money", amountText.getText().toString());
            startActivity(intent);
            finish();
        } else if (method.equals("pDeposit")) {
            Gson gson = new Gson();
            DespoitResult despoitResult = gson.fromJson(result.toString(), DespoitResult.class);
            deposits = despoitResult.getData();
            // With no deposits, remarks holds one "无" entry, so the popup shows a placeholder. The
            // click handler then ignores it because deposits is empty.
            if (deposits == null || deposits.isEmpty()) {
                remarks = new ArrayList<>();
                remarks.add("无");
                return;
            } else {
                remarks = new ArrayList<>();
                for (int i = 0; i < deposits.size(); i++) {
                    String remark = deposits.get(i).getRemark();
                    remarks.add(remark);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three clickable rows opens the popup kind 0, 1 or 2.
        if (v.getId() == R.id.layout_refund_type) {
            showRefundPopup(0);
        } else if (v.getId() == R.id.layout_refund_deposit_type) {
            showRefundPopup(1);
        } else if (v.getId() == R.id.layout_account) {
            showRefundPopup(2);
        }
    }

    public final void showRefundPopup(int type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_money_refund, null);
        // A new popup is built on each click and replaces popWindow, so the item listener
        // dismisses the most recent one.
        popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.9f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //显示大小
                .create();

        // The list is filled before the popup is shown. For kind 1 with remarks still null,
        // fillPopupList returns before setting an adapter, and the popup shows without items.
        switch (type) {
            case 0:             //退款类型
                fillPopupList(contentView, type);
                popWindow.showAsDropDown(refundTypeLayout);
                break;
            case 1:             //押金类型
                fillPopupList(contentView, type);
                popWindow.showAsDropDown(depositTypeLayout);
                break;
            case 2:             //开户行
                fillPopupList(contentView, type);
                popWindow.showAsDropDown(accountLayout);
            default:
                break;
        }
    }

    public final void fillPopupList(View contentView, int type) {
        ListView listView = contentView.findViewById(R.id.pop_list_view);
        BankListAdapter adapter = new BankListAdapter(RefundMoneyActivity.this);

        // setCompoundDrawables draws with the drawable's own bounds, so these must be set. The up
        // arrow marks the open row, and an item click swaps it back to pull_down.
        Drawable pullUp = this.getResources().getDrawable(R.drawable.pull_up);
        int aWidth = pullUp.getMinimumWidth();
        int aHeight = pullUp.getMinimumHeight();
        pullUp.setBounds(0, 0, aWidth, aHeight);

        switch (type) {
            case 0:
                // The adapter only takes BankListBean, so each label is wrapped in a bean carrying
                // just a name.
                List<BankListBean> listBeans = new ArrayList<>();

                for (int i = 0; i < refundTypes.length; i++) {
                    BankListBean bean = new BankListBean();
                    bean.setBankName(refundTypes[i]);
                    listBeans.add(bean);
                }

                adapter.setData(listBeans);

                refundTypeText.setCompoundDrawables(null, null, pullUp, null);
                break;
            case 1:
                List<BankListBean> itemBeans = new ArrayList<>();

                if (remarks == null) {
                    return;
                }

                for (int i = 0; i < remarks.size(); i++) {
                    BankListBean bean = new BankListBean();
                    bean.setBankName(remarks.get(i));
                    itemBeans.add(bean);
                }

                adapter.setData(itemBeans);
                depositTypeText.setCompoundDrawables(null, null, pullUp, null);

                break;
            case 2:
                bankNameText.setCompoundDrawables(null, null, pullUp, null);
                // The bank popup uses bankList directly, so a clicked position indexes bankList
                // and is kept as selectedBankIndex.
                adapter.setData(bankList);
                break;
            default:
                break;
        }

        listView.setAdapter(adapter);

        // type and adapter are captured here, so the meaning of position depends on which popup
        // was opened.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Drawable pullDown = RefundMoneyActivity.this.getResources().getDrawable(R.drawable.pull_down);
                int aWidth = pullDown.getMinimumWidth();
                int aHeight = pullDown.getMinimumHeight();
                pullDown.setBounds(0, 0, aWidth, aHeight);

                if (popWindow != null) {
                    if (popWindow.getPopupWindow().isShowing()) {
                        popWindow.dissmiss();
                    }
                }

                switch (type) {
                    case 0:
                        refundTypeText.setText(((BankListBean) adapter.getItem(position)).getBankName());
                        refundTypeText.setCompoundDrawables(null, null, pullDown, null);

                        // This reads refundTypes[position] because the list was built from that
                        // array in the same order.
                        if (refundTypes[position].equals("押金退款")) {
                            depositTypeLayout.setVisibility(View.VISIBLE);
                            // The deposit list arrives later through "pDeposit". The amount shows
                            // 0.0 until a deposit is picked, and the other two types restore the
                            // account amount.
                            requestDeposit();
                            amountText.setText("0.0");

                            hintText1.setText(getResources().getString(R.string.card_deposit_pull1));
                            hintText2.setText(getResources().getString(R.string.card_deposit_pull2));
                        } else if (refundTypes[position].equals("退款并销户")) {
                            hintText1.setText(getResources().getString(R.string.money_refund_7));
                            hintText2.setText("");
                            depositTypeLayout.setVisibility(View.GONE);

                            if (refundEntity != null && refundEntity.getData() != null) {
                                amountText.setText("" + refundEntity.getData().getAmount());
                            }
                        } else {
                            hintText1.setText(getResources().getString(R.string.money_refund_1));
                            hintText2.setText(getResources().getString(R.string.money_refund_2));
                            depositTypeLayout.setVisibility(View.GONE);

                            if (refundEntity != null && refundEntity.getData() != null) {
                                amountText.setText("" + refundEntity.getData().getAmount());
                            }
                        }

                        break;
                    case 1:

                        // The check matters because remarks may hold only the "无" placeholder.
                        // Otherwise remarks and deposits line up one to one, so position indexes
                        // both.
                        if (deposits != null && !deposits.isEmpty()) {
                            depositTypeText.setText(((BankListBean) adapter.getItem(position)).getBankName());
                            depositTypeText.setCompoundDrawables(null, null, pullDown, null);
                            depositTypeId = deposits.get(position).getDeposittype();
                            float money = Float.valueOf(deposits.get(position).getSavedeposit()).floatValue();
                            // Amount becomes the selected deposit's Savedeposit text, which is
                            // later sent as Amount.
                            amountText.setText(deposits.get(position).getSavedeposit());
                        }

                        break;
                    case 2:
                        bankNameText.setText(bankList.get(position).getBankName());
                        bankNameText.setCompoundDrawables(null, null, pullDown, null);
                        selectedBankIndex = position;

                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Fetches the deposits that can be refunded. handleResult turns them into deposits and their
     * remark labels.
     */
    public final void requestDeposit() {
        Map<String, String> subMap = new HashMap<>();
        subMap.put("AccID", "" + userInfo2.AccID);
        subMap.put("PrjID", "" + userInfo2.PrjID);
        subMap.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        presenter.request("pDeposit", subMap);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, with a toast: bank chosen, name,
     * card, card length for bank accounts, phone, and deposit type for deposit refunds.
     */
    public final void checkAndSubmit(int type) {
        if (selectedBankIndex == -1) {
            showToast("请选择开户行/类型");
            return;
        }

        String userName = nameEdit.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            showToast("请填写真实的姓名");
            return;
        }

        String cardNumber = cardNumberEdit.getText().toString();

        if (TextUtils.isEmpty(cardNumber)) {
            showToast("账户/卡号不能为空");
            return;
        }

        // Length counts the text as shown, spaces included. For example, "6222 0212 3456" has 14
        // characters and passes, while "622202123456" has 12 and fails.
        if (bankNameText.getText().toString().contains("银行") && cardNumber.length() < 13) {
            showToast("您输入的银行卡格式不正确");
            return;
        }

        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast("请填写电话号码");
            return;
        }

        String depositType = depositTypeText.getText().toString();
        // This check reads the selected refund-type label, not the type argument. So the
        // refund-all button, which passes 1, still hits it when deposit refund is selected.
        if (refundTypeText.getText().toString().equals("押金退款")) {
            if (depositType.length() == 0) {
                showToast("请选择押金/设备类型");
                return;
            }
        }

        String refundCard = cardNumberEdit.getText().toString();
        if (refundCard != null) {
            submitRefund(refundCard, type);
        }
    }

    public final void submitRefund(String refundCard, int type) {
        // The bank name is derived from the card again. The loop blanks the label for each
        // non-matching entry until it finds a match and breaks, so if nothing matches, the label
        // ends empty and the mismatch branch below shows a toast.
        String bankTypeName = new com.nanchen.bankcardutil.BankInfoBean(refundCard.replace(" ", "")).getBankName();
        if (bankTypeName.contains("银行")) {
            for (int i = 0; i < bankList.size(); i++) {
                if (bankList.get(i).getBankName().equals(bankTypeName)) {
                    bankNameText.setText(bankTypeName);
                    break;
                } else {
                    bankNameText.setText("");
                }
            }
        }

        // LinkedHashMap keeps the insertion order PrjID, AccID, Amount, iDivType, Telphone when
        // handing these five fields to SignUtil.sign. The result is sent under the key
        // "signatrue".
        Map<String, String> map = new LinkedHashMap<>();
        map.put("PrjID", "" + userInfo2.PrjID);
        map.put("AccID", "" + userInfo2.AccID);
        map.put("Amount", amountText.getText().toString());
        map.put("iDivType", "" + type);
        map.put("Telphone", "" + phoneEdit.getText().toString());

        String reSig = SignUtil.sign(map);

        // Bank accounts are only sent if the card's derived bank matches the label, and BankAcc
        // goes as typed, spaces included. The other branch sends BankAcc with spaces removed.
        if (bankNameText.getText().toString().contains("银行")) {
            if (bankTypeName.equals(bankNameText.getText().toString())) {
                Map<String, String> subMap = new HashMap<>();
                subMap.put("AccID", "" + userInfo2.AccID);
                subMap.put("AccName", "" + nameEdit.getText().toString());
                subMap.put("Amount", amountText.getText().toString());
                subMap.put("BankAcc", cardNumberEdit.getText().toString());
                // BankType comes from the bankList entry at selectedBankIndex, which
                // checkAndSubmit has already required to be set.
                subMap.put("BankType", "" + bankList.get(selectedBankIndex).getBankType());
                subMap.put("PrjID", "" + userInfo2.PrjID);
                subMap.put("Telphone", "" + phoneEdit.getText().toString());
                subMap.put("iDivType", "" + type);
                subMap.put("signatrue", reSig);

                // iDivTypeID is only added for deposit refunds, and only when a deposit has been
                // chosen.
                if (type == 2) {    //押金退款
                    if (depositTypeId != 0) {
                        subMap.put("iDivTypeID", "" + depositTypeId);
                    } else {
                        showToast("请选择押金类型!");
                    }
                }

                subMap.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
                presenter.request("refundSubmit", subMap);
            } else {
                showToast("输入的账号/卡号，与选择的开户行/类型不一致");
            }
        } else {
            Map<String, String> subMap = new HashMap<>();
            subMap.put("AccID", "" + userInfo2.AccID);
            subMap.put("AccName", "" + nameEdit.getText().toString());
            subMap.put("Amount", amountText.getText().toString());
            subMap.put("BankAcc", cardNumberEdit.getText().toString().replace(" ", ""));
            subMap.put("BankType", "" + bankList.get(selectedBankIndex).getBankType());
            subMap.put("PrjID", "" + userInfo2.PrjID);
            subMap.put("Telphone", "" + phoneEdit.getText().toString());
            subMap.put("iDivType", "" + type);
            subMap.put("signatrue", reSig);

            if (type == 2) {    //押金退款
                if (depositTypeId != 0) {
                    subMap.put("iDivTypeID", "" + depositTypeId);
                } else {
                    showToast("请选择押金类型!");
                }
            }

            subMap.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
            presenter.request("refundSubmit", subMap);
        }
    }


    /**
     * Regroups the field's text on each length-changing edit. It strips all spaces, then inserts
     * spaces at indices 4 and 9 (type 0) or 4, 9, 14 and 19 (type 1) of the growing buffer, so
     * each space follows four digits. For example, typing "5" after "1234" gives "12345", which
     * becomes "1234 5". One space was added, so the cursor moves from 5 to 6.
     */
    public void addCardNumberFormatter(EditText v, int type) {
        v.addTextChangedListener(new TextWatcher() {

            // beforeCursor and afterCursor hold text lengths, not cursor positions. buffer
            // collects the new text between the callbacks, and mark flags that a reformat is due.
            public int beforeCursor = 0;
            public int afterCursor = 0;
            public char[] chars;
            public boolean mark = false;
            public int cursor = 0;
            public StringBuffer buffer = new StringBuffer();
            public int oldSpaceNum = 0;

            @Override
            public void afterTextChanged(Editable editable) {
                // mark is still true during v.setText below, so the nested onTextChanged takes its
                // else branch and clears it. The nested afterTextChanged then skips reformatting,
                // which stops it from recursing.
                if (mark) {
                    cursor = v.getSelectionEnd();
                    for (int i = 0; i < buffer.length(); ) {
                        if (buffer.charAt(i) == ' ')
                            buffer.deleteCharAt(i);
                        else i++;
                    }
                    int spaceNum = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        switch (type) {
                            case 0:
                                if (i == 4 || i == 9) {
                                    buffer.insert(i, ' ');
                                    spaceNum += 1;
                                }
                                break;
                            case 1:
                                if (i == 4 || i == 9 || i == 14 || i == 19) {
                                    buffer.insert(i, ' ');
                                    spaceNum += 1;
                                }
                                break;
                        }
                    }
                    // The cursor moves forward only when spaces were added. On deletion it is just
                    // clamped to the new length.
                    if (spaceNum > oldSpaceNum) {
                        cursor += (spaceNum - oldSpaceNum);
                    }
                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    if (cursor > str.length()) {
                        cursor = str.length();
                    } else if (cursor < 0) {
                        cursor = 0;
                    }
                    v.setText(str);
                    Selection.setSelection(v.getText(), cursor);
                    mark = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Counts the spaces before the edit so afterTextChanged can tell how many were
                // added. The buffer is emptied so it holds only this edit's text.
                beforeCursor = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                oldSpaceNum = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        oldSpaceNum += 1;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                afterCursor = s.length();
                buffer.append(s.toString());
                // A reformat is due only when the length changed and the text is longer than three
                // characters. Same-length replacements and very short text are left as they are.
                if (afterCursor != beforeCursor && afterCursor > 3 && !mark) {
                    mark = true;
                } else {
                    mark = false;
                }
            }

        });
    }

}
