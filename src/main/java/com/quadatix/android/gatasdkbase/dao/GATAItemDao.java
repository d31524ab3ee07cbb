/*
 * Records item purchase (type 16), consumption (type 17) and gain (type 18) events, stored locally
 * only. Counts and cost are converted to strings. Each event carries the caller's currentLevel.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

public class GATAItemDao extends GATABaseDao {
	public void purchase(Context context, String itemId, String itemType,
			int itemNum, long costNum, String coinType, String reason,
			int currentLevel) {
		int dataType = 16;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setItemId(itemId);
		baseEvent.setItemCount(String.valueOf(itemNum));
		baseEvent.setItemType(itemType);
		// The cost goes into the currency fields, not the coin fields that GATACoinDao fills.
		baseEvent.setCurrencyAmount(String.valueOf(costNum));
		baseEvent.setCurrencyType(coinType);
		// In purchase, reason is stored as failPoint, while consume and get store it with
		// setReason. Readers of type-16 events find it there.
		baseEvent.setFailPoint(reason);
		// This replaces any level already placed on the bean while the base event was built.
		baseEvent.setLevelId(currentLevel);
		saveEvent(context, baseEvent);
	}

	// 道具消耗
	public void consume(Context context, String itemId, String itemType,
			int itemNum, String reason, int currentLevel) {
		int dataType = 17;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setItemId(itemId);
		baseEvent.setItemCount(String.valueOf(itemNum));
		baseEvent.setItemType(itemType);
		baseEvent.setReason(reason);
		baseEvent.setLevelId(currentLevel);
		saveEvent(context, baseEvent);
	}

	// 道具获得
	public void get(Context context, String itemId, String itemType,
			int itemNum, String reason, int currentLevel) {
		// Gaining an item mirrors consume field for field; only the type differs (18 instead of
		// 17).
		int dataType = 18;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setItemId(itemId);
		baseEvent.setItemCount(String.valueOf(itemNum));
		baseEvent.setItemType(itemType);
		baseEvent.setReason(reason);
		baseEvent.setLevelId(currentLevel);
		saveEvent(context, baseEvent);
	}
}
