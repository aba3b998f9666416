/*
 * Looks up resource ids by type and name at runtime in the application's own package. A single
 * helper instance lives in ResourceHolder. Each getInstance call refreshes the static application
 * context, resources and package name from the given context. lookupIdentifier returns 0 until a
 * non-null context has been supplied, and also when no such resource exists.
 */
package com.lannedor.kit;

import android.content.Context;
import android.content.res.Resources;

public class ResourceHelper {
	private static Context		appContext;
	private static Resources	resources;
	private static String		packageName;

	ResourceHelper() {
	}

	public static int getResId(Context ctx, String type, String name) {
		return ResourceHelper.getInstance(ctx).lookupIdentifier(type, name);
	}

	public static ResourceHelper getInstance(final Context ctx) {
		final ResourceHelper helper = ResourceHolder.helper;
		initContext(ctx);
		return ResourceHolder.helper;
	}

	private static void initContext(final Context ctx) {
		if (ctx != null) {
			appContext = ctx.getApplicationContext();
			resources = appContext.getResources();
			packageName = appContext.getPackageName();
		}
	}

	public int lookupIdentifier(String type, String name) {
		return (resources != null) ? resources
				.getIdentifier(name, type, packageName) : 0;
	}

}
