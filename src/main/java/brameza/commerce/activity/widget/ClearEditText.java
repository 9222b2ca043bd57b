/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text; lifting
 * a finger on that icon empties the field. The constructor takes the right compound drawable from
 * the layout, or falls back to a default image, and registers the view as its own focus and text
 * listener. Visibility is switched by swapping the right compound drawable between the stored icon
 * and null. Because of that, the touch handler can tell whether the icon is showing just by
 * checking that slot.
 */
package brameza.commerce.activity.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import brameza.commerce.R;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {
	/**
	 * The icon is kept here because hiding it removes it from the compound drawables.
	 */
	private Drawable mClearDrawable;
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.clear);
		}
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set to
		// the intrinsic size first.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 抬起手指时，如果位置落在右侧清除图标的范围内，就清空输入内容
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 1 is ACTION_UP, and a non-null right drawable means the icon is currently shown.
		if ((event.getAction() == 1)
				&& (getCompoundDrawables()[2] != null)) {
			int inIcon;
			if (isEnabled()) {
				// The icon area lies between getWidth() - getTotalPaddingRight() and getWidth() -
				// getPaddingRight(). For example, with width 400, paddingRight 10 and total right
				// padding 60, an UP at x between 340 and 390 clears the text. A disabled field
				// never clears.
				boolean pastText = event.getX() > getWidth()
						- getTotalPaddingRight();
				if (event.getX() < getWidth() - getPaddingRight()) {
					inIcon = 1;
				} else {
					inIcon = 0;
				}
				if (pastText && (inIcon != 0)) {
					inIcon = 1;
				} else {
					inIcon = 0;
				}
			} else {
				inIcon = 0;
			}
			if (inIcon != 0)
				setText("");
		}
		// The event still reaches EditText, so normal cursor and focus handling continue.
		return super.onTouchEvent(event);
	}

	// 当输入框里面内容发生变化的时候回调的方法
	@Override
	public void onTextChanged(CharSequence text,
			int start, int before, int count) {
		// Text changes made while unfocused leave the icon hidden.
		if (this.hasFoucs) {
			setClearIconVisible(text.length() > 0);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 * 
	 * @param visible
	 */
	private void setClearIconVisible(boolean visible) {
		Drawable drawable;
		if (visible) {
			drawable = mClearDrawable;
		} else {
			drawable = null;
		}
		// Only the right slot changes; the left, top and bottom drawables are passed back
		// unchanged.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], drawable,
				getCompoundDrawables()[3]);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Losing focus hides the icon regardless of the text.
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
			return;
		}
		setClearIconVisible(false);
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

}
