/*
 * Draws colored views behind a translucent status bar and navigation bar on KitKat and later. The
 * constructor decides whether each bar is translucent from the theme attributes and window flags.
 * It asks SystemBarConfig for bar sizes and placement and adds a hidden View for each translucent
 * bar to the window's decor view. The setters then color or show these views. They do nothing for
 * a bar that is not translucent, because no view was created for it.
 */
package com.lannedor.kit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout.LayoutParams;

import java.lang.reflect.Method;

public class SystemBarTint {

	/**
	 * Holds the qemu.hw.mainkeys system property as read at class load. It is null below KitKat or
	 * when the read fails.
	 */
	static String			hwKeysProperty			= null;
	private final SystemBarConfig	config;
	private boolean					statusBarVisible;
	private boolean					translucentStatus;
	private boolean					translucentNavigation;
	private boolean					navBarVisible;
	private View statusBarView;
	private View navBarView;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// read the hidden system property that overrides the navigation bar setting
			try {
				// SystemProperties is a hidden class, so it is reached by reflection. Any failure
				// is caught and leaves the value null.
				Method getMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
				getMethod.setAccessible(true);
				hwKeysProperty = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
				hwKeysProperty = null;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public SystemBarTint(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			TypedArray a = activity.obtainStyledAttributes(new int[] {
					android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation });
			try {
				translucentStatus = a.getBoolean(0, false);
				translucentNavigation = a.getBoolean(1, false);
			} finally {
				a.recycle();
			}

			WindowManager.LayoutParams winParams = win.getAttributes();
			int statusBit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// A window flag can turn translucency on even when the theme does not; either source
			// is enough.
			if ((winParams.flags & statusBit) != 0) {
				translucentStatus = true;
			}

			statusBit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			if ((winParams.flags & statusBit) != 0) {
				translucentNavigation = true;
			}
		}
		// SystemBarConfig receives the final translucency flags from both the theme and the
		// window.
		config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);

		// With no navigation bar, no nav view is added and the nav setters have nothing to act on.
		if (!config.hasNavBar())
			translucentNavigation = false;

		if (translucentStatus) {
			addStatusBarView(activity, decorViewGroup);
		}

		if (translucentNavigation) {
			addNavBarView(activity, decorViewGroup);
		}
	}

	private void addStatusBarView(Context context, ViewGroup view) {
		statusBarView = new View(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// When the navigation bar sits at the side, the status view stops short of it by the bar's
		// width.
		if (translucentNavigation && !config.isNavigationAtBottom()) {
			params.rightMargin = config.getNavBarWidth();
		}
		statusBarView.setLayoutParams(params);
		// translucent black
		statusBarView.setBackgroundColor(0x99000000);
		// Both bar views start hidden and become visible only through their visibility setters.
		statusBarView.setVisibility(View.GONE);
		view.addView(statusBarView);
	}

	private void addNavBarView(Context context, ViewGroup view) {
		navBarView = new View(context);
		LayoutParams params = null;
		// A bottom bar gets the full width and the bar's height. A side bar gets the bar's width
		// and the full height, pinned to the right.
		if (config.isNavigationAtBottom()) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, config.getNavBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new LayoutParams(config.getNavBarWidth(), LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}
		navBarView.setLayoutParams(params);
		// translucent black
		navBarView.setBackgroundColor(0x99000000);
		navBarView.setVisibility(View.GONE);
		view.addView(navBarView);
	}

	public SystemBarConfig getConfig() {
		return config;
	}

	/**
	 * Each half is skipped for a bar that is not translucent.
	 */
	public void setBarColor(int color) {
		setStatusBarColor(color);
		setNavBarColor(color);
	}

	public void setStatusBarVisible(boolean visible) {
		// The requested state is stored even when there is no view to show.
		statusBarVisible = visible;
		if (translucentStatus) {
			statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

	}

	public void setStatusBarColor(int color) {
		if (translucentStatus) {
			statusBarView.setBackgroundColor(color);
		}

	}

	public void setNavBarVisible(boolean visible) {
		navBarVisible = visible;
		if (translucentNavigation) {
			navBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

	}

	public void setNavBarColor(int color) {
		if (translucentNavigation) {
			navBarView.setBackgroundColor(color);
		}
	}

}
