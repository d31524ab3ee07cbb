/*
 * Shared base for the event recorders. createBaseEvent builds a GATAEventBean with user, device
 * and open-id data, a start time and a type. Subclasses fill in event fields, then either only
 * store the event in the local database or store it and ask the uploader to send it at once.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.quadatix.android.gatasdkbase.timer.GATAUploader;

public class GATABaseDao {
	/**
	 * 创建基础数据.
	 */
	protected GATAEventBean createBaseEvent(Context context, int type) {
		GATAEventBean bean = new GATAEventBean();
		// Each DaoUtil step returns the bean to carry forward, so reassigning matters: the next
		// step works on what the previous one returned.
		bean = DaoUtil.initUserBean(context, bean);
		bean = DaoUtil.initDeviceBean(context, bean);
		bean = DaoUtil.initOpenId(context, bean);
		// The start time is stamped at creation, in milliseconds since the epoch.
		bean.setBeginTime(System.currentTimeMillis());
		bean.setDataType(type);
		return bean;
	}

	protected void saveEvent(Context context, GATAEventBean bean) {
		DBEventDao dao = DBEventDao.getinstall(context);
		dao.add(bean);
	}

	protected void saveAndUpload(Context context, GATAEventBean bean,
			int dataType) {
		DBEventDao dao = DBEventDao.getinstall(context);
		dao.add(bean);
		// add runs first, so the new event is already in the database when the immediate upload is
		// requested.
		GATAUploader.getInstall().uploadImmediately(context, dataType);
	}

	/**
	 * 数据落地并尝试进行上报.
	 */
	protected void saveAndUpload(Context context, GATAEventBean bean,
			int datatype, int action) {
		// Same order as the other overload, but the action value is also passed on to the
		// uploader.
		DBEventDao dao = DBEventDao.getinstall(context);
		dao.add(bean);
		GATAUploader.getInstall().uploadImmediately(context, datatype, action);
	}
}
