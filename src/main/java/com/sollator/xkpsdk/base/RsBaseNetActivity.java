/*
 * Base activity for screens that send requests through a RequestPresenter and receive replies as a
 * tag plus a JSON body. handleResponse reads the body's error_code and picks one path:
 * handleResult on success, a forced-logout dialog on an expired login, or a toast plus
 * handleFailure. Subclasses supply handleResult and handleFailure. The loading dialog and a single
 * reused toast show progress and messages.
 */
package com.sollator.xkpsdk.base;

import sdk.core.lib.mvp.view.RequestView;
import sdk.core.lib.mvp.presenter.RequestPresenter;
import app.core.common.util.DialogFactory;
import sdk.core.lib.util.IdCardManager;
import sdk.core.lib.dialog.AnimationType;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.response.BaseEntity;

import org.json.JSONException;

/**
 * restful请求网络的Activity父类
 */
public abstract class RsBaseNetActivity extends RsBaseActivity<RequestPresenter>  implements RequestView{

    public Toast toast;


    @Override
    public void showLoading() {
        // The first call only builds the dialog through DialogFactory. Later calls show the
        // existing dialog, and only when it is not already visible.
        if (loadingDialog2 == null) {
            loadingDialog2 = DialogFactory.getInstance().createLoadingDialog(this, "加载");

        } else {
            if (!loadingDialog2.isShowing()) {
                loadingDialog2.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Safe to call before any showLoading, because a dialog that was never created is skipped.
        if (loadingDialog2 != null) {
            if (loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // One Toast object is reused and only its text replaced. Quick messages update the same
        // toast instead of stacking new ones.
        if (toast == null)
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        else
            toast.setText(msg);
        toast.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** After a request's reply was handled. */
    public void onRequestEnd() {
    }

    @Override
    public void onBackPressed() {
        // Back presses go through handleBack, so a subclass can override that method to stop or
        // delay closing the screen.
        handleBack();
    }

    /** Back: the screen closes. */
    public void handleBack() {
        super.onBackPressed();
    }

    /** A request that could not be made (its tag). */
    public void handleError(String tag) {
    }

    @Override
    public RequestPresenter createPresenter() {
        return new RequestPresenter(this);
    }

    @Override
    public void handleResponse(String tagName, String bodyData) {
        try {
            //让下面的 JSONException 分支可以编译
            if (false) {
                throw (JSONException) null;
            }
            // Gson returns null for a null body, which leads to the "服务器繁忙" toast and
            // handleFailure.
            BaseEntity baseEntity = new Gson().fromJson(bodyData, BaseEntity.class);
            if(baseEntity != null){
                // The order of checks matters. Code "0" always succeeds, and "7" always forces
                // logout, whatever the tag. For any other code, tag "newLogin" or "bindAccount"
                // still goes to handleResult. Tag "getDevOrder" goes to handleFailure with no
                // toast, and every other tag gets a toast and then handleFailure. For example,
                // code "3" with tag "bindAccount" reaches handleResult.
                if(baseEntity.getError_code().equals("0")){ //请求数据成功
                    handleResult(bodyData,tagName);
                }else if(baseEntity.getError_code().equals("7")){  //登录失效
                    showForceLogoutDialog(baseEntity.getMessage());
                }else if(tagName.equals("newLogin") || tagName.equals("bindAccount")){ //登录或绑定请求特殊处理
                    handleResult(bodyData,tagName);
                }else if(!tagName.equals("getDevOrder")){ //getDevOrder 不弹出提示
                    showToast(baseEntity.getMessage());
                    handleFailure();
                }else{
                    handleFailure();
                }
            }else{
                showToast("服务器繁忙");
                handleFailure();
            }

        }catch (JsonSyntaxException e){
            e.printStackTrace();
            showToast("服务器繁忙,请稍后重试");
            handleFailure();
        }catch (JSONException e){
            e.printStackTrace();
            showToast("数据解析错误");
            handleFailure();
        }

    }

    @Override
    public void onFailure(String errorMsg) {
        showToast("出错，请稍后再试");
    }

    /**
     * 处理请求成功的结果
     */
    abstract public void handleResult(String bodyData,String tagName);


    /**
     * 处理请求失败...
     */
    abstract public void handleFailure();


    //登录失效处理
    public void showForceLogoutDialog(String msg){
        // setCancelable(false) leaves the right button as the only way out, so the cache clearing
        // below always runs before the screen closes.
        alertDialog2.setTitle(getString(R.string.tips))
                .setMessage(msg)
                .setAnimation(AnimationType.Fadein)
                .setCancelable(false)
                .setRightButtonText("确定")
                .setRightButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog2.dismiss();
                        //清除登录缓存
                        SharedPreferences adminInfo = getSharedPreferences("adminInfo", MODE_PRIVATE);
                        SharedPreferences.Editor edit = adminInfo.edit();
                        edit.remove("user_phone_num");
                        edit.remove("user_info");
                        edit.remove("is_user");
                        // Editor changes apply only at commit, so getUserPhone still reads the
                        // stored phone even though user_phone_num was removed above. This builds
                        // the per-user key names, for example "user_brathe" followed by that phone
                        // number.
                        edit.remove("user_brathe"+Common.getUserPhone(adminInfo));
                        edit.remove("user_washing"+Common.getUserPhone(adminInfo));
                        // commit writes synchronously on this thread, so the entries are gone
                        // before finish runs.
                        edit.commit();
                        //清除身份证缓存
                        IdCardManager.getInstance().clear();

                        // Written into the app-wide MyApp.loginStatus field before this screen
                        // finishes.
                        MyApp.loginStatus = -11;

                        finish();
                    }
                })
                .show();
    }


}
