/*
 * A FrameLayout that inflates load_state_layout into itself and keeps references to its loading,
 * failure, empty and custom-empty sub-views. All three constructors funnel into initView. initView
 * finds each sub-view by id, takes the loading image's drawable as the loading animation, and
 * wires the call view to open the phone dialer. Among the shown code, the call view's click
 * listener is the only behaviour wired up.
 */
package brameza.commerce.activity.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;

/**
 * 统一加载数据的状态
 */
public class LoadingStateView extends FrameLayout {

	/** 上下文 **/
	Context context;
	/** 布局加载器 **/
	private LayoutInflater inflater;
	/** 根布局 **/
	private View rootView;

	/************** 数据加载视图 *****************/
	/** 正在加载数据的布局 **/
	private View loadingLayout;
	/** 加载数据的图片 **/
	private ImageView loadingImage;
	/** 加载数据的动画 **/
	private AnimationDrawable loadingAnimation;

	/************** 数据加载失败视图 *****************/
	/** 加载失败的布局 **/
	private LinearLayout failureLayout;
	/** 连接超时的布局 **/
	private View timeoutView;
	/** 解析数据异常的布局 **/
	private View dataErrorView;
	/** 加载失败的文本 **/
	private TextView failureText;
	/** 呼叫按钮 **/
	private View callView;

	/************** 数据为空的视图 *****************/
	/** 数据为空的布局 **/
	private View dataNullLayout;
	/** 数据为空的文本 **/
	private TextView nullText;
	
	/************** 自定义数据为空的视图 *****************/
	/** 数据为空的布局 **/
	private View customNullLayout;
	/** 自定义数据为空的图片 **/
	private ImageView customNullImage;
	/** 自定义数据为空的文本 **/
	private TextView customNullText;

	private boolean pending = false;

	public LoadingStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor hands its context to initView, so every inflation path gets the same
		// child views.
		initView(context);
	}

	public LoadingStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadingStateView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化视图
	 */
	private void initView(Context context) {
		// The context is kept so the call view's listener can start an activity from it.
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the layout's contents as children of this view. The
		// call then returns this view itself, so rootView is the holder and not a separate tree.
		rootView = inflater.inflate(R.layout.load_state_layout, this);
		// 初始化数据加载视图
		loadingLayout = rootView.findViewById(R.id.state_loading_layout);
		loadingImage = (ImageView) rootView.findViewById(R.id.state_loading);
		// The drawable of the state_loading image must be an AnimationDrawable; any other type
		// throws ClassCastException during construction.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

		// 初始化数据加载失败视图
		failureLayout = (LinearLayout) rootView.findViewById(R.id.state_failure);
		timeoutView = rootView.findViewById(R.id.state_timeout);
		dataErrorView = rootView.findViewById(R.id.state_data_error);
		failureText = (TextView) rootView.findViewById(R.id.load_failure_text);
		callView = rootView.findViewById(R.id.call_view);
		// 初始化数据为空视图
		dataNullLayout = rootView.findViewById(R.id.state_data_null_layout);
		nullText = (TextView) rootView.findViewById(R.id.state_null_tv);
		
		// 自定义数据为空视图
		customNullLayout = rootView.findViewById(R.id.state_custom_null_layout);
		customNullImage = (ImageView) rootView.findViewById(R.id.state_custom_data_null);
		customNullText = (TextView) rootView.findViewById(R.id.state_custom_data_null_tv);

		// The listener reaches the context through the view reference it is given.
		callView.setOnClickListener(new CallViewClickListener(this));
	}

	/** 呼叫按钮：打开拨号界面 */
	private static class CallViewClickListener implements OnClickListener {
		/**
		 * The listener holds the view reference so it can read that view's stored context when
		 * clicked.
		 */
		private final LoadingStateView view;

		CallViewClickListener(LoadingStateView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// ACTION_DIAL with no data opens the dialer with an empty number. Starting it from a
			// non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so this expects the view to be
			// built with an Activity context.
			view.context.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL));
		}
	}

}
