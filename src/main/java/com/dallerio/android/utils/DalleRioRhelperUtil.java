/*
 * Looks up resource ids at runtime by name inside the app's own package. Each public method fixes
 * one resource type and delegates to a single lookup that logs any miss.
 */
package com.dallerio.android.utils;

import android.content.Context;

/**
 * 按名称取资源id
 */
public class DalleRioRhelperUtil {

	public static int getDrawableResIDByName(Context context, String name) {
		return getResIDByName(context, name, "drawable");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResIDByName(context, name, "id");
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResIDByName(context, name, "layout");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResIDByName(context, name, "string");
	}

	public static int getRawResIDByName(Context context, String name) {
		return getResIDByName(context, name, "raw");
	}

	/**
	 * Returns 0 when no resource of that type and name exists, so callers must check for 0 before
	 * using the id.
	 */
	private static int getResIDByName(Context context, String name, String type) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		if (id == 0) {
			DalleRioLogUtil.i("DalleRioRhelperUtil", "no " + type + " named " + name);
		}
		return id;
	}
}
