/*
 * Implements ButterKnife binding for SearchHolder by handing target, finder and source to a new
 * SearchHolderUnbinder, which is returned so the binding can later be released.
 */
package brameza.commerce.views.schools;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchHolder_ViewBinder implements ViewBinder<brameza.commerce.views.schools.SearchHolder> {
  @Override
  public Unbinder bind(Finder finder, brameza.commerce.views.schools.SearchHolder target,
      Object source) {
    return new SearchHolderUnbinder(target, finder, source);
  }
}
