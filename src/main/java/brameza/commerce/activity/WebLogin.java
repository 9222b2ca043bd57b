/*
 * Runs a web single sign-on page inside a WebView, turns the ticket or authorization code it
 * redirects to into a student number, and then signs the user in to the account service. initData
 * clears cookies and calls IniWebPage, which loads the start URL for the current school and
 * watches each finished page URL. When a ticket or state URL appears, GetURLSno calls GetHtml on
 * an AsyncTask, and GetHtml resolves the student number and starts SignInThread. SignInThread and
 * saveUserInfo report back through handler, which shows an error dialog or calls toActivity to
 * open the page named in the launching intent.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AryConversion;
import brameza.common.utils.Des;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.utils.JsonHelper;

public class WebLogin extends SuperActivity implements View.OnClickListener {
    private WebView webView;
    private ImageButton ib_back;
    private ImageButton ib_type;
    private TextView tv_title;
    private ImageView iv_title;
    private LinearLayout ll_back;
    private boolean isLoading = false;
    private boolean isSave = true;
    private AccountServiceImpl service;
    private AsyncTask<Void, Void, ComResult> mysynctask;
    /**
     * Message codes read by handler; any other code gets the generic system-error dialog.
     */
    private final int FINSH = 2;
    private final int FAIL_SIGN_IN = 3;
    private final int FAIL_USER_INFO = 4;

    /**
     * Sign-in type passed to SignInAndGetUser on both the sjtu and the ticket branch.
     */
    private final String SIGNTYPE = "CasLoginType";
    int count = 30;
    /**
     * urlST is the first page loaded for schools other than sjtu; GetHtml passes urlTIC and
     * urlNETID to GetSnoByCasLogin in that order, and urlSJTULOGIN is loaded at start and again
     * whenever an sjtu page URL contains "ulogin".
     */
    private String urlST = "http://card.campus-one.example:8070/api/Account/GetST";
    private String  urlTIC= "http://card.campus-one.example:8070/api/Account/GetNetIdByTicket";
    private String urlNETID = "http://card.campus-one.example:8070/api/Account/GetSnoByGetNetId";
    private String urlSJTULOGIN = "http://card.campus-two.example/api/Account/JaLogin";

    /**
     * Forwarded unchanged into every SignInThread.
     */
    String imsi,pN;// 手机串号；手机号码

    @Override
    protected void onDestroy() {
        // mysynctask is only created once a ticket or state URL is reached, so the catch also
        // covers leaving before that point.
        try {
            SignInThread.interrupted();
            mysynctask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.weblogin);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        webView = (WebView) findViewById(R.id.weblogin);
        adapterView(false);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("网页登入");
        // Removing all cookies makes the login page start without any earlier session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        IniWebPage();
        service = new AccountServiceImpl(GetServerUrl(), this);
    }

    /**
     * Sets up the WebView without saved passwords, form data, cache or history, installs the page
     * and progress clients, then loads the start URL once.
     */
    private void IniWebPage()
    {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.clearCache(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.clearHistory();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书错误时不加载页面
            }
            @Override
            public void onPageFinished(WebView view, String url){
                try {
                    if(url.contains("ticket"))
                    {
                        showDialog(1);
                        GetURLSno(url);
                    }
                    else if (GetSchoolCode().equalsIgnoreCase("sjtu"))
                    {
                        if(url.contains("ulogin"))
                        {
                            view.loadUrl(urlSJTULOGIN);
                            return;
                        }
                        else if(url.contains("JaLogin?state"))
                        {
                            GetURLSno(url);
                        }
                        else
                        {
                            if(url.contains("response_type=code"))
                            {
                                if(url.contains("jatkt"))
                                {
                                    Toast.makeText(WebLogin.this,"认证授权页面",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(WebLogin.this,"认证授权页面取消",Toast.LENGTH_SHORT).show();
                                    WebLogin.this.finish();
                                }

                            }
                            return;
                        }
                    }
                    else
                    {
                        return;
                    }
                }
                catch (Exception ex)
                {

                    ex.printStackTrace();
                    return;

                }
                try
                {
                    // Reached only after a URL was handed to GetURLSno; the rest of the login runs
                    // without the WebView, so it is destroyed here.
                    view.destroy();
                }
                catch (Exception e)
                {
                    return;
                }

            }
        });

        webView.setWebChromeClient (new WebChromeClient(){
            // The dialog is reshown on every progress update and dismissed only when progress
            // reaches 100.
            public void onProgressChanged(WebView view, int progress)
            {

                try{
                    showDialog(1);
                    if(progress==100)
                    {
                        dialogDismiss();
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();

                }
            }
        });

        try {

            // isfirst starts true, so only the first call to IniWebPage loads a start URL; any
            // later call still resets the settings and clients but returns before loading.
            if(isfirst)
            {
                isfirst=false;
            }
            else
            {
                return;
            }
            if (GetSchoolCode().equalsIgnoreCase("sjtu"))
            {
                // JavaScript is turned on only for the sjtu login page.
                webView.getSettings().setJavaScriptEnabled(true);

                webHtml(urlSJTULOGIN);
            } else {
                webHtml(urlST);
            }
        } catch (Exception ex) {
        }
    }

    protected void GetURLSno(final String urlsno) {
        // GetHtml makes network calls, so it runs here off the main thread; success continues in
        // SignInThread and is reported through handler, so onPostExecute only shows failures.
        mysynctask = new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPostExecute(ComResult comResult) {
                dialogDismiss();
                // When the sjtu branch has started sign-in, the result is unsuccessful with no
                // object, so toString throws and the empty catch keeps the error dialog from
                // showing.
                try {
                    if (!comResult.isSuccess()) {
                        openDialog("登入", comResult.getObject().toString(), R.drawable.schoolcard_error);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            protected void onPreExecute() {
                showDialog(1);
            }

            @Override
            protected ComResult doInBackground(Void... params) {

                ComResult sno = GetHtml(urlsno);
                 return sno;
            }

        }.execute();
    }

    private void webHtml(String url) {
        webView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.ib_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    private boolean isfirst = true;

    /**
     * Created on the main thread, so messages sent from SignInThread are handled there; every
     * message first clears isLoading and the progress dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            isLoading = false;
            dialogDismiss();
            if (msg.what == FINSH) {
                toActivity();
            } else if (msg.what == FAIL_SIGN_IN) {
                ComResult signIn_comResult = (ComResult) msg.obj;
                openDialog("登录", signIn_comResult.getMessage(),
                        R.drawable.schoolcard_error, WebLogin.this, true);

            }else if (msg.what == FAIL_USER_INFO){
                ComResult user_ComResult = (ComResult) msg.obj;
                openDialog("登录", user_ComResult.getMessage(),
                        R.drawable.schoolcard_error, WebLogin.this, true);
            }
            else {
                openDialog("登录", "系统异常，请联系管理员",
                        R.drawable.schoolcard_error, WebLogin.this, true);
            }
        }
    };

    /**
     * Reuses the launching intent so its extras carry over; the "which" extra picks the target
     * class through ActivityList, and if that lookup or Class.forName fails, Util.ToDifPage
     * supplies the intent instead.
     */
    private void toActivity() {
        Intent intent = getIntent();
        String activityCode = intent.getStringExtra("which");
        String Paras = intent.getStringExtra("Paras");
        try {// 执行跳转行为
            intent.setClass(this,
                    Class.forName(ActivityList.getClassName(activityCode)));
        } catch (Exception e) { // 目标页面打包出现异常，转交判断目标是否为本地页面
            e.printStackTrace();
            intent = Util.ToDifPage(WebLogin.this, Const.ismorepage, false);
        }
        intent.putExtra("Paras", Paras);
        intent.putExtra("Which", activityCode);
        intent.putExtra("HeadTitle", ActivityList.getFuncName(activityCode));
        startActivity(intent);
        finish(); // 关闭网页登录页面
        // Depends on LoginActivity.instance being set; if it is null this line throws after the
        // new activity has started.
        LoginActivity.instance.finish(); // 关闭账号登录页面
    }

    /**
     * Performs the account sign-in off the main thread; every outcome ends as a message to
     * handler, either directly or through saveUserInfo.
     */
    private class SignInThread extends Thread {
        private String str_account;
        private String str_pwd;
        private String signType;
        private String imsi;
        private String pN;

        public SignInThread(String str_account, String str_pwd, String type,
                            String imsi, String pN) {
            this.str_account = str_account;
            this.str_pwd = str_pwd;
            signType = type;
            this.imsi = imsi;
            this.pN = pN;
        }

        public void run() {
            // Encrypt returns its input unchanged, so the password is URL-encoded, DES-encrypted
            // with a fixed key string and hex-encoded in upper case; if any step throws, retjiami
            // stays empty and sign-in still runs.
            str_pwd = Encrypt(str_pwd);
            String retjiami = "";
            try {
                retjiami = AryConversion.binary2Hex(Des.encrypt(URLEncoder.encode(str_pwd, "utf-8") , "brameza")).toUpperCase();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ComResult signIn_comResult = service.SignInAndGetUser(str_account,
                    retjiami, signType, imsi, pN, null, android.os.Build.MODEL, null);
            // A successful result with no user object is still treated as a failure and reported
            // as FAIL_USER_INFO.
            if (signIn_comResult.isSuccess()) {
                myApplication.put("iPlanetDirectoryPro",
                        signIn_comResult.getMessage());
                Object obj = signIn_comResult.getObject();

                if (obj != null) {
                    saveUserInfo(signIn_comResult);
                } else {
                    Message msg = Message.obtain();
                    msg.what = FAIL_USER_INFO;
                    msg.obj = signIn_comResult;
                    WebLogin.this.handler.sendMessage(msg);
                }
            } else {
                // 登录失败
                Message msg = Message.obtain();
                msg.what = FAIL_SIGN_IN;
                msg.obj = signIn_comResult;
                WebLogin.this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Runs on SignInThread, so the blocking commit and the two MyCardMessageService lookups stay
     * off the main thread. It caches the user in the application, stores its identifiers and card
     * flags in the "setting" preferences, and sets isNeedRestart when the user has a function
     * list.
     */
    private void saveUserInfo(ComResult signIn_comResult) {
        Object obj = signIn_comResult.getObject();
        SystemUser user = (SystemUser) obj;
        myApplication.put("systemUser", user);
        SharedPreferences sharedPreferences = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userId", String.valueOf(user.getId()));
        editor.putString("cardNo", user.getCardNo());
        editor.putString("sno", user.getSno());
        editor.putString("wxh", user.getWxh());
        // 获取卡信息闪烁标记
        editor.putString("cardFlag", new MyCardMessageService(WebLogin.this)
                .getFlagByType("CardInfo", user.getCardNo()));
        // 获取固定卡闪烁标记
        editor.putString("nfixFlag", new MyCardMessageService(WebLogin.this)
                .getFlagByType("FixCard", user.getCardNo()));
        editor.commit();
        ((MyApplication) this.getApplication()).put("isLogin", true);
        MyApplication.myFuncString = user.getMyFuncs();
        if (!StringUtil.isNullOrEmpty(MyApplication.myFuncString))
            MyApplication.isNeedRestart = true;

        // Sending FINSH hands control back to the main thread, where handler calls toActivity.
        Message msg = Message.obtain();
        msg.what = FINSH;
        msg.obj = handler.sendMessage(msg);

    }

    /**
     * Returns the password unchanged; all encoding is done afterwards in SignInThread.run.
     */
    @Override
    protected String Encrypt(String pwd) {
        return pwd;
    }

    /**
     * Returns a result that stays unsuccessful unless the ticket branch replaces it with the
     * GetSnoByCasLogin result; its object carries the error text shown by GetURLSno.
     */
    public ComResult GetHtml(String urlpath)
    {
        ComResult sno = new ComResult();
        sno.setSuccess(false);
        if (GetSchoolCode().equalsIgnoreCase("sjtu"))
        {
            String[] codes =  urlpath.split("&");
            HashMap<String,String> Kv = new HashMap<String, String>();
            Kv.clear();
            for(int i=0;i<codes.length;i++)
            {
                try {
                    String[] kvs = codes[i].split("=");
                    Kv.put(kvs[0], kvs[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A URL without a code parameter passes null to JaGetSno.
            ComResult json = service.JaGetSno(Kv.get("code"));
            String obj = (String)json.getObject();
            if(obj !=null && !TextUtils.isEmpty(obj))
            {
                SignInThread sign = new SignInThread(obj, "111111", SIGNTYPE, imsi, pN);
                sign.start();
            }
            else
            {
                sno.setObject("无法获取st或者sno，请联系管理员。");
            }
        }
        else
        {
            try {
                // Ticket branch: fetch the page, read st from its JSON, exchange st for a netid
                // through urlTIC, then the netid for the student number through urlNETID, and
                // start sign-in with that number.
                HttpGet httpGet = new HttpGet(urlpath);
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                    try {
                        String jsonData = WebLogin.convertToString(response.getEntity().getContent());
                        ComResult json = JsonHelper.GetNormalResult(jsonData);
                        String obj = (String)json.getObject();
                        if(obj !=null && !TextUtils.isEmpty(obj))
                        {
                            ComResult ticket = service.GetSnoByCasLogin(urlTIC, "st",obj);
                            sno= service.GetSnoByCasLogin(urlNETID, "netid",ticket.getObject().toString());
                            SignInThread sign = new SignInThread(sno.getObject().toString(), "123456", SIGNTYPE, imsi, pN);
                            sign.start();
                        }
                        else
                        {
                            sno.setObject("无法获取st或者sno，请联系管理员。");
                        }
                    } catch (Exception ex) {
                        sno.setObject("无法获取st或者sno，请联系管理员。");
                    }
                } else
                {
                    // A non-200 reply reports its status code; any exception while connecting
                    // gives the generic connection message.
                    sno.setObject("抱歉，连接出问题了，错误码" + response.getStatusLine().getStatusCode());
                }
            } catch (Exception ex) {
                sno.setObject("抱歉，连接出问题了。");
            }
        }
        return sno;
    }

    /**
     * Reads the stream line by line with the platform default charset and appends "\n" after every
     * line, including the last; an IOException ends reading and returns the text read so far.
     */
    public static String convertToString(InputStream inputStream) {
        StringBuffer string = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                string.append(line + "\n");
            }
        } catch (IOException e) {
        }
        return string.toString();
    }


}
