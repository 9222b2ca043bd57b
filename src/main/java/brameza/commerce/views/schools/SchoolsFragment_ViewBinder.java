/*
 * Implements ButterKnife binding for SchoolsFragment by handing target, finder and source to a new
 * SchoolsFragmentUnbinder, which is returned so the binding can later be released.
 */
package brameza.commerce.views.schools;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SchoolsFragment_ViewBinder implements ViewBinder<brameza.commerce.views.schools.SchoolsFragment> {
  @Override
  public Unbinder bind(Finder finder, brameza.commerce.views.schools.SchoolsFragment target,
      Object source) {
    return new SchoolsFragmentUnbinder(target, finder, source);
  }
}
