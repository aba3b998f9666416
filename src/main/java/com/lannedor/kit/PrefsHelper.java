/*
 * Reads and writes string values in a private SharedPreferences file. Every getInstance call
 * builds a new helper, and the constructor replaces the static prefs and editor, so all instances
 * share the most recently opened store. A null context leaves both as they were. getBoolean parses
 * the stored string, so only a value equal to "true", ignoring case, yields true.
 */
package com.lannedor.kit;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private static String					prefName	= "jprefence";
	private static SharedPreferences.Editor	editor		= null;
	private static SharedPreferences		prefs		= null;
	private static PrefsHelper				instance	= null;

	public static PrefsHelper getInstance(final Context context) {
		instance = new PrefsHelper(context);
		return instance;
	}

	private PrefsHelper(final Context context) {
		if (context != null) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			editor = prefs.edit();
		}
	}

	public String getString(String name) {
		// A missing key reads as an empty string. null is returned only when no non-null context
		// has ever been supplied.
		return prefs == null ? null : prefs.getString(name, "");

	}

	public void putString(final String name, final String value) {
		if (editor != null) {
			editor.putString(name, value);
			// commit writes synchronously on the calling thread.
			editor.commit();

		}
	}



	public Boolean getBoolean(final String name) {
		return Boolean.valueOf(getString(name));
	}

}
