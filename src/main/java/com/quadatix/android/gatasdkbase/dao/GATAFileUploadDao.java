/*
 * Records a type-401 event with a file name and extension, stored locally without an immediate
 * upload. The method is marked @Deprecated.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

public class GATAFileUploadDao extends GATABaseDao {

	/**
	 * 上传文件成功后记录事件，ext:扩展名;fileName:文件名
	 */
	@Deprecated
	public void uploadFileSuccess(Context context, String ext, String fileName) {
		int dataType = 401;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setFileName(fileName);
		baseEvent.setExt(ext);
		saveEvent(context, baseEvent);
	}
}
