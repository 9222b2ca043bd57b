/*
 * Builds and shows a bottom popup for picking a month, sized to two thirds of the screen height.
 * selectDate inflates the layout, sets the header to the current year-month and sizes the seven
 * week-title cells. It then either dismisses an open popup or creates and shows a new one. The
 * month pager is set up one message later, so the ImageAdapter receives the popup created in the
 * same call. Paging moves the header month by the page's offset from the middle page.
 */
package brameza.commerce.activity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import brameza.commerce.R;
import brameza.commerce.adapter.ImageAdapter;

public class DateControl {
	private Context mContext;

	private View pop_view;

	private PopupWindow pop;

	private TextView mTopdate;

	private int width, height, itemWidth;

	/**
	 * Page count given to the pager's middle position; the start page is itemCount / 2 = 6000,
	 * which leaves about 6000 months of paging each way.
	 */
	private int itemCount = 12000;

	private int state = 0;

	public DateControl(Context mContext) {
		this.mContext = mContext;

	}

	/**
	 * Toggles the popup: if the last popup from this object is still showing, it is dismissed;
	 * otherwise a new one is shown at the bottom of view's window. The returned popup is the
	 * dismissed or the new one.
	 */
	public PopupWindow selectDate(View view) {

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		LayoutInflater inflater = LayoutInflater.from(mContext);
		pop_view = inflater.inflate(R.layout.date, null);

		mTopdate = (TextView) pop_view.findViewById(R.id.top_date);

		Calendar calendar = Calendar.getInstance();
		String mMonthFormat = monthFormat(calendar);
		mTopdate.setText(mMonthFormat);
		View weekTitle = pop_view.findViewById(R.id.weekTitle);
		weekTitle.setBackgroundResource(R.color.calendar);
		// Posting with zero delay runs initViewPager after this method returns, so the pop field
		// read there already holds the popup created below.
		mTopdate.postDelayed(new Runnable() {
			public void run() {
				initViewPager(view);
			}
		}, 0);
		initWeekTitle();

		// On the first call state is 0, so the && stops before pop, which is still null, is
		// dereferenced.
		if (state == 1 && pop.isShowing()) {
			state = 0;
			pop.dismiss();
		} else {
			pop = new PopupWindow(pop_view, width, height * 2 / 3, true);
			state = 1;

			// A background drawable is set so the popup can react to touches outside its bounds.
			ColorDrawable cd = new ColorDrawable(0x000000);
			pop.setBackgroundDrawable(cd);

			pop.setTouchable(true);
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);

			// The given view is only passed as a parent view for positioning at the bottom of
			// the screen.
			pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			// Touches outside the popup close it and are consumed; all other touches go on to the
			// popup's own views.
			pop.setTouchInterceptor(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pop.dismiss();
						return true;
					}
					return false;
				}
			});

		}
		return pop;
	}

	private void initWeekTitle() {
		int[] ids = new int[] { R.id.linearLayout1, R.id.linearLayout2,
				R.id.linearLayout3, R.id.textView4, R.id.linearLayout5,
				R.id.linearLayout6, R.id.linearLayout7 };
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Cell width is the screen width divided by 7 in integers, so up to 6 pixels can be left
		// over.
		itemWidth = Math.round(dm.widthPixels / 7);
		for (int i = 0; i < ids.length; i++) {
			View item = pop_view.findViewById(ids[i]);
			if (i == 3 || i == 4) {
				// The leftover width is split between the cells at index 3 and 4, minus one pixel
				// each; for example, a width of 1083 gives cells of 154, 5 pixels left, so 5 / 2 -
				// 1 = 1 extra pixel each. With 0 or 1 pixels left, tempWidth is -1.
				int tempWidth = (dm.widthPixels - itemWidth * 7) / 2 - 1;
				item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth
						+ tempWidth, (int) (35 * dm.density)));
			} else {
				item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
						(int) (35 * dm.density)));
			}
		}
	}

	private void initViewPager(View view) {
		ViewPager mViewPager = (ViewPager) pop_view
				.findViewById(R.id.ViewPager1);
		mViewPager.setAdapter(new ImageAdapter(mContext, view, pop, mTopdate));
		// Starting on the middle page lets the user page both back and forward from the current
		// month.
		mViewPager.setCurrentItem(itemCount / 2);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				Calendar mCalendar = Calendar.getInstance();
				// The page's distance from the middle page is the month offset from today, so page
				// 6001 shows the next month and 5999 the previous one.
				int it = position - itemCount / 2;
				mCalendar.add(Calendar.MONTH, it);
				String mMonthFormat = monthFormat(mCalendar);
				mTopdate.setText(mMonthFormat);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int scrollState) {
			}
		});
	}

	private String monthFormat(Calendar calendar) {
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM");
		String mMonthFormat = mFormat.format(calendar.getTime());
		return mMonthFormat;
	}
}
