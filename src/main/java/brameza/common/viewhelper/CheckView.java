/*
 * Fills the view light grey, spreads the digits from setCheckNum evenly across it, and adds four
 * grey lines at random positions that change on every draw. setCheckNum only stores the array, so
 * a caller must follow it with invaliChenkNum to show new digits.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码：显示 setCheckNum 给出的数字，带几条干扰线；invaliChenkNum 重画
 */
public class CheckView extends View {

	/**
	 * Starts empty, so only the background is drawn until digits are set; it must not be set to
	 * null, because onDraw reads its length.
	 */
	private int[] checkNum = new int[0];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();

	public CheckView(Context context) {
		super(context);
	}

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheckNum(int[] checkNum) {
		this.checkNum = checkNum;
	}

	public void invaliChenkNum() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.parseColor("#FFEEEEEE"));
		int width = getWidth(), height = getHeight();
		if (checkNum.length == 0) {
			return;
		}
		// Digits are 0.6 of the view's height tall, with the baseline at 0.7 of the height.
		paint.setTextSize(height * 0.6f);
		paint.setColor(Color.parseColor("#FF1565C0"));
		// The width is split into length + 1 slots, and each digit starts 0.7 of the way into its
		// slot: a width of 200 with 4 digits gives step 40 and x at 28, 68, 108 and 148.
		float step = width / (float) (checkNum.length + 1);
		for (int i = 0; i < checkNum.length; i++) {
			canvas.drawText(String.valueOf(checkNum[i]), step * (i + 0.7f), height * 0.7f, paint);
		}
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 4; i++) {
			// The + 1 lets a line reach the far edge and keeps the bound above zero, since
			// nextInt(0) throws when the view has no size yet.
			canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1), random.nextInt(width + 1),
					random.nextInt(height + 1), paint);
		}
	}
}
