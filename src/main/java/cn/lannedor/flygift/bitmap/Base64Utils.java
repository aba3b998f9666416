/*
 * Thin wrapper over android.util.Base64: encode returns a single line (NO_WRAP), and decode uses
 * the DEFAULT flags.
 */
package cn.lannedor.flygift.bitmap;

import android.util.Base64;

/**
 * Base64 编解码 (标准字母表, 不换行).
 */
public class Base64Utils {

	private Base64Utils() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
