/*
 * Home-screen bottom tab bar that adds nothing to FragmentTabHost beyond its two constructors.
 */
package com.lannedor.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 首页底部标签栏：FragmentTabHost，各标签对应一个 Fragment。
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
