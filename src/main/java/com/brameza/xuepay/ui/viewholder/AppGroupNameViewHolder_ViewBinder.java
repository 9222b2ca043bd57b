/*
 * Supplies the ButterKnife binder for AppGroupNameViewHolder: bind passes target, finder and
 * source to a new AppGroupNameViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.brameza.xuepay.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppGroupNameViewHolder_ViewBinder
        implements ViewBinder<AppGroupNameViewHolder> {
    @Override public Unbinder bind(final Finder finder,
                                            final AppGroupNameViewHolder target, Object source) {
        return new AppGroupNameViewHolder_ViewBinding<>(target, finder, source);
    }
}
