/*
 * Shows an intro guide as ViewPager pages and ends it when the user swipes left on the last page.
 * dispatchTouchEvent records the down and latest move x only while the last page is current. On
 * release, finishGuide opens MainActivity, stores a preference flag, applies a transition and
 * finishes. Touches always reach super, so paging keeps working.
 */
package cn.lannedor.flygift.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.kit.PrefsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 使用帮助页面
 */
public class HelpActivity extends BaseActivity {

	// 完成帮助教程
	private boolean finishing = false;
	// 视图翻页控件
	private ViewPager pager = null;

	int[] guideImages = new int[] { R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3, R.drawable.welcome_4 };
	
	
	// 滑动基点
	float swipeBase = 0;

	
	private float downX = 0;
	private float moveX = 0;

	/**
	 * 初始化 ViewPager
	 */
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.vp_help);
		pager.setAdapter(new HelpPagerAdapter(this));
		pager.setOnPageChangeListener(new HelpPageChangeListener(this));
	}

	/**
	 * 完成帮助向导
	 */
	final void finishGuide() {
		getActivity().toActivity(MainActivity.class,null);
		PrefsHelper.getInstance(getActivity()).putString("first_luancher_2.2", "true");
		overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 在最后一页向左滑动时完成向导
		if (pager.getAdapter() != null && pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
			switch(ev.getAction() & ev.getActionMasked()){
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				moveX = downX;
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				// Finishing needs a leftward drag of more than 50 pixels, e.g. down at 300 and
				// last move at 240 gives -60.
				if(moveX - downX < -50){
					finishGuide();
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		builder.showImageForEmptyUri(R.drawable.ic_stub_h);
		builder.showImageOnFail(R.drawable.ic_stub_h);
		builder.bitmapConfig(Bitmap.Config.ARGB_8888);
		return builder.build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initPager();
	}
}
