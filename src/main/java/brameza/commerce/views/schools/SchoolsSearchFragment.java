/*
 * Searches the schools passed in the arguments as the user types and shows the matches in a
 * RecyclerView. Each text change in the search field re-filters the full list and replaces the
 * adapter's contents, and an empty query shows nothing. The keyboard is raised in onResume and
 * hidden in onPause, and the cancel action pops the back stack to leave the search.
 */
package brameza.commerce.views.schools;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import brameza.commerce.R;

public final class SchoolsSearchFragment extends Fragment {

  @BindView RecyclerView resultView;
  @BindView EditText searchView;

  private Unbinder unbinder;
  private SearchAdapter searchAdapter;
  private List<School> schools;

  static SchoolsSearchFragment newInstance(ArrayList<School> schools) {
    Bundle args = new Bundle();
    args.putParcelableArrayList("TAG_SCHOOLS", schools);

    SchoolsSearchFragment fragment = new SchoolsSearchFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public SchoolsSearchFragment() { }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    schools = getArguments().getParcelableArrayList("TAG_SCHOOLS");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.schools_search_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    Context context = getContext();
    resultView.setLayoutManager(new LinearLayoutManager(context));
    searchAdapter = new SearchAdapter(context);
    resultView.setAdapter(searchAdapter);
    return view;
  }

  @Override public void onResume() {
    super.onResume();
    // Focus comes first so the keyboard, toggled on right after, targets the search field;
    // toggleSoftInput flips the current state rather than forcing the keyboard to show.
    searchView.requestFocus();
    InputMethodManager imm =
        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override public void onPause() {
    super.onPause();
    InputMethodManager imm =
        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The token is null once the view is detached from its window, and then there is no keyboard
    // to hide for it.
    if (searchView.getWindowToken() != null) {
      imm.hideSoftInputFromWindow(searchView.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @OnClick
  void cancelSearch() {
    getFragmentManager().popBackStack();
  }

  @OnTextChanged
  void onSearch(CharSequence text, int start, int before, int count) {
    // Clearing the field shows an empty list rather than every school.
    if (text.length() > 0) {
      searchAdapter.setSchools(filterSchools(text));
    } else {
      searchAdapter.setSchools(Collections.<School>emptyList());
    }
  }

  private List<School> filterSchools(CharSequence queryText) {
    // Filtering builds a new list, so the stored schools and their order stay untouched between
    // keystrokes.
    List<School> searchResult = new ArrayList<>();
    for (School school : schools) {
      // A school matches when the query is a substring of its name or of its sort key; for
      // example, "Oak" matches "Oakwood" in either field.
      if (school.getName().contains(queryText) || school.getSortKey().contains(queryText)) {
        searchResult.add(school);
      }
    }
    // Matches are ordered by ascending sort key; the comparator takes Object but only ever
    // receives School values from searchResult.
    Collections.sort(searchResult, new Comparator<Object>() {
      @Override public int compare(Object o, Object t1) {
        return compareSchools((School) o, (School) t1);
      }

      public int compareSchools(School o1, School o2) {
        return o1.getSortKey().compareTo(o2.getSortKey());
      }
    });
    return searchResult;
  }
}
