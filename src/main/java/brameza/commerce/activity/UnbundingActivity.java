/*
 * Unbinds the account stored under "wxh" in the "setting" preferences. onCreate reads that value,
 * shows a not-bound dialog when it is empty, and otherwise shows the user's number and name from
 * the application's "systemUser". Submitting checks the password and binding, then UnBunding sends
 * the request in the background. On success it clears the stored value and two cached application
 * entries.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IAccountService;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;

/**
 * 解绑
 *
 */
public class UnbundingActivity extends SuperActivity implements View.OnClickListener {

    private String code, HeadTitle;
    private ImageView iv_title;
    private ImageButton ib_back, ib_type;
    private TextView tv_title, tv_tel_sno, tv_tel_name, tv_wxh;
    private LinearLayout ll_back;
    private EditText et_pwd;
    private Button submitBt;
    private Intent in;
    private String wxh;
    private ProgressDialog dialog;
    boolean success = false;
    boolean isfirst = true;
    SharePreferenceUtil sharedPreferences;

    SystemUser systemUser;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place for whatever the superclass
        // does during creation.
        setContentView(R.layout.unbunding);
        super.onCreate(savedInstanceState);
        // 判断是否已绑定账号
        sharedPreferences=new SharePreferenceUtil(this, "setting");
        // An empty or missing "wxh" value is treated as no binding, and the dialog explains that
        // instead of filling the fields.
        wxh = sharedPreferences.loadStringSharedPreference("wxh");

        if (TextUtils.isEmpty(wxh)) {
            openDialog(HeadTitle, "您暂未绑定任何账号，请绑定后使用。", R.drawable.schoolcard_error, this,
                    true);
        } else {
            userid = sharedPreferences.loadStringSharedPreference("userId");
            try {
                // If "systemUser" is missing or is not a SystemUser, the exception path shows a
                // login hint and closes the screen.
                systemUser = (SystemUser) ((MyApplication) getApplication()).get("systemUser");
                tv_tel_sno.setText(systemUser.getSno());
                tv_tel_name.setText(systemUser.getName());
                tv_wxh.setText(wxh);
            } catch (Exception e) {
                Toast.makeText(this, "请检查是否有登入，请登入后使用，谢谢。", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        tv_tel_sno = (TextView) findViewById(R.id.tv_tel_sno);
        tv_tel_name = (TextView) findViewById(R.id.tv_tel_name);
        tv_wxh = (TextView) findViewById(R.id.tv_wxh);
        submitBt = (Button) findViewById(R.id.bt_tel_submmit);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        submitBt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        in = getIntent();
        if (in != null) {
            // Title and "Paras" come from the launching intent's extras; the defaults below apply
            // only when getIntent returns null.
            code = in.getExtras().getString("Paras");
            HeadTitle = in.getExtras().getString("HeadTitle");
        } else {
            code = "erro";
            HeadTitle = "解绑";
        }
        tv_title.setText(HeadTitle);
        adaptView();
    }

    private void adaptView() {
        adapterView(false);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_pwd, 54, 56);
    }


    /**
     * Sends the unbind request off the main thread with a spinner showing. The dialog field is
     * created in onPreExecute and dismissed first thing in onPostExecute.
     */
    public void UnBunding(final String pwd) {
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                dialog.dismiss();
                if (result.isSuccess()) {
                    sharedPreferences.saveSharedPreferences("wxh", "");// 解绑成功以后需要把wxh设置为空
                    UnbundingActivity.this.dialogDismiss();// 关闭对话框
                    UnbundingActivity.this.openDialog(HeadTitle, result.getMessage(), R.drawable.schoolcard_right, UnbundingActivity.this, true);
                    //删除缓存，使重新登录时重新请求数据
                    ((MyApplication) getApplication()).put("iPlanetDirectoryPro", "");
                    ((MyApplication) getApplication()).put("FromcomResultlist", null);
                } else {
                    // On failure the stored account and caches are left as they were, and the
                    // server's message is shown.
                    UnbundingActivity.this.dialogDismiss();
                    UnbundingActivity.this.openDialog(HeadTitle, result.getMessage(), R.drawable.schoolcard_error, null);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(UnbundingActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("正在解绑，请稍后...");
                dialog.show();
            }

            @Override
            protected ComResult doInBackground(Void... params) {

                IAccountService accountser = new AccountServiceImpl(GetServerUrl(), UnbundingActivity.this);

                // Called with the session token, an empty second argument and the entered
                // password.
                ComResult result = accountser.UpdateWxh(GetToken(), "", pwd);
                return result;
            }
        }.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // The exit animation pair is applied right after finish so the closing transition uses
            // it.
            overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_header_back:
                finish();
                break;
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.bt_tel_submmit:
                // 提交解绑
                String pwdString = et_pwd.getText().toString().trim();
                if (pwdString.isEmpty()) {
                    openDialog(this.HeadTitle, "查询密码不能为空", R.drawable.schoolcard_error, null);
                } else {
                    // wxh is the value read in onCreate, so an unbound user is stopped here too
                    // before any request is made.
                    if (TextUtils.isEmpty(wxh)) {
                        openDialog(HeadTitle, "您暂未绑定任何账号，请绑定后使用。", R.drawable.schoolcard_error, this,
                                true);
                    } else {
                        UnBunding(pwdString);
                    }
                }
                break;
            default:
                break;
        }
    }
}
