/*
 * Launch screen that settles which school server to use, loads app and school settings from it on
 * a background thread, caches them, and then opens the next screen. onCreate first stores any
 * login details passed in by the launching intent. It then sets the base URL from the saved
 * school, from built-in defaults, or hands off to SelectSchoolActivity, and builds the service
 * from that URL. The worker thread starts only when a network is connected. It runs
 * loaderOver_new, which writes preferences, Const flags and MyApplication entries, and posts 0 on
 * success or 1 on failure to handler. On the main thread, handler checks for an update and opens
 * the guide, payment or first page, or shows an error dialog using showMessage, which the worker
 * sets before posting 1.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belnevia.scc.core.util.CloudUser;

import java.io.File;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.busiservice.UpdateVesionDAO;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Global;
import brameza.commerce.utils.UpdateManager;
import brameza.commerce.utils.Util;
import brameza.common.extension.ImageLoader;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AryConversion;
import brameza.common.utils.Des;
import brameza.common.utils.Des3;
import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.ISystemService;
import brameza.core.domain.BannerPic;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.domain.SchoolInfo;
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.service.SystemServiceImpl;

public class WelcomeActivity extends SuperActivity {
    /**
     * Built in onCreate only after the base URL is set, because the constructor reads
     * MyApplication.getBaseURL(); used by both the worker thread and the welcome-picture task.
     */
    private ISystemService service;
    /**
     * Set by setUpdateInfo during loaderOver_new, read later in that method and by isupdate on the
     * main thread after message 0.
     */
    private UpdateVesionInfo versionInfo;
    private SharePreferenceUtil sharutil;
    /**
     * Failure text written by loaderOver_new before it returns false; handler case 1 shows it, or
     * a generic network message when it is empty.
     */
    private String showMessage;
    /**
     * Host sent to GetAppInfo/GetSchoolInfo; an empty value at the end of onCreate sends the user
     * to school selection instead of loading.
     */
    private String serverIp;

    private String TAG = WelcomeActivity.class.getSimpleName();

    private DisplayImageOptions options2;
    private TextView tv_schName;
    private View bg_default;
    private ImageView iv_welcome;

    private String vvesion, vesionname;//版本号和版本名
    /**
     * Static, so a pending first back press is remembered across instances; the first press sets
     * it and a timer clears it 2000 ms later.
     */
    private static Boolean isQuit = false;

    /**
     * Stored under "SinglePage" in the application map by setSchoolInfo.
     */
    private String SINGLESCHOOLCODE = "Standard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.welcome);
        super.onCreate(savedInstanceState);
        // The "welcomes" extra is only logged; a missing intent or extra is caught and ignored.
        String he = null;
        try {
            Intent in = getIntent();
            he = in.getStringExtra("welcomes");
            LogUtil.i(TAG, he);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent in = getIntent();
            if ("xsyu".equalsIgnoreCase("seu") || "xsyu".equalsIgnoreCase("dhu")) {
                //从门户跳转进入一卡通APP
                String username = in.getExtras().get("iportal.uxid").toString();
                String password = "";
                String logintype = "AutoSignIn";
                try {
                    // Password is built by joining login type and user name, URL-encoding the
                    // result, DES-encrypting it, then converting to upper-case hex; on failure it
                    // stays "".
                    String xuyaojiami = logintype + username;
                    xuyaojiami = URLEncoder.encode(xuyaojiami, "utf-8");//转码
                    password = AryConversion.binary2Hex(Des.encrypt(xuyaojiami, "YOUR_DES_KEY"));//加密
                    password = password.toUpperCase();//大写
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyApplication myApplication = (MyApplication) getApplication();
                myApplication.put("zju_username", username);
                myApplication.put("zju_password", password);
                myApplication.put("zju_logintype", logintype);
            } else {
                //从门户跳转
                String username = in.getStringExtra("username");
                String password = in.getStringExtra("password");
                String intenttype = in.getStringExtra("intenttype");
                String logintype = in.getStringExtra("logintype");
                // A null password extra makes Base64.decode throw, and the outer empty catch skips
                // every put, so no portal login is stored.
                byte[] decodeByteMain_ECB = Base64.decode(password, Base64.DEFAULT);
                byte[] bytekey = Base64.decode(Const.Des3key, Base64.DEFAULT);
                byte[] decodeByte_ECB = null;
                try {
                    // The key comes from Base64 Const.Des3key and the mode is 3DES ECB; if
                    // decryption throws, decodeByte_ECB stays null, new String then throws, and pw
                    // becomes "".
                    decodeByte_ECB = Des3.ees3DecodeECB(bytekey, decodeByteMain_ECB);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String pw = null;
                try {
                    pw = new String(decodeByte_ECB, "UTF-8");
                } catch (Exception e) {
                    pw = "";
                }
                MyApplication myApplication = (MyApplication) getApplication();
                myApplication.put("zju_username", username);
                myApplication.put("zju_password", pw);
                myApplication.put("zju_logintype", logintype);
                myApplication.put("zju_intenttype", intenttype);
            }

        } catch (Exception e) {

        }

        // Runs regardless of how the branch above ended.
        GetInfoFromWHU();

        SharePreferenceManager manager = new SharePreferenceManager(this);
        // Single-school mode: the saved school is used if it has a code, otherwise the built-in
        // default; either way setServerInfo saves it and sets the base URL.
        if (!Const.isChooseSch) {
            //单学校
            if (manager.GetSchooCode() != null) {
                setServerInfo(true, manager.GetSchooCode(), manager.GetSchoolIp(), manager.GetSchoolPort(), manager.GetSchoolName());
                // Taken from the saved IP even if that is empty, which later routes to school
                // selection.
                serverIp = manager.GetSchoolIp();
            } else {

                setServerInfo(true, "xsyu", "ecard.school.example", "8070", "示例学校");
                serverIp = "ecard.school.example";
            }
            LogUtil.i(TAG, MyApplication.getBaseURL());
        } else {
            // 选择学校
            String str_ip = manager.GetSchoolIp();
            String str_port = manager.GetSchoolPort();
            String str_schoolcode = manager.GetSchooCode();
            // School-choice mode needs IP, port and code all saved; if any is empty the user picks
            // a school and onCreate returns early, so service is never built.
            if (TextUtils.isEmpty(str_ip) || TextUtils.isEmpty(str_port) || TextUtils.isEmpty(str_schoolcode)) {
                Intent intent = new Intent(WelcomeActivity.this,
                        SelectSchoolActivity.class);
                startActivity(intent);
                finish();
                return;
            } else {
                MyApplication.setBaseURL(str_ip, str_port);
                serverIp = str_ip;
                setServerInfo(true, manager.GetSchooCode(), manager.GetSchoolIp(), manager.GetSchoolPort(), manager.GetSchoolName());
            }
        }
        // Must follow the base-URL setup above, or the service would point at the old or unset
        // server.
        service = new SystemServiceImpl(MyApplication.getBaseURL(), this);
        // Also creates sharutil, which GetBannerPic later needs on the worker thread, so this must
        // run before the thread starts.
        SetWelcomeImg();
        Global.context = this;
        //如果是从引导页或者欢迎图片返回，则不显示广告页
        if (isShowGuidImg() == false) {
            String welcomeImgName = getWelcomeImgName();
            if (!StringUtil.isNullOrEmpty(welcomeImgName)) {
                LinearLayout welcome_layout = (LinearLayout) findViewById(R.id.welcome);
                String imagePath = getFilesDir().getParent() + "/files/" + welcomeImgName;
                LogUtil.i(TAG, imagePath + "=======================");
                File file = new File(imagePath);
                if (file.exists()) {
                    welcome_layout.setVisibility(View.GONE);
                    Drawable drawable = Drawable.createFromPath(imagePath);
                    iv_welcome.setBackgroundDrawable(drawable);
                }
            }
        }
        LogUtil.i(TAG, "Const--->" + MyApplication.getBaseURL());
        // Guards against a saved school code whose IP is empty.
        if (!"".equals(serverIp)) {
            LogUtil.i(TAG, "WelcomeActivity-->onCreate-->线程ID:" + Thread.currentThread().getId());
            // 判断网络是否连接
            if (isNetWorkConnected()) {
                // 处理初始化数据
                if (thread == null && savedInstanceState == null) {
                    thread = new Thread(runnable);
                    thread.start();
                }
            } else {
                showSetNetworkDialog();
            }
        } else {
            Intent in = new Intent(this, SelectSchoolActivity.class);
            startActivity(in);
            finish();
        }
    }


    /**
     * Displays the welcome-picture URL cached in the "welcome" preferences, which may be null at
     * first. When nothing is cached it asks the server for "WelPic" pictures in the background. On
     * the main thread it caches the first picture's full URL and displays it.
     */
    private void SetWelcomeImg() {
        sharutil = new SharePreferenceUtil(WelcomeActivity.this, "welcome");
        String wel_path = sharutil.loadStringSharedPreference("Welcome" + "xsyu");
        options2 = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
        imageLoader.displayImage(wel_path, iv_welcome, options2);
        if (wel_path == null) {
            new AsyncTask<Void, Void, ComResult>() {
                @Override
                protected void onPostExecute(ComResult result) {
                    if (result.isSuccess()) {
                        if (result.getObject() != null) {
                            try {
                                // An empty list makes get(0) throw, and the catch leaves the image
                                // unchanged.
                                List<BannerPic> welcomes = (List<BannerPic>) result.getObject();
                                sharutil.saveSharedPreferences("Welcome" + GetSchoolCode(), GetServerUrl() + welcomes.get(0).getPicPath());
                                imageLoader.displayImage(GetServerUrl() + welcomes.get(0).getPicPath(), iv_welcome, options2);
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                // Runs off the main thread; service was already built in onCreate before this
                // method is called.
                @Override
                protected ComResult doInBackground(Void... params) {
                    return service.GetPicByType(GetSchoolCode(), "WelPic");
                }

            }.execute();
        }
    }

    /**
     * Stores the full logo URL (server URL plus SchIcon path) under "LogoPic" in the "set"
     * preferences; any exception stores "" instead.
     */
    private void GetLogoPic(Map<String, String> map, SharePreferenceUtil sharUtil) {
        String LogoPic = sharUtil.loadStringSharedPreference("LogoPic");
        try {
            if (LogoPic == null || !LogoPic.equals(map.get("SchIcon"))) {
                sharUtil.saveSharedPreferences("LogoPic", GetServerUrl() + map.get("SchIcon"));
            }
        } catch (Exception e) {
            sharUtil.saveSharedPreferences("LogoPic", "");
        }
    }

    /**
     * Parses the "signature" extra as JSON into CloudUser and stores its ids number under
     * "whu_sno" only when non-empty. A missing extra, bad JSON or null ids number all end in the
     * empty catch.
     */
    private void GetInfoFromWHU() {
        try {
            String m_sign = getIntent().getStringExtra("signature");
            CloudUser cu = JSON.parseObject(m_sign, CloudUser.class);
            String whu_sno = cu.getIdsNo();
            if (!whu_sno.isEmpty()) {
                ((MyApplication) getApplication()).put("whu_sno", whu_sno);
            }
        } catch (Exception e) {
        }
    }


    private ComResult comResultAppInfo;

    @Override
    protected void initData() {
        Global.App_Start();
        ActivityList.InitFunc();
    }


    /**
     * Runs on the worker thread. It requests every picture type at once (empty type), collects
     * "Banner" entries into "BannerPic", and re-caches the URL of each "WelPic" entry. For
     * example, with two banners and one welcome picture, it stores a two-item list and one URL.
     * With no banners, "BannerPic" is set to null rather than an empty list. Failures are ignored,
     * and nothing changes when the request fails.
     */
    private void GetBannerPic(String SchoolCode, String type) {
        ComResult comResult = service.GetPicByType(SchoolCode, "");
        boolean s = comResult.isSuccess();
        try {
            if (s) {
                List<BannerPic> banners = new ArrayList<BannerPic>();
                List<BannerPic> pics = (List<BannerPic>) comResult.getObject();
                for (BannerPic bannerPic : pics) {
                    if (bannerPic.getPicType().equals("Banner")) {
                        banners.add(bannerPic);
                    } else if (bannerPic.getPicType().equals("WelPic")) {
                        sharutil.saveSharedPreferences("Welcome" + "xsyu", GetServerUrl() + bannerPic.getPicPath());
                    }
                }
                if (banners.size() == 0) {
                    myApplication.put("BannerPic", null);
                } else {
                    myApplication.put("BannerPic", banners);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void setUpView() {
        // Finds iv_welcome, which SetWelcomeImg and the saved-image path in onCreate both use.
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        bg_default = findViewById(R.id.bg_default);
        // The school-name text is looked up inside bg_default, not the whole layout.
        tv_schName = (TextView) bg_default.findViewById(R.id.sch_name);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Builds an UpdateManager from versionInfo, the update strings, the guide flag and the cached
     * bitmap count, and returns its checkUpdate result. The handler opens the next screen only
     * when this is true. On any exception it shows a toast and returns true, so startup still
     * continues.
     */
    private Boolean isupdate() {
        try {
            UpdateManager updateManager = new UpdateManager(versionInfo, this,
                    R.string.schoolcard_update_title,
                    R.string.schoolcard_update_info,
                    R.string.schoolcard_update_nowbtn,
                    R.string.schoolcard_update_laterbtn,
                    R.string.schoolcard_update_prgtitle,
                    R.string.schoolcard_update_cancelbtn,
                    R.string.schoolcard_no_update_btn,
                    R.string.schoolcard_no_update_info,
                    true,
                    isShowGuidImg(),
                    MyApplication.bitmap_list.size());

            Boolean b = updateManager.checkUpdate();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(WelcomeActivity.this, "系统异常," + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * Worker-thread loader. It gets the settings map from GetAppInfo, or fixed defaults when only
     * GetSchoolInfo succeeds, and saves preferences and Const flags. It then publishes school and
     * version info, loads banners and syncs the function list. It returns false and sets
     * showMessage on a failure it handles.
     */
    private Boolean loaderOver_new() {
        boolean sub = true;
        Map<String, String> map;
        FunctionService functionService = new FunctionService(this);
        UpdateVesionDAO updateVesionDAO = new UpdateVesionDAO(this);
        //获取app信息
        if ("xsyu".equalsIgnoreCase("synedu")) {
            brameza.core.plantformservice.SystemServiceImpl platservice = new brameza.core.plantformservice.SystemServiceImpl("ecard.school.example", GetSchoolCode(), this);
            comResultAppInfo = platservice.GetAppInfo(serverIp, "Android");
        } else {
            comResultAppInfo = service.GetAppInfo(serverIp, "Android");
        }
        // From the fallback call only success is checked; the map is filled with fixed values,
        // with CanSetIp, IsStation and CanSendSms all "0".
        if (comResultAppInfo.isSuccess()) {
            map = (Map<String, String>) comResultAppInfo.getObject();
        } else {
            //配置服务有问题调用原有接口GetSchoolInfo。赋值给上面map
            comResultAppInfo = service.GetSchoolInfo(serverIp);
            if (comResultAppInfo.isSuccess()) {
                map = new HashMap<String, String>();
                map.put("CanSetIp", "0");
                map.put("IsStation", "0");
                map.put("CanSendSms", "0");
                map.put("IsMorePage", "1");
                map.put("IsCanAdDeItem", "0");
                map.put("SchName", "示例学校");
                map.put("SchCode", "xsyu");
                map.put("SchIp", "ecard.school.example");
                map.put("SchPort", "8070");
                map.put("SchIcon", "/Files/Logo.png");
                map.put("IsMustUpgrade", "0");
                map.put("Remark", "暂无");
                map.put("Size", "0");
                map.put("Vesion", "");
                map.put("FunVesion", "0");
                map.put("FirstPage", "0");//是否更换了首页
            } else {
                showMessage = "网络异常，学校信息获取失败！";
                sub = false;
                return sub;
            }
        }
        SharePreferenceUtil sharUtil = new SharePreferenceUtil(WelcomeActivity.this, "set");
        GetLogoPic(map, sharUtil);
        try {
            // FirstPage must be an integer: missing or non-numeric values throw, and the catch
            // saves isMoban 0 and AppPlatVition "1", but no NetFeePrice.
            sharUtil.saveSharedPreferences("isMoban", Integer.parseInt(map.get("FirstPage")));
            if (!TextUtils.isEmpty(map.get("AppPlatVition"))) {
                sharUtil.saveSharedPreferences("AppPlatVition", map.get("AppPlatVition"));
            } else {
                sharUtil.saveSharedPreferences("AppPlatVition", "1");
            }
            if (!TextUtils.isEmpty(map.get("NetFeePrice"))) {
                sharUtil.saveSharedPreferences("NetFeePrice", map.get("NetFeePrice"));
            } else {
                sharUtil.saveSharedPreferences("NetFeePrice", "1");
            }
        } catch (Exception e) {
            sharUtil.saveSharedPreferences("isMoban", 0);
            sharUtil.saveSharedPreferences("AppPlatVition", "1");
        }
        // Each flag is true only for the exact string "1"; a missing key, "0" or " 1" gives false.
        // isChooseSch written here picks the onCreate branch on the next launch.
        Const.isCanSetIp = map.get("CanSetIp") != null && map.get("CanSetIp").equals("1") ? true : false; // 是否可以设置ip
        Const.isChooseSch = map.get("IsStation") != null && map.get("IsStation").equals("1") ? true : false; // 是否要切换学校
        Const.isSend_SMS = map.get("CanSendSms") != null && map.get("CanSendSms").equals("1") ? true : false; // 是否允许发送手机校验码
        Const.ismorepage = map.get("IsMorePage") != null && map.get("IsMorePage").equals("1") ? true : false;//是否多页面展示主页首页
        Const.IsNeedBankpwd = map.get("IsNeedBankpwd") != null && map.get("IsNeedBankpwd").equals("1") ? true : false;//充值时是否需要输入银行密码
        Const.IsCanAdDeItem = map.get("IsCanAdDeItem") != null && map.get("IsCanAdDeItem").equals("1") ? true : false;
        Const.IsNotNeedPwd_TextBox = map.get("IsNotNeedPwd_TextBox") != null && map.get("IsNotNeedPwd_TextBox").equals("1") ? true : false;
        //判断是否获取到学校代码
        if (map.get("SchCode") == null) {
            if ("xsyu".equalsIgnoreCase("bnu")) {
                map.put("SchCode", "bnu");
            } else {
                sub = false;
                showMessage = "获取学校信息失败，请联系管理员！";
                return sub;
            }
        }
        SchoolInfo schoolInfo = new SchoolInfo();
        schoolInfo.setSchoolName(map.get("SchName"));
        schoolInfo.setSchoolCode(map.get("SchCode"));
        schoolInfo.setServerIP(map.get("SchIp"));
        schoolInfo.setPort(map.get("SchPort"));
        schoolInfo.setLogoName(map.get("SchIcon"));

        // Published both globally and, through setSchoolInfo, into the application map, replacing
        // what setServerInfo set in onCreate.
        MyApplication.schoolInfo = schoolInfo;
        setSchoolInfo(schoolInfo);

        // Used only for the local default function list below.
        String schoolcode = "";
        if (schoolInfo != null) {
            schoolcode = schoolInfo.getSchoolCode();
        }

        // Runs synchronously on this worker thread, so banners are stored before the handler runs.
        GetBannerPic(GetSchoolCode(), "");
        //获取updateversioninfo最新版本信息
        UpdateVesionInfo updateVesionInfo = new UpdateVesionInfo();
        // An empty server version falls back to this package's installed versionName.
        if (map.get("Vesion").isEmpty()) {
            String VersionName = "";
            try {
                VersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            updateVesionInfo.setVesion(VersionName);
        } else {
            updateVesionInfo.setVesion(map.get("Vesion"));
        }
        updateVesionInfo.setFunVesion(Integer.parseInt(map.get("FunVesion")));
        updateVesionInfo.setServerUrl(map.get("ServerUrl"));
        updateVesionInfo.setName(map.get("AppName"));
        // Only "1", in any case, marks the upgrade as mandatory.
        if (map.get("IsMustUpgrade").equalsIgnoreCase("1")) {
            updateVesionInfo.setIsMustUpgrade(true);
        } else {
            updateVesionInfo.setIsMustUpgrade(false);
        }
        updateVesionInfo.setRemark(map.get("Remark"));
        updateVesionInfo.setSize(Long.parseLong(map.get("Size")));
        // setUpdateInfo replaces the ServerUrl set above with a fixed download URL.
        setUpdateInfo(updateVesionInfo);

        //通过本地化存储的功能点版本号与服务端提供的最新版本号对比，处理首页更新功能显示
        int FunVesion = updateVesionDAO.selectfunvesion();
        // && binds tighter than ||, so this branch runs when there is a non-zero stored version
        // and versionInfo, or whenever Const.isfirstneedBootfunction is false.
        if (FunVesion != 0 && versionInfo != null || !Const.isfirstneedBootfunction) {
            // Functions are fetched again when versions differ, the school changed, or there are
            // no local functions. For example, a stored 3 and a server 4 fetch the list and store
            // 4.
            if (FunVesion != versionInfo.getFunVesion()// 从数据库读取最新功能点版本号，然后与服务端返回的最新版本号对比，如果不相同，则从服务端重新获取最新功能点
                    || MyApplication.schoolChanged || ActivityList.GetAllFuncList(GetSchoolCode()).size() == 0) {
                Const.IsUpdatePrompt = true;
                ComResult comResult = service.GetMainListInfo(GetSchoolCode(), "Android");
                List<Function> list = (List<Function>) comResult.getObject();
                try {
                    functionService.update_without_delete(list);
                    updateVesionDAO.update(versionInfo.getFunVesion());

                } catch (Exception e) {
                    showMessage = "系统异常，功能点初始化失败，请联系管理员！";
                    sub = false;
                }
            }
        } else {
            //加载本地默认功能点
            List<Function> list = ActivityList.GetAllFuncList(schoolcode);
            try {
                functionService.update_without_delete(list);
                updateVesionDAO.update(1);
            } catch (Exception e) {
                showMessage = "系统异常，功能点初始化失败，请联系管理员！";
                sub = false;
            }
        }

        return sub;
    }



    /**
     * Copies school fields into the application map and makes sure files/logo.png exists. A
     * relative logo path such as "/Files/Logo.png" gets the base URL put in front. A path that
     * already contains the base URL is kept as is. The logo is downloaded only when the file is
     * absent, and on failure the file is deleted so the next launch tries again.
     */
    private void setSchoolInfo(SchoolInfo schoolInfo) {
        if (schoolInfo != null) {
            myApplication.put("SchoolName", schoolInfo.getSchoolName());
            myApplication.put("SchoolCode", schoolInfo.getSchoolCode());
            myApplication.put("ServerIP", schoolInfo.getServerIP());
            myApplication.put("LogoName", schoolInfo.getLogoName());
            myApplication.put("SchoolRemark", schoolInfo.getRemark());
            myApplication.put("SinglePage", SINGLESCHOOLCODE);

            String logo_url = schoolInfo.getLogoName();
            if (logo_url != null && !logo_url.contains(MyApplication.getBaseURL())) {
                logo_url = MyApplication.getBaseURL() + logo_url;
            }

            // 获取文件
            File file = getFilesDir();
            File file1 = new File(file + "/logo.png");
            if (!file1.exists()) {
                try {
                    ImageLoader imageLoader = new ImageLoader();
                    Bitmap logo = imageLoader.getImage(logo_url);
                    // Mode 0 is Context.MODE_PRIVATE, writing into the same files directory
                    // checked above.
                    OutputStream os = openFileOutput("logo.png", 0);
                    logo.compress(Bitmap.CompressFormat.PNG, 100, os);
                } catch (Exception e) {
                    file1.delete();
                }

            }
        }
    }

    /**
     * Keeps the given info as versionInfo and points its ServerUrl at the fixed /DownLoad address.
     * It also stores the version string and app name in the application map. A null argument
     * changes nothing.
     */
    private void setUpdateInfo(UpdateVesionInfo updateVesionInfo) {

        if (updateVesionInfo != null) {
            versionInfo = updateVesionInfo;
            StringBuilder serverUrl = new StringBuilder();
            serverUrl.append("http://").append("ecard.school.example").append(":").append("8070").append("/DownLoad");
            versionInfo.setServerUrl(serverUrl.toString());
            vvesion = updateVesionInfo.getVesion();
            vesionname = updateVesionInfo.getName();
            myApplication.put("vvesion", vvesion);
            myApplication.put("vesionname", vesionname);
        }
    }

    private boolean isShowGuidImg() {
        // The guide flag and the welcome image name share the "isShowGuideImg" preferences file
        // and are read here only.
        SharedPreferences sharedPreferences = getSharedPreferences("isShowGuideImg", Context.MODE_PRIVATE);
        boolean isShowGuideImg = sharedPreferences.getBoolean("isShowGuideImg", true);//默认是展示引导页
        return isShowGuideImg;
    }

    private String getWelcomeImgName() {
        SharedPreferences sharedPreferences = getSharedPreferences("isShowGuideImg", Context.MODE_PRIVATE);
        return sharedPreferences.getString("welcomeImgName", "");//默认是空
    }


    // 完成设置初始信息的功能
    private void setServerInfo(boolean init, String code, String serverIp, String port, String name) {
        // With init true, saves the school and sets the base URL from the arguments. Every call in
        // onCreate passes true. With init false, it reads the saved IP and port, using port "8070"
        // when none is saved. Either way MyApplication.schoolInfo is replaced with the given name,
        // code, IP and port.
        SharePreferenceManager manager = new SharePreferenceManager(this);
        manager.GetSchoolIp();
        if (init) {
            // 存储学校的serverIP
            manager.SaveSchoolInfo(name, code,
                    serverIp, port);
            MyApplication.setBaseURL(serverIp, port);
        } else {
            String ip = manager.GetSchoolIp();
            port = manager.GetSchoolPort();
            if (StringUtil.isNullOrEmpty(port)) {
                port = "8070";
            }
            MyApplication.setBaseURL(ip, port);
        }

        try {
            SchoolInfo schoolInfo = new SchoolInfo();
            schoolInfo.setSchoolName(name);
            schoolInfo.setSchoolCode(code);
            schoolInfo.setServerIP(serverIp);
            schoolInfo.setPort(port);
            MyApplication.schoolInfo = schoolInfo;
        } catch (Exception e) {
        }

    }

    private Thread thread;


    /**
     * Keeps the network work off the main thread; only the handler touches the UI afterwards.
     */
    private final Runnable runnable = new Runnable() {
        public void run() {
            if (loaderOver_new()) {
                handler.obtainMessage(0).sendToTarget();
            } else {
                handler.obtainMessage(1).sendToTarget();
            }
        }
    };

    /**
     * True only when an active network exists and reports connected; otherwise onCreate shows the
     * network dialog and never loads.
     */
    private boolean isNetWorkConnected() {
        ConnectivityManager manager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = manager.getActiveNetworkInfo();
        return mobNetInfo != null && mobNetInfo.isConnected();
    }

    /**
     * Both buttons close the dialog and finish; the first also opens the wireless settings screen.
     */
    private void showSetNetworkDialog() {
        showAlertDialog(this, "设置网络", "网络错误请检查网络状态",
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                "android.settings.WIRELESS_SETTINGS");
                        startActivity(intent);
                        TBDLdismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    public void onClick(View v) {
                        TBDLdismiss();
                        finish();
                    }
                });
    }

    /**
     * The single action opens wireless settings and finishes, so the app must be relaunched to
     * retry loading.
     */
    private void showGetDataFail(String content) {
        openDialog("获取网络数据", content, R.drawable.schoolcard_error,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Created as a field on the main thread, so messages from the worker are handled on the main
     * thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 0:
                    // Navigation happens only when isupdate returns true; otherwise the activity
                    // stays open.
                    if (isupdate()) {
                        if (isShowGuidImg()) {//显示引导页
                            intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                        } else {
                            try {
                                Thread.sleep(2000);//使广告页面延迟2000ms后进入到第一个页面。
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //根据是否由其他程序呼起来决定是进入支付页面还是正常流程
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("which"))) {
                                //跳转到支付接口页面
                                intent = new Intent();
                                intent.setClass(WelcomeActivity.this, CardPayApiActivity.class);
                                intent.putExtra("token","token");
                                intent.putExtra("arm","arm");
                            } else {
                                //进入到第一个页面或者是登录
                                intent = Util.ToDifPage(WelcomeActivity.this, Const.ismorepage, Const.isfirstlogin);
                            }
                        }
                        startActivity(intent);
                        // Finishing removes the launch screen, so Back from the next screen does
                        // not return here.
                        finish();
                    }
                    break;
                case 1:
                    if (!StringUtil.isNullOrEmpty(showMessage)) {
                        // The message is shown twice, as a toast and in the error dialog.
                        Toast.makeText(WelcomeActivity.this, showMessage, Toast.LENGTH_LONG)
                                .show();
                        showGetDataFail(showMessage);
                    } else {
                        showGetDataFail("获取网络数据失败，请查看您的手机网络是否通畅");
                    }
                    break;
                // Only 0 and 1 are posted by runnable, so this is a fallback.
                default:
                    showGetDataFail("获取网络数据失败，请查看您的手机网络是否通畅");
                    break;
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Two back presses within 2000 ms exit: MyActivityManager closes its activities, then the
        // process is killed. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Timer timer = new Timer();
            if (!isQuit) {
                isQuit = true;
                Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT)
                        .show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);

            } else {
                MyActivityManager.getInstance().exit();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        return false;
    }
}
