/*
 * Base activity for request screens in which every reply except an expired login goes to the
 * subclass. handleResponse intercepts only error_code "7" and shows the forced-logout dialog for
 * it. Every other parsed reply, including failure codes, reaches handleResult. Replies that could
 * not be read go to handleError with a negative code: -1 for an empty result, -2 for malformed
 * JSON and -3 for a parse error.
 */
package com.sollator.xkpsdk.base;

import sdk.core.lib.mvp.view.RequestView;
import sdk.core.lib.mvp.presenter.RequestPresenter;
import app.core.common.util.DialogFactory;
import sdk.core.lib.util.IdCardManager;
import sdk.core.lib.dialog.AnimationType;

import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.response.BaseEntity;

import org.json.JSONException;

/**
 * 功能描述：网络请求的父Activity
 */
public abstract class RxBaseNetActivity extends RsBaseActivity<RequestPresenter> implements RequestView {

    @Override
    public void showLoading() {
        // Builds the dialog on the first call only. Later calls re-show it when it is hidden.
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
        // Does nothing if showLoading never ran.
        if (loadingDialog2 != null) {
            if (loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
        }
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
            BaseEntity baseEntity = new Gson().fromJson(bodyData, BaseEntity.class);
            if(baseEntity != null){
                // Only "7" is handled here. "0" and any other code both go to handleResult, which
                // must check error_code itself.
                if(baseEntity.getError_code().equals("7")){  //登录失效
                    showForceLogoutDialog(baseEntity.getMessage());
                }else{
                    handleResult(bodyData,tagName);
                }
            }else{
                showToast("服务器繁忙");
                // -1 marks a body that Gson turned into null, such as a null body.
                handleError(-1);
            }

        }catch (JsonSyntaxException e){
            e.printStackTrace();
            showToast("服务器繁忙,请稍后重试");
            // -2 marks a body that is not valid JSON for BaseEntity.
            handleError(-2);
        }catch (JSONException e){
            e.printStackTrace();
            showToast("数据解析错误");
            // -3 marks an org.json parse error; handleError receives it like the other negative
            // codes.
            handleError(-3);
        }

    }

    /**
     * Network-level failures show only a toast; handleError is not called for them.
     */
    @Override
    public void onFailure(String errorMsg) {
        showToast("出错，请稍后再试");
    }

    /**
     * 处理请求失败...
     */
    public abstract void handleError(int errorCode);


    /**
     * 处理请求成功的结果
     */
    abstract public void handleResult(String bodyData, String tagName);


    //登录失效处理
    public void showForceLogoutDialog(String msg){
        // The dialog cannot be dismissed by cancelling, so the user must press the right button,
        // which clears the cache and closes the screen.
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
                        // The phone number is still readable here because the removals take effect
                        // only at the commit below.
                        edit.remove("user_brathe"+Common.getUserPhone(adminInfo));
                        edit.remove("user_washing"+Common.getUserPhone(adminInfo));
                        edit.commit();
                        //清除身份证缓存
                        IdCardManager.getInstance().clear();

                        // Set in the shared MyApp.loginStatus field before finish closes this
                        // activity.
                        MyApp.loginStatus = -11;

                        finish();
                    }
                })
                .show();
    }


}
