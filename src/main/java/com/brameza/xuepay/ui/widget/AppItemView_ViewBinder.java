/*
 * Supplies the ButterKnife binder for AppItemView: bind passes target, finder and source to a new
 * cn_xuepay_ui_widget_AppItemView_ViewBinding and returns it as the Unbinder.
 */
package com.brameza.xuepay.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppItemView_ViewBinder
        implements ViewBinder<AppItemView> {
    @Override public Unbinder bind(final Finder finder, final AppItemView target,
                                            Object source) {
        return new cn_xuepay_ui_widget_AppItemView_ViewBinding<>(target, finder, source);
    }
}
