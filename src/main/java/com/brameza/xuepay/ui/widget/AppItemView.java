/*
 * Shows one app's icon and name as a tile with two modes. In NORMAL mode, clicks open
 * WebOpenBeanAppActivity with a query string built from the app. In EDIT mode, a check view shows
 * whether the app is added. toggleState hands EventBus an AppStateEvent, and onAppStateChanged, a
 * main-thread @Subscribe handler, moves the check when the event's app id matches. setMode and
 * setApp re-render through updateViews, and the click stream lives from attach to detach.
 */
package com.brameza.xuepay.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.common.base.p;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brameza.xuepay.model.AppInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.brameza.xuepay.event.AppStateEvent;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.views.WebOpenBeanAppActivity;

public class AppItemView extends ConstraintLayout {

    public enum Mode {
        NORMAL, EDIT
    }

    /**
     * mode starts null. Because updateViews tests only NORMAL, a null mode shows the EDIT look,
     * and the click handler still opens the page.
     */
    private Mode mode;
    private AppInfo app;

    @BindView
    ImageView mIconView;
    @BindView
    TextView mTextView;
    @BindView
    CheckedTextView mStateView;

    /**
     * Holds the click subscription for the current attach. onDetachedFromWindow replaces it each
     * time.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public AppItemView(Context context) {
        this(context, null);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before setMode, setApp or setAdded, since those touch the bound views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach builds a new click stream whose handler calls openAppWebPage, joined to the
        // current disposables container.
        EventBus.a().a(this);
        // 防止重复点击
        disposables.a(
                com.jakewharton.rxbinding2.a.a_2.a(this).g()
                        .c(500, TimeUnit.MILLISECONDS)
                        .a(AndroidSchedulers.mainThread())
                        .b(v -> openAppWebPage()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.a().b(this);
        // After dispose a fresh container replaces the old one, so a view attached again gets its
        // click stream.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    private void openAppWebPage() {
        // In EDIT mode taps do not open the page, since the state view is the control in use.
        if (this.mode == Mode.EDIT) {
            return;
        }
        String url = p.a(app.getName());
        try {
            // Only the menu name is URL-encoded. If encoding fails, the unencoded value is kept.
            url = URLEncoder.encode(url, "utf8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.a(e);
        }
        // Builds a query string in the form
        // flowid=…&type=3&apptype=…&url=…&EMenuName=…&MenuName=…. Apart from MenuName, the values
        // are inserted without encoding.
        String param = "flowid=" + p.a(app.getFlowId()) + "&type=3&apptype=" +
                app.getAppType() + "&url=" + p.a(app.getUrl()) + "&EMenuName=" + p.a(app.getEnglishName()) + "&MenuName=" + url;

        Context context = getContext();
        Intent intent = new Intent(context, WebOpenBeanAppActivity.class);
        intent.putExtra("param1", app.getExtraParam());
        intent.putExtra("param", param);
        // baseurl comes from ApiConfig at click time, the same base that updateViews uses for
        // icons.
        intent.putExtra("baseurl", ApiConfig.getBaseUrl());
        context.startActivity(intent);
    }

    @OnClick
    void toggleState() {
        // The check view is not changed here. It moves only when onAppStateChanged handles an
        // AppStateEvent whose app id matches.
        boolean nextState = !mStateView.isChecked();
        EventBus.a().c(new AppStateEvent(app, nextState));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateChanged(AppStateEvent event) {
        // In NORMAL mode the state view is hidden, so the event is ignored.
        if (this.mode == Mode.NORMAL) {
            return;
        }
        AppInfo app = event.app;
        // The match uses equals on ids, so another AppInfo instance with the same id also updates
        // this tile. A null app or null id never matches.
        if (this.app != null &&
                this.app.getId() != null &&
                this.app.getId().equals(app.getId())) {
            mStateView.setChecked(event.added);
        }
    }

    public void setMode(Mode mode) {
        // The reference check skips re-rendering when the mode is unchanged.
        if (this.mode == mode) return;
        this.mode = mode;
        updateViews();
    }

    public Mode getMode() {
        return mode;
    }

    public void setApp(AppInfo app) {
        // The comparison is by reference, so a different instance with equal content still
        // re-renders.
        if (this.app == app) return;
        this.app = app;
        updateViews();
    }

    public AppInfo getApp() {
        return app;
    }

    public void setAdded(boolean added) {
        // Sets the check directly, without an event, e.g. for the initial state.
        mStateView.setChecked(added);
    }

    private void updateViews() {
        if (this.mode == Mode.NORMAL) {
            mStateView.setVisibility(GONE);
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            mStateView.setVisibility(VISIBLE);
            setBackgroundColor(0xFFF1F1F1);
        }

        // The mode styling is applied even when no app is set yet.
        if (this.app == null) return;

        mTextView.setText(app.getName());
        mTextView.setTextColor(0xFF1D1D1D);

        String iconFrag = app.getIconPath();
        // The icon path is concatenated straight onto the base URL, so it must fit that form. The
        // same placeholder drawable shows while loading and on error.
        Glide.with(getContext())
                .load(ApiConfig.getBaseUrl() + iconFrag)
                .placeholder(brameza.commerce.R.drawable.ic_nav_placeholder)
                .error(brameza.commerce.R.drawable.ic_nav_placeholder)
                .into(mIconView);
    }

}
