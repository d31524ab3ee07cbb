/*
 * Inherits GATABaseDao's event helpers and adds reportAppList, which takes an Android Context.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

public class GATAApplistDao extends GATABaseDao {
	public void reportAppList(Context context) {
	}
}
