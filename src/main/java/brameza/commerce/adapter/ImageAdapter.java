/*
 * Serves a long run of month pages to a ViewPager. Each page is a fresh ListView backed by a
 * DateAdapter, which gets the page's distance from the middle page along with the header text, the
 * target view and the popup. Pages are built on demand and removed when the pager drops them.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Pages of the date picker: page count/2 is the current month, each page away from it one month
 * earlier or later; every page is a DateAdapter month grid that writes the picked date into
 * timeView.
 */
public class ImageAdapter extends PagerAdapter {

	/**
	 * The middle page is 6000, which leaves 6000 pages on each side.
	 */
	private static final int COUNT = 12000;

	private final Context context;
	private final View timeView;
	private final PopupWindow pop;
	private final TextView topDate;

	public ImageAdapter(Context context, View timeView, PopupWindow pop, TextView topDate) {
		this.context = context;
		this.timeView = timeView;
		this.pop = pop;
		this.topDate = topDate;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ListView month = new ListView(context);
		// position - COUNT / 2 is the page's offset: page 6000 gives 0, 6001 gives 1 and 5999
		// gives -1.
		month.setAdapter(new DateAdapter(context, position - COUNT / 2, month, topDate, timeView, pop));
		container.addView(month);
		return month;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the ListView that instantiateItem added; isViewFromObject matches it by
		// identity.
		container.removeView((View) object);
	}
}
