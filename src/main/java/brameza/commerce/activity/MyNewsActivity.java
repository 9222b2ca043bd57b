/*
 * Shows the user's inbox and outbox messages as two lists in a ViewPager, loading them page by
 * page from MyNewsServiceImpl in background tasks. Tapping a radio button or swiping the pager
 * reaches MyOnCheckedChangeListener, which points lv_mynews_container at that page's list, resets
 * paging and calls ResponseOnClickGetList. Its result goes to showData, which builds the adapter
 * on the first page and appends to mynewsInfoss on later pages. mynewsInfoss holds the rows that
 * item clicks and context menu actions index into; those actions send read or delete requests
 * through ResponseOnClickSaveOrDelete. onCreate must run findView, setListener and initData in
 * that order, because each step uses views or listeners set up by the step before.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.adapter.InboxAdapter;
import brameza.commerce.adapter.OutboxAdapter;
import brameza.common.utils.LogUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyNewsInfo;
import brameza.core.domain.NewReceiver;
import brameza.core.service.MyNewsServiceImpl;

public class MyNewsActivity extends SuperFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ImageButton ib_back, ib_type;
	private ImageView iv_title;
	private TextView tv_title;
	private LinearLayout ll_back, ll_container;

	/**
	 * Index 0 is the inbox list and index 1 the outbox list, matching the pager page order and the
	 * typeCode values 1 and 2.
	 */
	private ListView[] lv_results = new ListView[2];
	private View nullView;
	private ViewPager mViewPager;
	private ArrayList<View> mViews;
	private RadioGroup rg_type;
	private RadioButton rb_inbox, rb_outbox;
	private ImageView iv_label;
	// listAdapter 与 listView关联
	BaseAdapter listAdapter;
	SharePreferenceUtil sharpreferences;
	// 定义typeCode为1，代表收件箱的消息列表
	public int typeCode = 1;
	/**
	 * pageIndex counts from 1. It is reset to 1 on every tab switch and increased by the footer
	 * click.
	 */
	int pageSize = 10, pageIndex = 1;
	// 标记是否是首次
	private boolean isfirst = true;
	private MyNewsServiceImpl iMyNewsService;
	/**
	 * Found in the layout at first, then reassigned to lv_results[0] or lv_results[1] on each tab
	 * switch, so it always refers to the list currently shown.
	 */
	private ListView lv_mynews_container;
	/**
	 * Only the page from the last successful response; the rows shown are kept in mynewsInfoss.
	 */
	protected List<MyNewsInfo> mynewsInfos;
	/**
	 * Accumulated rows of the current tab, indexed by list position for reading and deleting. On
	 * the first page it is the same list object that was handed to the adapter.
	 */
	protected List<MyNewsInfo> mynewsInfoss;
	RelativeLayout footView;
	ProgressBar loading_pro_bar;
	private TextView footerText;
	private String userid;
	protected boolean success = false;
	String changeType;
	private String TAG = "MyNewsActivity";
	/**
	 * Type of the rows held in mynewsInfoss; showData compares it with the incoming type to decide
	 * between appending and replacing.
	 */
	private int oldType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynews);
		findView();
		setListener();
		initData();
	}

	protected void findView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		mViewPager = (ViewPager) findViewById(R.id.vp_mynews_pager);
		rg_type = (RadioGroup) findViewById(R.id.rg_mynews_type);
		rb_inbox = (RadioButton) findViewById(R.id.rb_mynews_inbox);
		rb_outbox = (RadioButton) findViewById(R.id.rb_mynews_outbox);
		iv_label = (ImageView) findViewById(R.id.iv_mynews_label);
		ll_container = (LinearLayout) findViewById(R.id.ll_mynews_container);
		lv_mynews_container = (ListView) findViewById(R.id.lv_mynews_container);
	}

	protected void setListener() {
		rg_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	/**
	 * Both the back area and the back button close the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		default:
			break;
		}
	}

	protected void initData() {
		// Placed over the whole content and hidden; it is shown only as the list's empty view when
		// a first load returns no data object.
		nullView = this.getLayoutInflater().inflate(R.layout.nullview, null);
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv_title.setVisibility(View.INVISIBLE);
		ib_type.setVisibility(View.GONE);
		tv_title.setText("我的消息");
		iMyNewsService = new MyNewsServiceImpl(this.GetServerUrl(), MyNewsActivity.this);
		mViews = new ArrayList<View>();
		// 设置lv_result为0和1的加入到ViewPager中
		for (int i = 0; i < 2; i++) {
			lv_results[i] = (ListView) this.getLayoutInflater().inflate(R.layout.layout_2, null)
					.findViewById(R.id.lv_subsidy_result);
			mViews.add(lv_results[i]);
		}
		mViewPager.setAdapter(new MyPagerAdapter());
		adaptView();
		sharpreferences = new SharePreferenceUtil(this, "setting");
		userid = sharpreferences.loadStringSharedPreference("userId");
		// 将未读消息标记置零
		sharpreferences.saveSharedPreferences("MyMessage", 0);
		// A single footer is shared by both lists. It is added on each first load and removed once
		// a page comes back shorter than pageSize or empty.
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击事件进行每页数据的加载_底部按钮
				pageIndex++;
				// Uses the current typeCode. For example, after the first page (pageIndex 1), a
				// click requests page 2 of 10 items.
				ResponseOnClickGetList(userid, typeCode, pageIndex, pageSize);
			}
		});
		rb_inbox.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
		rb_outbox.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
		// Checking the inbox button fires onCheckedChanged, which loads the first inbox page. It
		// must run after userid and footView are set, because the listener uses both.
		rb_inbox.performClick();
	}

	/**
	 * Parses a JSON array of NewReceiver and lists each name with a read or unread mark, separated
	 * by "、". At each odd index the separator is replaced by a newline, giving two names per line,
	 * and the last character is removed at the end. Example: A read, B unread, C read gives
	 * "A(已读)、B(未读)\nC(已读)". An empty array leaves the builder empty, so the final deleteCharAt
	 * throws; readDetails catches this and passes an empty string.
	 */
	protected String getreceivers(String receivers) {
		Type listType = new TypeToken<List<NewReceiver>>() {
		}.getType();
		Gson gson = new Gson();
		List<NewReceiver> rec = gson.fromJson(receivers, listType);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rec.size(); i++) {
			NewReceiver nam = rec.get(i);
			nam.getName();
			if (nam.getIsRead().equals("true")) {
				sb.append(nam.getName() + "(已读)、");
				if (i % 2 == 1) {
					sb.deleteCharAt(sb.length() - 1);
					sb.append("\n");
				}
			} else {
				sb.append(nam.getName() + "(未读)、");
				if (i % 2 == 1) {
					sb.deleteCharAt(sb.length() - 1);
					sb.append("\n");
				}
			}
		}
		return sb.deleteCharAt(sb.length() - 1).toString();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// The inbox and outbox each get their own menu resource.
		if (typeCode == 1) {
			inflater.inflate(R.menu.context_menu, menu);
		} else {
			inflater.inflate(R.menu.context_menu1, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// id用来表示MyNewsInfo
		int pos = (int) listAdapter.getItemId(menuInfo.position);
		switch (item.getItemId()) {
		case R.id.context_readeil:
			readDetails(pos);
			break;
		case R.id.context_delet:
			changeType = "delete";
			// Request code 2 deletes. The row is removed locally at once, without waiting for the
			// server result.
			ResponseOnClickSaveOrDelete(userid, mynewsInfoss.get(pos).getID(), 2);
			changeStatList(pos, changeType);
			break;
		case R.id.context_deletall:
			// Joins the trimmed IDs of every row the adapter counts with "|" and then drops the
			// trailing "|". For example, IDs "a" and "b" become "a|b". The local list is then
			// cleared.
			StringBuilder contentId = new StringBuilder();
			for (int i = 0; i < listAdapter.getCount(); i++) {
				contentId.append(mynewsInfoss.get(i).getID().trim() + "|");
			}
			contentId.delete(contentId.length() - 1, contentId.length());
			LogUtil.i(TAG, contentId.toString());
			ResponseOnClickSaveOrDelete(userid, contentId.toString(), 2);
			mynewsInfoss.clear();
			break;
		default:
			break;
		}
		listAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Sends a mark-read request (code 1), then opens MyOutboxActivity with the row's fields. The
	 * creation time string travels as "year" and "month" is always empty.
	 */
	private void readDetails(int position) {
		ResponseOnClickSaveOrDelete(userid, mynewsInfoss.get(position).getID(), 1);
		listAdapter.notifyDataSetChanged();
		String id1 = mynewsInfoss.get(position).getID();
		String ceivers = "";
		try {
			ceivers = getreceivers(mynewsInfoss.get(position).getReceivers());
		} catch (Exception e) {

		}
		Intent in = new Intent(this, MyOutboxActivity.class);
		in.putExtra("contentid", id1);
		in.putExtra("sendname", mynewsInfoss.get(position).getSenderName());
		in.putExtra("type", typeCode);
		in.putExtra("receivers", ceivers);
		in.putExtra("title", mynewsInfoss.get(position).getTitle());
		in.putExtra("content", mynewsInfoss.get(position).getContext());
		in.putExtra("year", mynewsInfoss.get(position).getStrCreateTime());
		in.putExtra("month", "");
		startActivity(in);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Only "delete" is handled and any other type returns false. A failed removal is logged, and
	 * the result depends only on whether the refresh and toast that follow succeed.
	 */
	private boolean changeStatList(int position, String type) {
		if (type.equals("delete")) {
			try {
				mynewsInfoss.remove(position);
				listAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i(TAG, "MyNews remove wrong");
			}
			try {
				listAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				listAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return false;
	}

	/**
	 * Callers pass 1 to mark a message read and 2 to delete it. The typeCode parameter hides the
	 * field of the same name. Dialog 1 is shown before the request and dismissed after it, and a
	 * failure shows the server's message.
	 */
	public void ResponseOnClickSaveOrDelete(final String id, final String contentId, final int typeCode) {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected ComResult doInBackground(Void... params) {
				return iMyNewsService.setIsReadOrDelRec(id, contentId, typeCode);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (!result.isSuccess()) {
					Toast.makeText(MyNewsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				listAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}
		}.execute();
	}

	private void adaptView() {
		// 标识线的宽度设为屏幕宽度的一半
		adapterView(false);
		// The label is half of px_width wide and 10 pixels tall, so it covers one tab. The outbox
		// branch of the listener shifts it by about the same half width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (px_width / 2), 10);
		iv_label.setLayoutParams(params);
	}

	/**
	 * The arguments are captured as finals that hide the fields, so the result is shown with the
	 * typeCode that was current when the request was made. Success with an object goes to
	 * showData. Success with no object means there is no more data: it sets the empty view on a
	 * first load, removes the footer, and shows a toast on later loads. A login failure and other
	 * failures each show a toast, and other failures also remove the footer.
	 */
	public void ResponseOnClickGetList(final String id, final int typeCode, final int pageIndex, final int pageSize) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				dialogDismiss();
				if (comResult.isSuccess()) {
					Object obj = comResult.getObject();
					if (obj != null) {
						mynewsInfos = (List<MyNewsInfo>) obj;
						showData(mynewsInfos, typeCode);
					} else {
						if (isfirst) {
							lv_mynews_container.setEmptyView(nullView);
						}
						if (lv_mynews_container.getFooterViewsCount() >= 1 && lv_mynews_container.getAdapter() != null) {
							lv_mynews_container.removeFooterView(footView);
						}
						if (!isfirst) {
							Toast.makeText(MyNewsActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
						}
					}
				} else if (comResult.IsNeedLogin()) {
					Toast.makeText(MyNewsActivity.this, "登入失效，请重新登入", Toast.LENGTH_SHORT).show();
				} else {
					if (lv_mynews_container.getFooterViewsCount() >= 1 && lv_mynews_container.getAdapter() != null) {
						lv_mynews_container.removeFooterView(footView);
					}
					Toast.makeText(MyNewsActivity.this, comResult.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				MyNewsActivity.this.showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				return iMyNewsService.getMesList(id, pageIndex, pageSize, typeCode);
			}
		}.execute();
	}

	/**
	 * On a first load it registers the context menu, adds the footer before setAdapter, and builds
	 * an InboxAdapter for type 1 or an OutboxAdapter otherwise. A page shorter than pageSize is
	 * the last page, so the footer is removed: for example, 7 rows with pageSize 10. Later pages
	 * are appended while the type is unchanged; otherwise the rows are replaced.
	 */
	protected void showData(List<MyNewsInfo> mynewsInfos2, int typeCode) {
		// 首次加载第一页的消息
		if (isfirst) {
			oldType = typeCode;
			// 初始化页面的长按响应，进行对消息的删除
			registerForContextMenu(lv_mynews_container);
			lv_mynews_container.addFooterView(footView);// 添加底部加载更多
			// （ 1:收件箱 2:发件箱 ）
			if (typeCode == 1) {
				listAdapter = new InboxAdapter(MyNewsActivity.this, mynewsInfos2);
			} else {
				listAdapter = new OutboxAdapter(MyNewsActivity.this, mynewsInfos2);
			}
			lv_mynews_container.setAdapter(listAdapter);
			if (mynewsInfos2.size() < pageSize) {
				if (lv_mynews_container.getFooterViewsCount() >= 1 && lv_mynews_container.getAdapter() != null) {
					lv_mynews_container.removeFooterView(footView);
				}
			}
			// 将此处获取到的数据存入到mynewsInfoss以备读信、删除等操作
			mynewsInfoss = mynewsInfos2;
		} else {
			if (mynewsInfos2.size() < pageSize) {
				if (lv_mynews_container.getFooterViewsCount() >= 1 && lv_mynews_container.getAdapter() != null) {
					lv_mynews_container.removeFooterView(footView);
				}
				Toast.makeText(MyNewsActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			if (oldType == typeCode) {
				mynewsInfoss.addAll(mynewsInfos2);
			} else {
				mynewsInfoss.clear();
				// 如果是切换type页面的清空动作，则会重新加载listView
				oldType = typeCode;
				mynewsInfoss.addAll(mynewsInfos2);
			}
		}
		// Cleared after any delivered page, so later pages take the append branch until a tab
		// switch sets it back to true.
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}

	// == MyOnCheckedChangeListener ========= RadioGroup监听改变事件响应
	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		/**
		 * X offset of the tab label after its last animation. It is 0 for the inbox and px_width /
		 * 2 - 0.25 for the outbox, and it is used as the start point of the next animation.
		 */
		float current_dis = 0;

		TranslateAnimation translateAnimation;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rb_mynews_inbox) {
				// 显示收件箱数据
				lv_mynews_container = lv_results[0];
				// 切换界面的时候若此界面的适配器不为空的时候则空置之
				if (lv_mynews_container.getAdapter() != null) {
					if (lv_mynews_container.getFooterViewsCount() >= 1) {
						lv_mynews_container.removeFooterView(footView);
					}
					// Detaching the old adapter and footer makes the next showData, running with
					// isfirst true, rebuild this list from scratch.
					lv_mynews_container.setAdapter(null);
				}
				mViewPager.setCurrentItem(0);
				isfirst = true;
				nullView.setVisibility(View.GONE);
				pageIndex = 1;
				// 标识动画 TranslateAnimation（float fromXDelta, float toXDelta,
				// float fromYDelta, float toYDelta）
				float last_dis = current_dis;
				current_dis = 0;
				translateAnimation = new TranslateAnimation(last_dis, 0, 0.00f, 0.00f);
				// fillAfter keeps the label at the end offset, because the animation does not move
				// the view itself.
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);
				// 设置获取消息的类型为1
				typeCode = 1;
				ResponseOnClickGetList(userid, typeCode, pageIndex, pageSize);
			} else if (checkedId == R.id.rb_mynews_outbox) {
				// 显示发件箱数据
				lv_mynews_container = lv_results[1];
				// 切换界面的时候若此界面的适配器不为空的时候则空置之
				if (lv_mynews_container.getAdapter() != null) {
					if (lv_mynews_container.getFooterViewsCount() >= 1) {
						lv_mynews_container.removeFooterView(footView);
					}
					lv_mynews_container.setAdapter(null);
				}
				mViewPager.setCurrentItem(1);
				isfirst = true;
				nullView.setVisibility(View.GONE);
				pageIndex = 1;
				float last_dis = current_dis;
				current_dis = (float) (px_width / 2 - 0.25);
				translateAnimation = new TranslateAnimation(last_dis, current_dis, 0.00f, 0.00f);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);
				typeCode = 2;
				ResponseOnClickGetList(userid, typeCode, pageIndex, pageSize);
			}
			// 在当前的lv_mynews_container单击一个条目时进行事件监听响应
			lv_mynews_container.setOnItemClickListener(MyNewsActivity.this);
		}
	}

	// == MyPagerAdapter ==================== ViewPager适配器
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Refreshes the current tab's adapter whenever the pager settles on a page; it is null
			// until the first page arrives.
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				// A list that is still attached to another parent is removed from it first,
				// because a view can have only one parent. The list is then added at index 0 and
				// returned as the page key, which isViewFromObject matches by identity.
				if (mViews.get(position).getParent() == null) {
					((ViewPager) container).addView(mViews.get(position), 0);
				} else {
					((ViewGroup) mViews.get(position).getParent()).removeView(mViews.get(position));
					((ViewPager) container).addView(mViews.get(position), 0);
				}
			} catch (Exception e) {
				Log.d("parent=", "" + mViews.get(position).getParent());
				e.printStackTrace();
			}
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved, and restoreState ignores what it is
			// given.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	// == MyPagerOnPageChangeListener ==== ViewPager页面变化监听，主要用来更新RadioGroup的勾选状态
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Expects the radio buttons at even child indexes with another view between them, so
			// page 0 maps to child 0 and page 1 to child 2. Clicking the button runs the same
			// loading path as a tap.
			rg_type.getChildAt(position * 2).performClick();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Inbox rows are marked read locally and their state label updated before the details
		// open. Outbox rows open directly.
		if (typeCode == 1) {
			// 收件箱类型
			mynewsInfoss.get(position).setContentIsRead("true");
			((TextView) view.findViewById(R.id.tv_mynews_item_state)).setText("已读");
			readDetails(position);
		} else if (typeCode == 2) {
			// 发件箱类型
			readDetails(position);
		}
	}
}
