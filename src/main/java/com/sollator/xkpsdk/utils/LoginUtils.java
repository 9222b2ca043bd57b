/*
 * Logs a user in by posting the phone number, password, code, platform and app version to the
 * server, then picks the next main screen from the user group in the reply. The entry methods
 * store server settings in Common and choose a code and admin flag. Each request method posts to
 * BASE_URL plus "login2" or "login3", and its callback parses the reply with Gson. The callback
 * then saves the phone number, user type and user JSON to the "adminInfo" preferences and starts
 * the admin or user activity. One static progress dialog is shared by every path, and
 * Common.BASE_URL must be set (SDKUtils.setUrl) before any login.
 */
package com.sollator.xkpsdk.utils;

import app.core.common.util.DialogFactory;
import sdk.core.lib.dialog.MessageDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import netlib.core.http.client.HttpClient;
import netlib.core.http.client.support.HttpCallback;
import netlib.core.http.client.support.RequestParams;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.ui.MainAdminActivity;
import com.sollator.xkpsdk.ui.MainUserActivity;
import com.sollator.xkpsdk.ui.xzx.XzxMainAdminActivity;
import com.sollator.xkpsdk.ui.xzx.XzxMainUserActivity;

public class LoginUtils {
    /**
     * Holds the dialog of the most recent request, and callbacks reach it through
     * getProgressDialog. When two logins overlap, the first reply dismisses the second request's
     * dialog.
     */
    public static MessageDialog progressDialog;

    /**
     * Gives the same result as isActivityUsable; the callbacks use it to skip dismissing a dialog
     * once the activity is gone.
     */
    public static boolean isActivityAlive(Activity activity) {
        return isActivityUsable(activity);
    }

    /**
     * True only for a non-null activity that is neither destroyed nor finishing; a null activity
     * gives false instead of throwing.
     */
    public static boolean isActivityUsable(Activity activity) {
        if (activity != null) {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates with code "0" and admin flag "0", so the admin-only check in loginPhone never
     * rejects and the reply alone picks the admin or user screen.
     */
    public static void login(Activity activity, String phoneNumber, String pwd, String devNumber) {
        //用户登录
        loginPhone(activity, phoneNumber, pwd, "0", "0");
    }

    /**
     * Stores the base URL, pay URL and card number in Common before posting, so the screens
     * started afterwards can read them. A null businessesId keeps the earlier BUSINESSES_ID.
     */
    public static void loginXzx(Activity activity, String xzxBaseUrl, String payUrl, String cardNo, String businessesId,
                                String schoolId, String pwd, String phoneNumber) {
        ///用户登陆
        Common.XZX_BASE_URL = xzxBaseUrl;
        Common.PAY_URL = payUrl;
        Common.CARD_NO = cardNo;
        if (businessesId != null)
            Common.BUSINESSES_ID = businessesId;
        // schoolId is sent as schoolNo. Admin flag "0" means the group check in the callback is
        // skipped on this path.
        loginPhoneWithCode(activity, phoneNumber, pwd, "0", schoolId, "0");
    }

    /**
     * Passes admin flag "1", so a reply without a user whose GroupID is 1 ends with an error toast
     * and no screen change.
     */
    public static void loginXzxAdmin(Activity activity, String xzxBaseUrl, String phoneNumber, String pwd, String devNumber) {
        ///管理员账号登陆
        Common.XZX_BASE_URL = xzxBaseUrl;
        loginXzxPhone(activity, phoneNumber, pwd, "0", devNumber, "1");
    }

    public static MessageDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Posts to "login2" but opens the Xzx screens, and adds the project name, password and
     * devNumber as intent extras. With no network it only shows a toast. The dialog is created
     * without checking the activity state first.
     */
    public static void loginXzxPhone(final Activity activity, final String phoneNumber, final String password, String code, String devNumber, final String showAdminName) {

        if (Common.isNetWorkConnected(activity)) {

            // Replaces the shared dialog, so callbacks of earlier requests will dismiss this one.
            progressDialog = DialogFactory.getInstance().createDialog(activity, "");
            RequestParams params = new RequestParams();
            params.put("TelPhone", phoneNumber);
            params.put("", password);
            params.put("Code", code);//验证码
            params.put("", showAdminName);
            params.put("phoneSystem", "Android");
            params.put("version", MyApp.version);

            HttpClient client = new HttpClient();
            client.post(Common.BASE_URL + "login2", params, new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    if (getProgressDialog() != null) {
                        getProgressDialog().dismiss();
                    }
                    String value = o.toString();
                    PublicGetData publicGetData = new Gson().fromJson(value, PublicGetData.class);

                    // Codes "0" and "5" both count as a successful login; any other code is shown
                    // to the user.
                    if (publicGetData.error_code.equals("0") || publicGetData.error_code.equals("5")) {
                        // data is JSON text that is parsed a second time; it may yield null, which
                        // the branches below handle.
                        UserInfo userInfos = new Gson().fromJson(publicGetData.data, UserInfo.class);
                        // With flag "1" only GroupID 1 may proceed. For example, a reply with
                        // GroupID 2 stops here, so nothing is saved and no activity starts.
                        if (showAdminName.equals("1")) {

                            if (userInfos == null || userInfos.GroupID != 1) {

                                Toast.makeText(activity, "登录异常,没有该管理员", Toast.LENGTH_SHORT).show();

                                return;
                            }
                        }
                        Intent intent = new Intent();
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The phone number is stored even when the reply holds no user.
                        editor.putString("user_phone_num", phoneNumber);

                        // GroupID 1 selects admin (is_user 1). Every other value is rewritten to 2
                        // before saving, so the stored user JSON only holds group 1 or 2.
                        if (userInfos != null) {
                            userInfos.TelPhone = phoneNumber;
                            if (userInfos.GroupID == 1) {
                                editor.putInt("is_user", 1);
                                intent.setClass(activity, XzxMainAdminActivity.class);
                            } else {
                                userInfos.GroupID = 2;
                                editor.putInt("is_user", 2);
                                intent.setClass(activity, XzxMainUserActivity.class);
                            }
                        } else {
                            // With no user object the login still opens the user screen as type 2.
                            editor.putInt("is_user", 2);
                            editor.putString("user_info", "");
                            intent.setClass(activity, XzxMainUserActivity.class);
                        }
                        // Written after the branches, so it replaces the empty user_info put
                        // above; Gson turns a null user into "null". apply() writes to disk in the
                        // background.
                        editor.putString("user_info", new Gson().toJson(userInfos));
                        editor.apply();
                        intent.putExtra("", userInfos == null ? null : userInfos.PrjName);
                        intent.putExtra("", password);
                        intent.putExtra("DEV_NUMBER", devNumber);
                        // The calling activity is not finished here and stays on the back stack.
                        activity.startActivity(intent);

                    } else {
                        // Code "3" maps to a fixed string resource instead of the server message.
                        if (publicGetData.error_code.equals("3")) {
                            Common.showToast(activity, R.string.yanzhengma_error, Gravity.CENTER);
                        } else {
                            Common.showToast(activity, publicGetData.message, Gravity.CENTER);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                    // The dialog is dismissed whether or not the activity is still alive, unlike
                    // in loginPhone.
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    if (getProgressDialog() != null) {
                        getProgressDialog().dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(activity, "服务器连接不上,请检查你的网络", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Sends the same "login2" request as loginXzxPhone, but opens MainAdminActivity or
     * MainUserActivity, adds no extras, and guards the dialog with the activity state.
     */
    public static void loginPhone(final Activity activity, final String phoneNumber, final String password, String code, final String showAdminName) {
        if (Common.isNetWorkConnected(activity)) {
            // The dialog is only created for a usable activity. For a finishing activity,
            // getProgressDialog may return an earlier request's dialog or null.
            if (isActivityUsable(activity)) {
                progressDialog = DialogFactory.getInstance().createDialog(activity, "");
            }

            RequestParams params = new RequestParams();
            params.put("TelPhone", phoneNumber);
            params.put("", password);
            params.put("Code", code);//验证码
            params.put("", showAdminName);
            params.put("phoneSystem", "Android");
            params.put("version", MyApp.version);

            HttpClient client = new HttpClient();
            client.post(Common.BASE_URL + "login2", params, new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    // Skips the dismiss once the activity is destroyed or finishing, since its
                    // window may already be gone.
                    if (isActivityAlive(activity)) {
                        if (getProgressDialog() != null) {
                            getProgressDialog().dismiss();
                        }
                    }
                    String value = o.toString();
                    PublicGetData publicGetData = new Gson().fromJson(value, PublicGetData.class);

                    if (publicGetData.error_code.equals("0") || publicGetData.error_code.equals("5")) {
                        UserInfo userInfos = new Gson().fromJson(publicGetData.data, UserInfo.class);
                        if (showAdminName.equals("1")) {

                            if (userInfos == null || userInfos.GroupID != 1) {

                                Toast.makeText(activity, "登录异常,没有该管理员", Toast.LENGTH_SHORT).show();

                                return;
                            }
                        }
                        Intent intent = new Intent();
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("user_phone_num", phoneNumber);

                        if (userInfos != null) {
                            userInfos.TelPhone = phoneNumber;

                            if (userInfos.GroupID == 1) {
                                editor.putInt("is_user", 1);
                                intent.setClass(activity, MainAdminActivity.class);

                            } else {
                                userInfos.GroupID = 2;
                                editor.putInt("is_user", 2);
                                intent.setClass(activity, MainUserActivity.class);
                            }
                        } else {
                            editor.putInt("is_user", 2);
                            editor.putString("user_info", "");
                            intent.setClass(activity, MainUserActivity.class);
                        }
                        editor.putString("user_info", new Gson().toJson(userInfos));
                        // commit() writes synchronously before the next screen starts, so that
                        // screen can read the stored values at once.
                        editor.commit();
                        activity.startActivity(intent);


                    } else {
                        if (publicGetData.error_code.equals("3")) {
                            Common.showToast(activity, R.string.yanzhengma_error, Gravity.CENTER);
                        } else {
                            Common.showToast(activity, publicGetData.message, Gravity.CENTER);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    if (isActivityAlive(activity)) {
                        if (getProgressDialog() != null) {
                            getProgressDialog().dismiss();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, "服务器连接不上,请检查你的网络", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Posts to "login3" with the extra schoolNo field and passes only the project name as an
     * extra. showAdminName is not declared final but is never reassigned, so the callback may
     * still read it.
     */
    public static void loginPhoneWithCode(final Activity activity, final String phoneNumber,
                                          String password, String code, String schoolNo, String showAdminName) {
        if (Common.isNetWorkConnected(activity)) {
            if (isActivityUsable(activity)) {
                progressDialog = DialogFactory.getInstance().createDialog(activity, "");
            }

            RequestParams params = new RequestParams();
            params.put("TelPhone", phoneNumber);
            params.put("", password);
            params.put("Code", code);
            params.put("", showAdminName);
            params.put("phoneSystem", "Android");
            params.put("version", MyApp.version);
            params.put("", schoolNo);

            HttpClient client = new HttpClient();
            client.post(Common.BASE_URL + "login3", params, new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    if (getProgressDialog() != null) {
                        getProgressDialog().dismiss();
                    }
                    String value = o.toString();
                    PublicGetData publicGetData = new Gson().fromJson(value, PublicGetData.class);

                    if (publicGetData.error_code.equals("0") || publicGetData.error_code.equals("5")) {
                        UserInfo userInfos = new Gson().fromJson(publicGetData.data, UserInfo.class);
                        // From loginXzx the flag is "0", so this check is skipped on that path.
                        if (showAdminName.equals("1")) {

                            if (userInfos == null || userInfos.GroupID != 1) {

                                Toast.makeText(activity, "登录异常,没有该管理员", Toast.LENGTH_SHORT).show();

                                return;
                            }
                        }
                        Intent intent = new Intent();
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("user_phone_num", phoneNumber);

                        if (userInfos != null) {
                            userInfos.TelPhone = phoneNumber;
                            if (userInfos.GroupID == 1) {
                                editor.putInt("is_user", 1);
                                intent.setClass(activity, XzxMainAdminActivity.class);
                            } else {
                                userInfos.GroupID = 2;
                                editor.putInt("is_user", 2);
                                intent.setClass(activity, XzxMainUserActivity.class);
                            }
                        } else {
                            editor.putInt("is_user", 2);
                            editor.putString("user_info", "");
                            intent.setClass(activity, XzxMainUserActivity.class);
                        }
                        editor.putString("user_info", new Gson().toJson(userInfos));
                        editor.apply();
                        // The extra is null when the reply had no user.
                        intent.putExtra("", userInfos == null ? null : userInfos.PrjName);


                        activity.startActivity(intent);
                    } else {
                        if (publicGetData.error_code.equals("3")) {
                            Common.showToast(activity, R.string.yanzhengma_error, Gravity.CENTER);
                        } else {
                            Common.showToast(activity, publicGetData.message, Gravity.CENTER);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    if (getProgressDialog() != null) {
                        getProgressDialog().dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(activity, "服务器连接不上,请检查你的网络", Toast.LENGTH_SHORT).show();

        }
    }
}
