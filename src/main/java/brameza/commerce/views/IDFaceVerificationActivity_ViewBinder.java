/*
 * Supplies the ButterKnife binder for IDFaceVerificationActivity: bind wraps the target, finder
 * and source in an IDFaceVerificationActivity_ViewBinding and returns it as the Unbinder.
 */
package brameza.commerce.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class IDFaceVerificationActivity_ViewBinder
        implements butterknife.internal.ViewBinder<IDFaceVerificationActivity> {
    @Override
    public Unbinder bind(final Finder finder, final IDFaceVerificationActivity target,
                                            Object source) {
        return new IDFaceVerificationActivity_ViewBinding<>(target, finder, source);
    }
}
