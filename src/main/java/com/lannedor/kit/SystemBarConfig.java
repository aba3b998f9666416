/*
 * Measures system bar sizes once, in the constructor, from the platform's internal dimen and bool
 * resources and the activity theme, then answers layout questions from those stored values. The
 * results stay tied to the orientation at construction time. The translucent flags passed in
 * decide which bars count toward the insets returned by the getPixelInset methods.
 */
package com.lannedor.kit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewConfiguration;

/**
 * 状态栏 / 导航栏尺寸, 由系统 dimen 测得 (SystemBarTint 使用).
 */
public class SystemBarConfig {

	private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
	private static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
	private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape";
	private static final String NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width";
	private static final String SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar";

	private final boolean translucentStatusBar;
	private final boolean translucentNavBar;
	private final int statusBarHeight;
	private final int actionBarHeight;
	private final boolean hasNavigationBar;
	private final int navigationBarHeight;
	private final int navigationBarWidth;
	private final boolean inPortrait;
	private final float smallestWidthDp;

	public SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean translucentNavBar) {
		Resources res = activity.getResources();
		// inPortrait must be set before the navigation bar is measured, because
		// getNavigationBarHeight reads it to choose the portrait or landscape dimen.
		inPortrait = (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		smallestWidthDp = getSmallestWidthDp(activity);
		statusBarHeight = getInternalDimensionSize(res, STATUS_BAR_HEIGHT_RES_NAME);
		actionBarHeight = getActionBarHeight(activity);
		navigationBarHeight = getNavigationBarHeight(activity);
		navigationBarWidth = getNavigationBarWidth(activity);
		// Presence is inferred from the measured height, so a device that reports a nav bar but
		// has no height dimen counts as having none.
		hasNavigationBar = (navigationBarHeight > 0);
		this.translucentStatusBar = translucentStatusBar;
		this.translucentNavBar = translucentNavBar;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private int getActionBarHeight(Context context) {
		int result = 0;
		TypedValue tv = new TypedValue();
		// Resolves the theme's actionBarSize and converts it to pixels; a theme without that
		// attribute yields 0.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		}
		return result;
	}

	private int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		if (hasNavBar(context)) {
			String key = inPortrait ? NAV_BAR_HEIGHT_RES_NAME : NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME;
			return getInternalDimensionSize(res, key);
		}
		return 0;
	}

	private int getNavigationBarWidth(Context context) {
		Resources res = context.getResources();
		if (hasNavBar(context)) {
			return getInternalDimensionSize(res, NAV_BAR_WIDTH_RES_NAME);
		}
		return 0;
	}

	private boolean hasNavBar(Context context) {
		Resources res = context.getResources();
		int resourceId = res.getIdentifier(SHOW_NAV_BAR_RES_NAME, "bool", "android");
		if (resourceId != 0) {
			boolean hasNav = res.getBoolean(resourceId);
			// "qemu.hw.mainkeys" 覆盖系统设置: "1" 表示有实体键 (无导航栏), "0" 表示有导航栏
			if ("1".equals(SystemBarTint.hwKeysProperty)) {
				hasNav = false;
			} else if ("0".equals(SystemBarTint.hwKeysProperty)) {
				hasNav = true;
			}
			return hasNav;
		}
		// Without the platform's config_showNavigationBar resource, a device counts as having a
		// navigation bar only when it has no permanent menu key.
		return !ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	private int getInternalDimensionSize(Resources res, String key) {
		int result = 0;
		int resourceId = res.getIdentifier(key, "dimen", "android");
		// A name the platform does not define gives id 0, and the size then stays 0 instead of
		// throwing.
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@SuppressLint("NewApi")
	private float getSmallestWidthDp(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Real metrics include the system bars, so the smallest width reflects the whole physical
		// screen.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		float widthDp = metrics.widthPixels / metrics.density;
		float heightDp = metrics.heightPixels / metrics.density;
		return Math.min(widthDp, heightDp);
	}

	/** 导航栏是否在屏幕底部 (平板或竖屏时在底部) */
	public boolean isNavigationAtBottom() {
		// Example: a 360dp phone in landscape returns false and the bar is treated as a strip on
		// the right; a 600dp tablet returns true in either orientation.
		return (smallestWidthDp >= 600 || inPortrait);
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public int getActionBarHeight() {
		return actionBarHeight;
	}

	public boolean hasNavBar() {
		return hasNavigationBar;
	}

	public int getNavBarHeight() {
		return navigationBarHeight;
	}

	public int getNavBarWidth() {
		return navigationBarWidth;
	}

	/** 内容区顶部需要留出的高度 */
	public int getPixelInsetTop(boolean withActionBar) {
		// Example: a translucent status bar of 72px plus an action bar of 168px gives 240; with a
		// status bar that is not translucent it gives 168.
		return (translucentStatusBar ? statusBarHeight : 0) + (withActionBar ? actionBarHeight : 0);
	}

	public int getPixelInsetBottom() {
		// The bottom and right insets exclude each other: isNavigationAtBottom sends the bar
		// height to one and the bar width to the other. Both are 0 unless the nav bar is
		// translucent.
		if (translucentNavBar && isNavigationAtBottom()) {
			return navigationBarHeight;
		}
		return 0;
	}

	public int getPixelInsetRight() {
		if (translucentNavBar && !isNavigationAtBottom()) {
			return navigationBarWidth;
		}
		return 0;
	}
}
