/*
 * Records custom events of type 10 with an identifier and an optional tag, stored and uploaded
 * immediately. The one-argument overload leaves eventTag unset.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

public class GATAMyEventDao extends GATABaseDao {
	public void event(Context context,String identifier,String eventTag) {
		int dataType=10;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setIdentifier(identifier);
		baseEvent.setEventTag(eventTag);
		saveAndUpload(context, baseEvent,dataType);
	}
	
	public void event(Context context,String identifier) {
		int dataType=10;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setIdentifier(identifier);
		saveAndUpload(context, baseEvent,dataType);
	}
}
