/*
 * Mutable holder for the current player's identifiers and level. clearUserInfo resets account,
 * server and level, while gaeaId and soleId keep their values.
 */
package com.quadatix.android.gatasdkbase.bean;

public class GATAUserBean {
	private String gaeaId;
	private String serverId;
	private String accountId;
	private String soleId;
	private int levelId;

	public String getGaeaId() {
		return gaeaId;
	}

	public void setGaeaId(String gaeaId) {
		this.gaeaId = gaeaId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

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
	
	
	public String getSoleId() {
		return soleId;
	}

	public void setSoleId(String soleId) {
		this.soleId = soleId;
	}

	@Override
	public String toString() {
		// Only account and level are printed. For example, account "a1" at level 3 gives "a1,3",
		// and a null account gives "null,3".
		return this.accountId + "," + this.levelId;
	}

	public void clearUserInfo() {
		this.setAccountId(null);
		this.setServerId(null);
		// Level goes back to 0, the same value an int field starts with, since it cannot be null.
		this.setLevelId(0);
	}

}
