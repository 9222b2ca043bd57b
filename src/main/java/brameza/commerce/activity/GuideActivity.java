/*
 * Shows three guide images in a ViewPager and reveals the start button only on the last page.
 * Pressing it writes false under isShowGuideImg in the preference file of the same name. It then
 * opens the page Util.ToDifPage chooses from two Const flags and finishes, so back does not return
 * to the guide.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import brameza.commerce.R;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;

/**
 * 第一次启动时的引导页：翻到最后一页点“立即体验”进入首页，以后启动不再显示
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	private static final int[] GUIDE_IMAGES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

	private Button bt_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		bt_start = (Button) findViewById(R.id.bt_guide_start);
		bt_start.setOnClickListener(this);
		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return GUIDE_IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is its ImageView itself, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GuideActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(GUIDE_IMAGES[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pairs with addView above. ViewPager keeps only nearby pages attached, so an
				// image is rebuilt when it is swiped back into range.
				container.removeView((View) object);
			}
		});
		vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three images only position 2 shows the button, and moving back to any
				// earlier page hides it again.
				bt_start.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = getSharedPreferences("isShowGuideImg", MODE_PRIVATE).edit();
		editor.putBoolean("isShowGuideImg", false);
		// commit writes synchronously, so the flag is saved before the next screen starts.
		editor.commit();
		startActivity(Util.ToDifPage(this, Const.ismorepage, Const.isfirstlogin));
		finish();
	}
}
