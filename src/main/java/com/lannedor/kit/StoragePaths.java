/*
 * Lazily created singleton that chooses one root folder for app files and builds the download and
 * image folder paths from it. init must run before the getters. Until then rootPath is null, and
 * the derived paths begin with the text null. The root is a folder named after the app label on
 * external storage when that storage is mounted, and the app cache directory otherwise.
 */
package com.lannedor.kit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StoragePaths {

	private static volatile StoragePaths	instance	= null;

	private String							rootPath	= null;

	private StoragePaths() {
	}

	public static StoragePaths getInstance() {
		// Double-checked locking. The volatile field lets other threads see the fully built
		// instance.
		if (instance == null) {
			synchronized (StoragePaths.class) {
				if (instance == null) {
					instance = new StoragePaths();
				}
			}
		}
		return instance;
	}

	public void init(final Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can't be null!");
		}

		final PackageManager pm = context.getPackageManager();
		final CharSequence appname = pm.getApplicationLabel(context.getApplicationInfo());
		if (isExternalStorageMounted() && !TextUtils.isEmpty(appname)) {
			rootPath = Environment.getExternalStorageDirectory() + File.separator + appname;
		} else {
			rootPath = context.getCacheDir().getPath();
		}

		Logger.info(rootPath);
	}

	public String getRootPath() {
		return rootPath;
	}

	public String getDownloadDir() {
		// Only builds the path string; nothing here creates the folder.
		return rootPath + File.separator + "DOWNLOAD";
	}

	public String getImageDir() {
		return rootPath + File.separator + "IMG";
	}

	public boolean isExternalStorageMounted() {
		final String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}
}
