package com.ixlevia.micropattern.moduleutil.util;

import android.content.Context;

/**
 * Looks a resource id up by type ("layout", "id", "drawable", "raw"...) and name, so the module
 * works without its own R. Returns 0 when no such resource exists.
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		// The lookup uses the host app's package name, so the module's resources must be merged
		// into the app under exactly these names.
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
