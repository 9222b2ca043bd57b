/*
 * Implements ButterKnife binding for SchoolsSearchFragment by handing target, finder and source to
 * a new SchoolsSearchFragmentUnbinder, which is returned so the binding can later be released.
 */
package brameza.commerce.views.schools;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SchoolsSearchFragment_ViewBinder implements ViewBinder<brameza.commerce.views.schools.SchoolsSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, brameza.commerce.views.schools.SchoolsSearchFragment target,
      Object source) {
    return new SchoolsSearchFragmentUnbinder(target, finder, source);
  }
}
