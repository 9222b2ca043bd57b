/*
 * Shows schools in a RecyclerView with an alphabet bar for jumping to a letter. The list comes in
 * through the fragment arguments and is handed to the adapter when the view is built. The
 * adapter's letter positions then fill the bar and also turn touches into scroll targets. Views
 * exist only between onCreateView and onDestroyView, which unbinds them.
 */
package brameza.commerce.views.schools;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;

public final class SchoolsFragment extends Fragment {

    @BindView RecyclerView schoolsView;
    @BindView AlphabetBar alphabetBar;
    @BindView TextView alphabetToastView;

    private List<School> schools;
    private Unbinder unbinder;
    private SchoolsAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Use this factory rather than the constructor, because onCreate reads the list from the
     * arguments set here.
     */
    static SchoolsFragment newInstance(ArrayList<School> schools) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("TAG_SCHOOLS", schools);

        SchoolsFragment fragment = new SchoolsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SchoolsFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schools = getArguments().getParcelableArrayList("TAG_SCHOOLS");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schools_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initViews() {
        Context context = getContext();

        // Kept in a field because the letter listener scrolls through it rather than through the
        // RecyclerView.
        layoutManager = new LinearLayoutManager(context);
        schoolsView.setLayoutManager(layoutManager);

        adapter = new SchoolsAdapter(context);
        schoolsView.setAdapter(adapter);
        adapter.setSchools(schools);

        alphabetBar.setTextView(alphabetToastView);
        // keys are list positions, values the letters shown in the bar
        final SparseArray<String> positions = adapter.getLetterPositions();
        String[] letters = new String[positions.size()];
        // SparseArray iterates in ascending key order, so the letters reach the bar in list order;
        // for example, {0:A, 5:B} gives [A, B].
        for (int i = 0; i < letters.length; i++) letters[i] = positions.valueAt(i);
        alphabetBar.setData(letters);

        alphabetBar.setOnTouchingLetterChangedListener(new AlphabetBar.OnTouchingLetterChangedListener() {
            @Override public void onTouchingLetterChanged(String text) {
                // indexOfValue compares by reference, so text must be one of the String objects
                // passed to setData. In the example above, touching B gives index 1 and key 5, and
                // row 5 is scrolled to the top edge at offset 0.
                int position = positions.keyAt(positions.indexOfValue(text));
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }
}
