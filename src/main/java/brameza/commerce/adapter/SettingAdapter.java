/*
 * Builds the settings list. Each row shows a title and an icon from two parallel lists and gets a
 * rounded background chosen by its place in the list. For three specific titles, the arrow is
 * swapped for a switch image or a new-version badge. The two switch states are read once from the
 * "setting" preferences, defaulting to on. The update row starts a MyAsyncTaskFoList, which
 * compares a version stored in the application with the installed version name and shows the badge
 * when they differ.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.UpdateManager;
import brameza.common.utils.AdaptViewUitl;

public class SettingAdapter extends BaseAdapter {
	private Context context;
	LayoutInflater inflater;
	private TextView titleTextView;
	private ImageView img_vision_new;
	private final List<String> mylist;
	private final List<Drawable> myDrawList;
	SharedPreferences sharedPreferences;

	private Boolean isServiceOpen;
	private Boolean isMesServiceOpen;

	public SettingAdapter( Context context, List list,List drawList) {
		mylist = list;
		myDrawList=drawList;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Read only here, so a preference change shows up only in a newly created adapter.
		isServiceOpen = sharedPreferences.getBoolean("pushServiceOpen", true);
		isMesServiceOpen=sharedPreferences.getBoolean("mesServiceOpen", true);
	}

	public View getView(int position, View v, ViewGroup arg2) {
		// Rows are inflated only when no view is recycled; every row is bound for its own
		// position, starting from the layout's initial visibilities.
		if (v == null) {
			Log.e("convertView = ", " NULL");
			v = inflater.inflate(R.layout.setting_item, arg2, false);
			// The initial visibility of each of the three optional images is saved under that
			// image's own id, so every rebind restores it before a title-specific branch hides or
			// shows one.
			v.setTag(R.id.iv_setting_item_arrow, v.findViewById(R.id.iv_setting_item_arrow).getVisibility());
			v.setTag(R.id.img_onoroff, v.findViewById(R.id.img_onoroff).getVisibility());
			v.setTag(R.id.img_vision_new, v.findViewById(R.id.img_vision_new).getVisibility());
		}
			v.setBackgroundResource(getbg(position));
			titleTextView = (TextView) v.findViewById(R.id.titleTextView);
			ImageView img_arrow = ((ImageView)v.findViewById(R.id.iv_setting_item_arrow));
			img_arrow.setVisibility((Integer) v.getTag(R.id.iv_setting_item_arrow));
			v.findViewById(R.id.img_onoroff).setVisibility((Integer) v.getTag(R.id.img_onoroff));
			v.findViewById(R.id.img_vision_new).setVisibility((Integer) v.getTag(R.id.img_vision_new));
			AdaptViewUitl.AdaptSmallView((Activity)context, img_arrow, 29, 46, "LinearLayout");
			ImageView myDrawImageView = (ImageView)v.findViewById(R.id.setting_img);
			titleTextView.setText(mylist.get(position));
			// Titles and drawables are indexed together, so the drawable list needs at least as
			// many entries as the title list.
			myDrawImageView.setBackgroundDrawable(myDrawList.get(position));
			AdaptViewUitl.AdaptSmallView((Activity)context, myDrawImageView, 80, 80, "LinearLayout");
			// For this title and the next one, the arrow is hidden and the switch image shows the
			// on or off drawable chosen by the flag read at construction.
			if(mylist.get(position).equals("消息通知")){
				img_arrow.setVisibility(View.GONE);
				ImageView iconBg = (ImageView) v.findViewById(R.id.img_onoroff);
				if (isServiceOpen) {
					iconBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_list_on)) ;
				}else {
					iconBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_list_off));
				}
				iconBg.setVisibility(View.VISIBLE);
			}
			if(mylist.get(position).equals("短信通知")){
				img_arrow.setVisibility(View.GONE);
				ImageView iconBg = (ImageView) v.findViewById(R.id.img_onoroff);
				if (isMesServiceOpen) {
					iconBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_list_on)) ;
				}else {
					iconBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_list_off));
				}
				iconBg.setVisibility(View.VISIBLE);
			}
			if(mylist.get(position).equals("检查更新")){
				img_arrow.setVisibility(View.GONE);
				img_vision_new =(ImageView)v.findViewById(R.id.img_vision_new);
				// Starts a background version check each time the update row is bound.
				MyAsyncTaskFoList task = new MyAsyncTaskFoList(context, img_vision_new);
				task.execute("");
			}
		// The tag is this row's title view.
		v.setTag(titleTextView);
		return v;
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return mylist.get(position);
	}

	public int getCount() {
		return mylist.size();
	}

	/**
	 * A single-row list gets all corners rounded. Otherwise the first row gets the top shape, the
	 * last row the bottom shape, and rows in between the plain shape; for size 3 that gives 0 →
	 * top, 1 → plain, 2 → bottom.
	 */
	private int getbg(int position) {
		int bg;
		if (position == 0 && mylist.size() == 1) {
			bg = R.drawable.app_list_corner_round_img;

		} else {
			if (position == 0) {
				bg = R.drawable.app_list_corner_round_top_img;

				} else {
					if (position == mylist.size() - 1) {
						bg = R.drawable.app_list_corner_round_bottom_img;

					} else {
						bg = R.drawable.app_list_corner_shape_img;

					}

				}

			}

			return bg;

		}

	/**
	 * 设置界面检查更新
	 */
	class MyAsyncTaskFoList extends AsyncTask<String, String, String>{
		private final Context mContext;
		private final ImageView newImageView;
		/**
		 * True means no badge. It is set when the versions match or when the lookup throws, for
		 * example when comparing a missing stored value.
		 */
		boolean isNeed;
		public MyAsyncTaskFoList(Context context,ImageView newImageView) {
			mContext = context;
			this.newImageView=newImageView;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... arg0) {
			try {
				String newest = (String) ((MyApplication)context.getApplicationContext()).get("vvesion");
				// A stored value that differs from the installed version name leaves isNeed false,
				// and that shows the badge.
				if(!newest.equals(UpdateManager.getVersionName(context))){
					isNeed = false;
				}else{
					isNeed = true;
				}
			} catch (Exception e) {
				isNeed =true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// This runs on the main thread, so the view can be changed here; it only ever shows
			// the badge and never hides it.
			if(!isNeed){
				newImageView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}
}
