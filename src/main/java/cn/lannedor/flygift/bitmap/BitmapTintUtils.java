/*
 * Builds tinted bitmaps, state drawables and color lists from the shared state arrays declared
 * below; tintBitmap and createStateDrawable only delegate to tint and createSelector.
 */
package cn.lannedor.flygift.bitmap;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 图片着色与状态 Drawable / 颜色构造.
 */
public class BitmapTintUtils {

	private static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	private static final int[] STATE_SELECTED = { android.R.attr.state_selected };
	private static final int[] STATE_CHECKED = { android.R.attr.state_checked };
	private static final int[] STATE_FOCUSED = { android.R.attr.state_focused };
	/**
	 * A negative attribute id matches when that state is absent, so this entry means the view is
	 * not enabled.
	 */
	private static final int[] STATE_DISABLED = { -android.R.attr.state_enabled };
	/**
	 * An empty state set matches every state, so it must be the last entry in any list that uses
	 * it; entries placed after it would never be reached.
	 */
	private static final int[] STATE_DEFAULT = {};

	private BitmapTintUtils() {
	}

	/** 用 color 替换图片不透明部分的颜色 (保留透明度), 返回新图 */
	public static Bitmap tint(Bitmap source, int color) {
		if (source == null) {
			return null;
		}
		// Always draws into a new ARGB_8888 bitmap of the same size and leaves source untouched.
		// SRC_IN keeps each pixel's alpha and replaces its color, so a half-transparent pixel
		// tinted red comes out red at half opacity.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return result;
	}

	/** 同 tint */
	public static Bitmap tintBitmap(Bitmap source, int color) {
		return tint(source, color);
	}

	/** 选中 (选项卡) 时显示 selected, 否则 normal */
	public static StateListDrawable createSelector(Drawable normal, Drawable selected) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(STATE_SELECTED, selected);
		drawable.addState(STATE_PRESSED, selected);
		drawable.addState(STATE_CHECKED, selected);
		drawable.addState(STATE_DEFAULT, normal);
		return drawable;
	}

	/** 按下、选中或勾选时显示 pressed, 否则 normal */
	public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
		return createSelector(normal, pressed);
	}

	/** 文字颜色: 按下/选中/勾选用 pressed, 获得焦点用 focused, 不可用用 unable, 其余 normal */
	public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
		// States are matched in order and the first hit wins, so a view that is both pressed and
		// disabled gets the pressed color, not unable.
		int[][] states = { STATE_PRESSED, STATE_SELECTED, STATE_CHECKED, STATE_FOCUSED, STATE_DISABLED, STATE_DEFAULT };
		int[] colors = { pressed, pressed, pressed, focused, unable, normal };
		return new ColorStateList(states, colors);
	}
}
