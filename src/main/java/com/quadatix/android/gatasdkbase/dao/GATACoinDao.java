/*
 * Records currency spend (type 14) and currency gain (type 15) events. Both are only stored
 * locally, not uploaded here. Amounts arrive as longs and are stored as strings.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

public class GATACoinDao extends GATABaseDao {
	// 游戏币消耗
	public void lost(Context context, String reason, String coinType,
			long lostNum, long remain) {
		int dataType = 14;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setReason(reason);
		baseEvent.setCoinType(coinType);
		// For example, lostNum 50 with remain 950 gives lost "50" and coinNum "950".
		baseEvent.setLost(String.valueOf(lostNum));
		baseEvent.setCoinNum(String.valueOf(remain));
		saveEvent(context, baseEvent);
	}

	// 游戏币获得
	public void gain(Context context, String reason, String coinType,
			long gainNum, long total) {
		int dataType = 15;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setReason(reason);
		baseEvent.setCoinType(coinType);
		baseEvent.setGain(String.valueOf(gainNum));
		// For a gain, coinNum holds the total passed in, in the same field a loss uses for the
		// remaining balance.
		baseEvent.setCoinNum(String.valueOf(total));
		saveEvent(context, baseEvent);
	}
}
