/*
 * Shows alert dialogs and toasts from a Context. Title or message text that is null or empty is
 * left out, and a theme id of 0 selects the default theme. The toast helpers do nothing when the
 * context is null, and both toast entry points go through showToastWithDuration.
 */
package com.lannedor.kit;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.widget.Toast;

public class DialogUtils {

	public static AlertDialog showDialog(final Context ctx, final int themeResId, final String title, final String message,
			OnClickListener listener) {
		Builder builder = null;
		if (themeResId == 0) {
			builder = new Builder(ctx);
		} else {
			builder = new Builder(ctx, themeResId);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}

		// One listener serves both buttons and tells them apart by its which argument. Without a
		// listener the dialog has no buttons at all.
		if (listener != null) {
			builder.setNegativeButton(android.R.string.cancel, listener);
			builder.setPositiveButton(android.R.string.ok, listener);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;

	}

	public static void showToastRes(Context context, int resId) {
		if (context != null) {
			// context.getString throws for an id that doesn't exist, before any toast is shown.
			showToastWithDuration(context, context.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	public static void showAlert(Context context, int themeId, final String title, final String msg) {
		Builder builder = null;
		if (themeId == 0) {
			builder = new Builder(context);
		} else {
			builder = new Builder(context, themeId);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		// An OK button with a null listener only dismisses the dialog. Unlike showDialog, this
		// method does not return the dialog.
		builder.setPositiveButton(android.R.string.ok, null);
		builder.create().show();
	}

	public static void showToast(final Context ctx, final String message) {
		if (ctx != null) {
			showToastWithDuration(ctx, message, Toast.LENGTH_SHORT);
		}
	}

	public static void showToastWithDuration(final Context ctx, final String message, final int duration) {
		if (ctx != null) {
			Toast.makeText(ctx, message, duration).show();
		}
	}
}
