/*
 * Supplies a static panel: onCreateView inflates the adinfo layout, gives it a blue drawable
 * background and returns it, and the long-click callback never consumes the event.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import brameza.commerce.R;

public class AdInfoFragment extends SuperFragment implements
		AdapterView.OnItemLongClickListener {
	public int ParentID;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setUpView(inflater);
		return view;
	}

	private void setUpView(LayoutInflater inflater) {
		// Inflated with no parent, so the fragment manager attaches the returned root to the
		// container itself.
		view = inflater.inflate(R.layout.adinfo, null);
		view.setBackgroundResource(R.drawable.apk_ico_ykt_blue);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
