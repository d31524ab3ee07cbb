/*
 * Abstract base for player-scoped payloads. init copies five identity fields from a GATAEventBean
 * after BaseBean's own init. All five carry @Expose, so subclasses that filter by @Expose, such as
 * LoginBean, still emit them.
 */
package com.quadatix.android.gatasdkbase.bean.base;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.google.gson.annotations.Expose;

/**
 * 用户基础数据
 *
 */
public abstract class BaseUserBean extends BaseBean {
	@Expose
	private String accountId;
	@Expose
	private int levelId;
	@Expose
	private String serverId;
	@Expose
	private String gaeaId;
	@Expose
	private String session;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getGaeaId() {
		return gaeaId;
	}

	public void setGaeaId(String gaeaId) {
		this.gaeaId = gaeaId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
	
	@Override
	public void init(GATAEventBean bean){
		// super.init runs first, so the base fields are filled before the user fields are copied.
		super.init(bean);
		this.setAccountId(bean.getAccountId());
		this.setLevelId(bean.getLevelId());
		this.setServerId(bean.getServerId());
		this.setGaeaId(bean.getGaeaId());
		this.setSession(bean.getSession());
	}
	
	//如果为空, 返回defaultValue
	public String getEmptyStr(String value, String defaultValue){
		if (GATAStrUtil.isEmpty(value)){
			return defaultValue;
		}else{
			return value;
		}
	}
}
