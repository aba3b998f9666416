/*
 * Blends two colors linearly, channel by channel, and drops alpha, so the result is always fully
 * opaque.
 */
package com.lannedor.kit;

import android.graphics.Color;

public class ColorUtils {


	public static int interpolate(int a, int b, float proportion) {
		// The result is truncated toward zero: interpolate(0, 255, 0.5f) gives 127. A proportion
		// of 0 returns a, and 1 returns b.
		return (int) ((b - a) * proportion) + a;
	}


	public static int blendColors(int colorA, int colorB, float proportion) {
		final float r = interpolate(Color.red(colorA), Color.red(colorB), proportion);
		final float g = interpolate(Color.green(colorA), Color.green(colorB), proportion);
		final float b = interpolate(Color.blue(colorA), Color.blue(colorB), proportion);
		return Color.rgb((int) r, (int) g, (int) b);
	}
}
