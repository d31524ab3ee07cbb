/*
 * File upload record: the common user fields plus file name and extension, copied from a
 * GATAEventBean.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;

/**
 * 文件上传
 */
public class FileUploadBean extends BaseUserBean {
	private String fileName;
	private String ext;

	@Override
	public void initBean(GATAEventBean bean) {
		super.init(bean);
		fileName = bean.getFileName();
		ext = bean.getExt();
	}
}
