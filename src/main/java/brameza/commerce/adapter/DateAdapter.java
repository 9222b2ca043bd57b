/*
 * Lays out one month as a six-week calendar grid for a list inside a popup, and writes the tapped
 * day into a target view. The constructor builds 42 consecutive dates. getView turns each of the 6
 * rows into 7 square cells, greys days outside the month and highlights today. Selection is shared
 * through view tags: the selected cell carries tag 1, so a click first finds and resets the
 * earlier selection and then handles the new one.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import brameza.commerce.R;
import brameza.common.utils.LogUtil;

public class DateAdapter extends BaseAdapter {

	private Context mContext;
	private List<Date> mList;
	private int currentMonth;
	private DisplayMetrics display;
	private int itemWidth;
	private View timeView;
	private TextView mTopdate;
	private ListView mListView;
	private PopupWindow pop;

	public DateAdapter(Context mContext, int month,
			final ListView myListView, final TextView mTopdate,
			final View timeView, final PopupWindow pop) {
		this.mContext = mContext;
		this.mListView = myListView;
		this.mTopdate = mTopdate;
		this.timeView = timeView;
		this.pop = pop;

		this.display = mContext.getResources().getDisplayMetrics();
		// Each cell is a seventh of the screen width, rounded down by integer division; getView
		// gives the leftover pixels to the two middle cells.
		this.itemWidth = Math.round(display.widthPixels / 7);

		Calendar cd = Calendar.getInstance();
		cd.add(Calendar.MONTH, month);
		currentMonth = cd.get(Calendar.MONTH);
		cd.set(Calendar.DATE, 1);
		int currentWeek = cd.get(Calendar.DAY_OF_WEEK);
		// Steps back to the first day of the week that holds day 1. If day 1 is a Wednesday (4)
		// and weeks start on Sunday (1), (4 - 1 + 7) % 7 = 3 days back.
		cd.add(Calendar.DAY_OF_MONTH,
				-((currentWeek - cd.getFirstDayOfWeek() + 7) % 7));

		mList = new ArrayList<Date>();
		// Six weeks of seven days cover any month whatever its first weekday, which lets getView
		// index position * 7 + i for rows 0 to 5.
		for (int i = 0; i < 42; i++) {
			mList.add(cd.getTime());
			cd.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.date_item, null);
		int[] itemIds = { R.id.linearLayout1, R.id.linearLayout2, R.id.linearLayout3,
				R.id.linearLayout4, R.id.linearLayout5, R.id.linearLayout6,
				R.id.linearLayout7 };
		int[] textIds = { R.id.textView1, R.id.textView2, R.id.textView3,
				R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7 };

		LogUtil.i("tag", " itemWidth*7:" + itemWidth * 7);

		// 给TextView赋值
		for (int i = 0; i < textIds.length; i++) {
			final TextView mTextView = (TextView) v.findViewById(textIds[i]);
			final View itemView = v.findViewById(itemIds[i]);
			// Cells 3 and 4 each take half the width lost to rounding. At 1080 pixels, itemWidth
			// is 154 and 7 * 154 = 1078, so both middle cells get 155 and the row fills 1080.
			if (i == 3 || i == 4) {// 宽度特殊放大，填充父类空间
				int extra = (display.widthPixels - itemWidth * 7) / 2;
				itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth
						+ extra, itemWidth));
			} else {
				itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
						itemWidth));
			}

			final Date mdate = mList.get(position * 7 + i);
			SimpleDateFormat myFmt = new SimpleDateFormat("dd");
			LogUtil.i("tag", "zz" + mdate.getDate() + "zz");
			mTextView.setText(myFmt.format(mdate));
			if (currentMonth != mdate.getMonth()) {
				mTextView.setTextColor(Color.GRAY);
			}

			final TextView mTop = mTopdate;
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View backView) {
					// The cell selected earlier, if there is one, is the only view in the list
					// tagged 1.
					final View imageView = mListView.findViewWithTag(1);
					if (null != imageView) {
						// When the earlier selection is today's cell, this click only restores
						// that cell's colour; no date is written and the popup stays open.
						if (imageView.getId() == 0xff) {// 0xff是系统当前日期的标识ID，其背景不应该被清除
							imageView.setBackgroundColor(0xFF6BD697);
						} else {
							imageView.setBackgroundColor(Color.TRANSPARENT);

							// The chosen date is the header text joined to the two-digit day, so
							// header X and cell 07 give X-07. Days of another month only show a
							// prompt and keep the popup open.
							String mymonth = mTop.getText().toString();
							String myday = mTextView.getText().toString();
							String mytime = mymonth + "-" + myday;
							if (currentMonth != mdate.getMonth()) {
								Toast.makeText(mContext, "请选择黑体字日期...",
										Toast.LENGTH_SHORT).show();
							} else {
								if (timeView instanceof TextView) {
									((TextView) timeView).setText(mytime);
								} else if (timeView instanceof EditText) {
									((EditText) timeView).setText(mytime);
								}
								pop.dismiss();
							}
						}
						imageView.setTag(0); // 清空原来的tag,全局只有一个1tag
					} else {
						if (currentMonth != mdate.getMonth()) {
							Toast.makeText(mContext, "请选择黑体字日期...",
									Toast.LENGTH_SHORT).show();
						} else {
							String curDate = mTop.getText().toString()
									+ "-"
									+ mTextView.getText().toString();
							Toast.makeText(mContext, curDate, Toast.LENGTH_SHORT)
									.show();

							if (currentMonth != mdate.getMonth()) {
								Toast.makeText(mContext, "请选择黑体字日期...",
										Toast.LENGTH_SHORT).show();
							} else {
								if (timeView instanceof TextView) {
									((TextView) timeView).setText(curDate);
								} else if (timeView instanceof EditText) {
									((EditText) timeView).setText(curDate);
								}
								pop.dismiss();
							}
						}
					}
					backView.setTag(1); // 记住当前被点击的单元格
					backView.setBackgroundColor(0xB1DCE2FF);// 设置被选中的背景颜色
				}
			});

			Date date = new Date();
			// Today is matched on month and day of month only. Its id is set to 0xff so that the
			// click handler restores its colour instead of clearing it.
			if (currentMonth == mdate.getMonth()
					&& mdate.getMonth() == date.getMonth()
					&& mdate.getDate() == date.getDate()) {
				itemView.setBackgroundColor(0xFF6BD697);// 默认当前月日期背景色
				itemView.setId(0xff);// 标记当前月日期
			}
		}

		// The row height equals itemWidth, which keeps the cells square.
		v.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemWidth));
		return v;
	}
}
