package com.lannedor.kit;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

/**
 * dp / px 换算.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /** dp 转 px, 四舍五入为整数 */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** px 转 dp */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** dp 转 px (浮点) */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** dp 转 px (浮点), 同 dpToPx */
    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** dp 转 px (浮点), 同 dpToPx */
    public static float toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** 把 text 中 [start, end) 的文字染成 color */
    public static SpannableString colorSpan(CharSequence text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        span.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
