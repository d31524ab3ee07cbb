/*
 * Looks up a drawable's resource id by name through DalleRioRhelperUtil.
 */
package com.renvonix;

import android.content.Context;

import com.dallerio.android.utils.DalleRioRhelperUtil;

public class DalleRioResourceUtil {

	public static int getDrawableId(Context context, String name) {
		return DalleRioRhelperUtil.getDrawableResIDByName(context, name);
	}
}
