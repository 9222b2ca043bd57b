/*
 * Gives each home page the tools it needs once attached: two private preference files, a message
 * dialog, a request presenter bound to this page and the shared OkHttp client. Replies come in
 * through handleResponse, which parses the body's error code with Gson and routes the reply by
 * that code. Network failures end in a fixed toast. onAttach must run before any request, and
 * onDestroy detaches the presenter so that late replies are dropped.
 */
package core.app.module.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.BaseEntity;

import netlib.core.http.client.HttpClient;
import okhttp3.OkHttpClient;
import sdk.core.lib.dialog.AlertDialogBuilder;
import sdk.core.lib.mvp.presenter.RequestPresenter;
import sdk.core.lib.mvp.view.RequestView;

/**
 * A page of the SDK's home: the signed-in user's prefs, a presenter whose replies come back as
 * onDataResult (error code "0"), a logout (code "7") or the server's message.
 */
public abstract class BaseFragment extends Fragment implements RequestView {
    public UserInfo userInfo;
    public SharedPreferences prefs;
    public SharedPreferences bathPrefs;
    public RequestPresenter presenter;
    public AlertDialogBuilder alertDialog;
    public OkHttpClient httpClient;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        prefs = context.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        bathPrefs = context.getSharedPreferences("bathInfo", Context.MODE_PRIVATE);
        alertDialog = AlertDialogBuilder.create(context);
        presenter = new RequestPresenter(this);
        httpClient = HttpClient.okHttp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the presenter's view, so replies that arrive after this point are not delivered.
        presenter.destroy();
    }

    public abstract void onDataResult(String result, String tag);

    public abstract void onDataEmpty();

    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void handleResponse(String tagName, String bodyData) {
        // An empty body parses to null and counts as no data. The whole body, not the parsed
        // entity, goes on to onDataResult.
        BaseEntity entity = new Gson().fromJson(bodyData, BaseEntity.class);
        if (entity == null) {
            onDataEmpty();
        } else if ("0".equals(entity.getError_code())) {
            onDataResult(bodyData, tagName);
        } else if ("7".equals(entity.getError_code())) {
            Common.logout2(getActivity(), prefs, alertDialog, entity.getMessage());
        } else {
            showMessage(entity.getMessage());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // The error text from the presenter is not shown; every failure gets the same message.
        showMessage("出错，请稍后再试");
    }
}
