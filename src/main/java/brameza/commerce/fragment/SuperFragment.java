/*
 * Base fragment that gives subclasses shared helpers: a reusable progress dialog, the logged-in
 * user and token read from the application object, fragment replacement, custom alert dialogs and
 * launching feature screens. RedirectToActivity looks up a Function by code, then sends six
 * special codes through RedirectToJumpActivity and every other code through StartNomalActivity.
 * StartNomalActivity chooses between an in-app class built by GetIntent, an installed external
 * package, the login screen, a web page, a download prompt or BlankActivity. Being logged in means
 * only that the token returned by GetToken is non-empty. onCreateView sets myApplication and
 * resid, and the dialog methods recreate resid if it is still null.
 */
package brameza.commerce.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.activity.BlankActivity;
import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.UrlJumpNoDNActivity;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.AppPlantFormService;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.Function;
import brameza.core.domain.SystemUser;

/**
 * 用户基础类
 */
public abstract class SuperFragment extends Fragment {
    /**
     * Progress dialog created lazily by getDialog on the first dialogShow and reused after that;
     * dialogDismiss only hides it and never clears it.
     */
    protected Dialog mdialog = null;
    protected MyApplication myApplication;
    /**
     * Holds the most recent dialog from showAlertDialog so TBDLdismiss can cancel it; each call
     * overwrites it, and openDialog's local of the same name shadows it.
     */
    private AlertDialog dlg;


    /**
     * Maps the school code plus a base name to a drawable id for the dialog title backgrounds.
     */
    private GetResId resid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cached before setOrientation, which takes the application as an argument.
        myApplication = ((MyApplication) getActivity().getApplication());
        Util.setOrientation(getActivity(), myApplication);
        resid = new GetResId(getActivity());
        // The base Fragment implementation returns null, so a subclass must override this to show
        // a layout and call super to keep the setup above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Returns null and leaves mdialog unchanged when activity is null.
     */
    private Dialog getDialog(Activity activity) {
        if (activity != null) {

            MyProgresss myDialog = new MyProgresss(activity);
            // Cancelable, so the back key can close the progress dialog.
            myDialog.setCancelable(true);
            mdialog = myDialog;
            return mdialog;
        }
        return null;
    }

    /***
     * 开启进度条对活
     */
    protected void dialogShow(Activity activity) {
        // The activity must be non-null on the first call, because getDialog creates nothing
        // otherwise and mdialog.isShowing() below would throw.
        if (mdialog == null) {
            getDialog(activity);
        }
        if (!mdialog.isShowing()) {
            // Skips showing while the activity is finishing, because its window is going away.
            if (activity.isFinishing()) {
                return;
            }
            mdialog.show();
        }
    }

    /***
     * 关闭进度条对活
     */
    protected void dialogDismiss() {
        // Does nothing when no dialog was ever created or the dialog is already hidden.
        if (mdialog != null) {
            if (mdialog.isShowing()) {
                mdialog.dismiss();
            }
        }
    }

    /**
     * 获取传入的参数信息
     *
     * @return
     */
    public int GetParentID() {

        // The default of 1 covers a missing "ParentID" key and also null arguments, since the
        // resulting exception is caught and ignored.
        int parentid = 1;
        try {
            parentid = getArguments().getInt("ParentID", 1);
        } catch (Exception ex) {
        }

        return parentid;

    }

    /**
     * 获取当前登录的用户信息
     *
     * @return
     */
    protected SystemUser GetUser() {
        // Reads the "systemUser" entry from the application and returns null when nothing is
        // stored; the cast throws if another type is stored under that key.
        Object userobj = ((MyApplication) getActivity().getApplication()).get("systemUser");
        return null == userobj ? null : (SystemUser) userobj;
    }
    /***
     * 采用replace的方式跳转frgment
     *
     * @param containerViewId
     * @param fragment
     * @param args
     */
    protected void pullFragment(int containerViewId, Fragment fragment,
                                Bundle args) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Arguments are set before the transaction, so this expects a fragment that is not yet
        // added.
        fragment.setArguments(args);
        ft.replace(containerViewId, fragment);
        // Allows the replace to go through after the activity has saved its state, but the change
        // can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 获取用户学号
     *
     * @return
     */
    protected String GetSno() {

        SystemUser user = GetUser();
        // Null when no user is stored.
        return user != null ? user.Sno : null;
    }

    /**
     * 判断用户是否登录
     *
     * @param isNeedLogin
     * @return
     */
    protected boolean isLogin(boolean isNeedLogin) {
        String token;
        token = GetToken();
        // With isNeedLogin false this always returns true; with true it returns true only for a
        // non-empty token, so isLogin(true) with token "" gives false.
        return (!isNeedLogin || !StringUtil.isNullOrEmpty(token));
    }

    /***
     * 专为URLJumpActivity提供的页面跳转
     *
     * @param which
     * @param code
     */
    public void RedirectToJumpActivity(boolean isneedlogin, String which,
                                       String code, String ID, String HeadTile) {
        String classname = "";
        Intent intent = new Intent();
        // ActivityList maps the tag name to a class name. When none is mapped, the intent gets
        // only the ParentId extra below.
        classname = ActivityList.getClassName(which);

        if (!StringUtil.isNullOrEmpty(classname)) {
            if (!isLogin(isneedlogin)) {
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("Code", code);
                // Integer.parseInt throws on a non-numeric ID; when called from
                // RedirectToActivity, that catch turns it into the toast.
                intent.putExtra("ID", Integer.parseInt(ID));
                intent.putExtra("HeadTitle", HeadTile);
            } else {
                // The component uses this app's own package with the mapped class name; SchoolCode
                // is added only on this logged-in branch.
                ComponentName cn = new ComponentName(getActivity(), classname);
                intent.putExtra("Code", code);
                intent.putExtra("SchoolCode", GetSchoolCode());
                intent.putExtra("ID", Integer.parseInt(ID));
                intent.putExtra("HeadTitle", HeadTile);
                intent.setComponent(cn);
            }
        }

        // ParentId is added on every path.
        intent.putExtra("ParentId", GetParentID());
        startActivity(intent);
    }

    /**
     * 获取功能信息
     *
     * @param isneedlogin 是否需要登录
     * @param which       代表功能名称
     * @param paras       用来传递的参数
     */
    public void RedirectToActivity(boolean isneedlogin, String which,
                                   String paras) {

        FunctionService functionserv = new FunctionService(getActivity());
        try {

            // For the six codes checked next, a null result makes the following calls throw, and
            // the catch shows the not-enabled toast.
            Function current_func = functionserv.GetFuncByCode(which);
            //特例判断函数

            if (which.equalsIgnoreCase("CardManage") || which.equalsIgnoreCase("FinanceApp") || which.equalsIgnoreCase("ElecLibrary") || which.equalsIgnoreCase("CampusAround") || which.equalsIgnoreCase("OAOffice")
                    || which.equalsIgnoreCase("AppPlatform")) {

                // For these codes the login rule comes from the stored function, not from
                // isneedlogin. Going through a string means only "true", in any case, gives true,
                // so a null value becomes "null" and then false.
                Boolean needlogin = Boolean.parseBoolean(current_func.getIsNeedLogin() + "");

                // All six codes share the "JumpFragment" entry of ActivityList and pass the
                // function's code, ID and name.
                String tagname = "JumpFragment";
                String code = current_func.getCode();
                String ID = current_func.getFuncID() + "";
                String headtile = current_func.getName();

                RedirectToJumpActivity(needlogin, tagname, code, ID, headtile);

            } else {

                String tagname = "";
                // Codes containing "_WEB", such as "News_WEB", use the "URLJump" entry, and other
                // codes are used directly as the tag. This check is case-sensitive, unlike the
                // special-code check.
                if (which.contains("_WEB")) {
                    tagname = "URLJump";
                } else {
                    tagname = which;
                }

                StartNomalActivity(isneedlogin, tagname, paras, current_func);


            }

        } catch (Exception ex) {
            // Any failure during lookup or routing only prints the stack trace and shows a toast.
            ex.printStackTrace();
            Toast.makeText(getActivity(), "该功能暂未启用！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 跳转普通的activity
     *
     * @param which
     * @param paras
     */
    private void StartNomalActivity(boolean isneedlogin, String which,
                                    String paras, Function current_func) {
        try {

            // Branch order: a mapped in-app class not flagged as an external package goes to
            // GetIntent; otherwise a mapped package name is launched or an install prompt is
            // shown; otherwise, without a login, the login screen opens; otherwise the Function's
            // own fields decide.
            String classname = "";
            Intent intent = new Intent();
            classname = ActivityList.getClassName(which);
            // getIsOutpackge returning true sends the code to the package branch even when a class
            // name is mapped.
            if (!ActivityList.getIsOutpackge(which) && !StringUtil.isNullOrEmpty(classname)) {

                intent = GetIntent(isneedlogin, which, paras, intent,
                        current_func);

            } else if (!StringUtil.isNullOrEmpty(ActivityList.getpackageName(which))) {

                if (Util.IsInstalled(ActivityList.getpackageName(which))) {
                    if (!isLogin(isneedlogin)) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("Paras", paras);
                        intent.putExtra("HeadTitle", ActivityList.getFuncName(which));
                    } else {
                        PackageManager packageManager = getActivity().getPackageManager();
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // activity, and putExtra below would then throw into the catch.
                        intent = packageManager.getLaunchIntentForPackage(ActivityList.getpackageName(which));
                    }


                } else {
                    // SchNavigation gets its own install prompt; any other missing package gets
                    // the generic error dialog.
                    if (which.equals("SchNavigation")) {
                        Util.SchNavigationAPPdialog(getActivity());
                    } else {
                        openDialog("启动出错",
                                "请检查是否已安装本程序,未安装请安装后使用", R.drawable.schoolcard_error);
                    }
                }


            } else if (!isLogin(isneedlogin)) {
                // Reached when neither a class nor a package is mapped and a required login has no
                // token.
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("which", which);
                intent.putExtra("Paras", paras);

            } else {
                // Functions whose paras contain "Wap" open the code as a web address with the
                // token appended, so code X and token T give "X?iPlanetDirectoryPro=T".
                if (current_func.getParas() != null && current_func.getParas().contains("Wap")) {
                    intent.putExtra("Paras", current_func.getCode() + "?iPlanetDirectoryPro=" + GetToken());
                    intent.putExtra("HeadTitle", current_func.getName());
                    intent.setClass(getActivity(), UrlJumpNoDNActivity.class);
                } else {
                    // For external functions, which itself is used as the package name below.
                    if (current_func.getIsoutpck()) {

                        ApkInfo current_appinfo = null;
                        AppPlantFormService appser = new AppPlantFormService(getActivity());
                        current_appinfo = appser.GetAppInfoByAppName(which);

                        if (Util.IsInstalled(which)) {
                            // The sign-in bundle carries the token and the student number to the
                            // other app under "singin_params".
                            Bundle params = new Bundle();
                            params.putString("iPlanetDirectoryPro", GetToken());
                            params.putString("sno", GetSno());

                            try {
                                // A null app info or a null start class throws here, which falls
                                // back first to the package's launch intent and then to
                                // BlankActivity.
                                ComponentName cn = new ComponentName(which,
                                        current_appinfo.getStaClass());
                                intent.putExtra("singin_params", params);
                                intent.setComponent(cn);

                            } catch (Exception ex) {
                                try {
                                    intent = getActivity().getPackageManager().getLaunchIntentForPackage(which);
                                    intent.putExtra("singin_params", params);
                                } catch (Exception ex2) {
                                    intent.setClass(getActivity(), BlankActivity.class);
                                }
                            }
                            // The token is also added as a separate "Token" extra.
                            intent.putExtra("Token", GetToken());


                        } else {

                            // Not installed: the app info supplies the download address.
                            String url = current_appinfo.getAppUrl();

                            if (!TextUtils.isEmpty(url)) {
                                // Addresses containing "http" are used as they are; others are
                                // treated as relative and prefixed with GetServerUrl(). On these
                                // download branches the intent gets no target.
                                if (url.contains("http")) {
                                    Util.DownLoadAPPdialog(getActivity(), which, url);
                                } else {
                                    Util.DownLoadAPPdialog(getActivity(), which, GetServerUrl() + url);
                                }

                            } else {
                                // With no download address, the placeholder activity opens.
                                intent.setClass(getActivity(), BlankActivity.class);
                            }
                        }

                    } else {

                        // Functions that are neither Wap pages nor external apps open
                        // BlankActivity.
                        intent.setClass(getActivity(), BlankActivity.class);
                    }
                }

            }


            // ParentId is added before every start, and any exception above ends in the log line
            // and the toast.
            intent.putExtra("ParentId", GetParentID());

            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.i("mainActivity", "跳转出错:" + ex.getMessage());
            Toast.makeText(getActivity(), "该功能暂未启用！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /***
     * 获取主界面跳转 intent
     *
     * @param isneedlogin
     * @param which
     * @param paras
     * @param intent
     * @param mFunction
     * @return
     * @throws ClassNotFoundException
     */
    private Intent GetIntent(boolean isneedlogin, String which, String paras,
                             Intent intent, Function mFunction) throws ClassNotFoundException {

        String classname = "";
        // Repeats the caller's lookup; an empty class name leads to BlankActivity.
        classname = ActivityList.getClassName(which);

        if (!StringUtil.isNullOrEmpty(classname)) {
            if (!isLogin(isneedlogin)) {
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("which", which);
                intent.putExtra("Paras", paras);
                try {
                    // mFunction may be null, and then the exception makes the title fall back to
                    // ActivityList's function name.
                    intent.putExtra("HeadTitle", mFunction.getName());
                } catch (Exception e) {
                    intent.putExtra("HeadTitle", ActivityList.getFuncName(which));
                }
            } else {
                // Class.forName needs a fully qualified name that this app can load; otherwise
                // ClassNotFoundException reaches StartNomalActivity's catch.
                intent.setClass(getActivity(), Class.forName(classname));
                intent.putExtra("Paras", paras);
                try {
                    intent.putExtra("HeadTitle", mFunction.getName());
                } catch (Exception e) {
                    intent.putExtra("HeadTitle", ActivityList.getFuncName(which));
                }

            }
        } else {
            intent.setClass(getActivity(), BlankActivity.class);

        }

        return intent;
    }

    protected String GetSchoolCode() {
        // Empty when no school info is loaded; this code also picks the dialog title drawable.
        return MyApplication.schoolInfo != null ? MyApplication.schoolInfo.getSchoolCode() : "";
    }

    /**
     * *
     * 获取 Token
     *
     * @return
     */
    public String GetToken() {
        // The token is the application value under "iPlanetDirectoryPro", or "" when it is absent,
        // which isLogin treats as logged out.
        return getAppInfo("iPlanetDirectoryPro");
    }

    /***
     * 获取App提供的信息
     *
     * @param key
     * @return
     */
    protected String getAppInfo(String key) {
        String result = "";
        Object value = getAppValue(key);
        // Null becomes ""; any other value goes through toString.
        result = value != null ? value.toString() : "";
        return result;
    }


    /***
     * 获取APP层数据
     *
     * @param key
     * @return
     */
    protected Object getAppValue(String key) {

        // Null when the fragment is detached, so getAppInfo then returns "".
        return getActivity() != null ? ((MyApplication) (getActivity().getApplication())).get(key) : null;
    }


    /***
     * 获取服务器链接
     *
     * @return
     */
    public String GetServerUrl() {

        return MyApplication.getBaseURL();

    }

    /**
     * openDialog(string title,string msg)重载
     */
    public void openDialog(String title, String msg, int icoint) {

        // resid is still null if this runs before onCreateView.
        if (resid == null) {
            resid = new GetResId(getActivity());
        }

        // No dialog is shown when the fragment is detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // show() comes before setLayout and setContentView because AlertDialog installs its own
        // content when first shown, which would replace a custom layout set earlier.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();

        // Full width, with height wrapped to the content.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, // 设置窗口尺寸
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setContentView(R.layout.one_bt_diloag);

        Button ok;

        ok = (Button) window.findViewById(R.id.dl_bt);

        TextView dl_title = (TextView) window.findViewById(R.id.dl_title);
        // The title background is looked up per school from the school code and "dialog_title_bk".
        dl_title.setBackgroundDrawable(getResources().getDrawable(resid.getResDrawableIdFromStr(GetSchoolCode(), "dialog_title_bk")));
        AdaptViewUitl.AdaptSmallView(getActivity(),ok, 200f, 100f, "LinearLayout");

        dl_title.setText(title);

        TextView dl_content = (TextView) window.findViewById(R.id.dl_content);
        dl_content.setText(msg);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The single button just cancels the dialog.
                dlg.cancel();
            }
        });

    }

    /**
     * openDialog(string title,string msg)重载
     */
    public void openDialog(String title, String msg, int icoint,
                           View.OnClickListener sureclick) {
        // Unlike the first overload, this does not check for a finishing activity; any exception
        // is printed and no dialog appears.
        try {

            if (resid == null) {
                resid = new GetResId(getActivity());
            }

            final AlertDialog dlg = new AlertDialog.Builder(getActivity())
                    .create();
            dlg.show();
            Window window = dlg.getWindow();

            window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, // 设置窗口尺寸
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.one_bt_diloag);

            Button ok;

            ok = (Button) window.findViewById(R.id.dl_bt);

            TextView dl_title = (TextView) window.findViewById(R.id.dl_title);
            dl_title.setBackgroundDrawable(getResources().getDrawable(resid.getResDrawableIdFromStr(GetSchoolCode(), "dialog_title_bk")));

            AdaptViewUitl.AdaptSmallView(getActivity(),ok, 200f, 100f, "LinearLayout");
            dl_title.setText(title);
            TextView dl_content = (TextView) window
                    .findViewById(R.id.dl_content);
            dl_content.setText(msg);
            // A supplied listener replaces the default, so the dialog stays open after the click
            // unless that listener closes it.
            if (sureclick == null)
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
            else
                ok.setOnClickListener(sureclick);
        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    /***
     * 显示一个简单dailog
     *
     * @param con          上下文
     * @param title        标题
     * @param content      内容
     * @param sureclick    点击确定click
     * @param cancelListener   点击取消
     * @return
     */
    public AlertDialog showAlertDialog(Context con, String title,
                                       String content, View.OnClickListener sureclick,
                                       View.OnClickListener cancelListener) {

        if (resid == null) {
            resid = new GetResId(getActivity());
        }
        // Built on the given context, which is cast to Activity below and so must be an Activity;
        // it is kept in the field for TBDLdismiss.
        dlg = new AlertDialog.Builder(con).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, // 设置窗口尺寸
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.two_bt_diloag);
        Button ok;
        Button cc;
        ok = (Button) window.findViewById(R.id.dl_bts);
        cc = (Button) window.findViewById(R.id.dl_btc);

        TextView dl_title = (TextView) window.findViewById(R.id.dl_title);
        dl_title.setBackgroundDrawable(getResources().getDrawable(resid.getResDrawableIdFromStr(GetSchoolCode(), "dialog_title_bk")));

        AdaptViewUitl.AdaptSmallView((Activity) con,ok, 200f, 100f, "LinearLayout");
        AdaptViewUitl.AdaptSmallView((Activity) con,cc, 200f, 100f, "LinearLayout");
        dl_title.setText(title);

        TextView dl_content = (TextView) window.findViewById(R.id.dl_content);
        dl_content.setText(content);

        // The OK button gets sureclick as given, with no default close.
        ok.setOnClickListener(sureclick);
        // With no cancel listener, the cancel button calls TBDLdismiss, which cancels the dialog
        // held in the field, the latest one built here.
        if (cancelListener == null)
            cc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TBDLdismiss();
                }
            });
        else
            cc.setOnClickListener(cancelListener);
        // Returned so the caller can dismiss it from its OK handler.
        return dlg;
    }

    protected void TBDLdismiss() {
        // Cancels the dialog from the last showAlertDialog call; any exception, including a null
        // dlg before the first call, is swallowed.
        try {


            dlg.cancel();
        } catch (Exception e) {
        }


    }

    protected String GetAccount() {
        // Account of the stored user, or null when no user is stored.
        SystemUser user = GetUser();
        return user != null ? user.Account : null;
    }

}
