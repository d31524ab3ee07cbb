/*
 * Process-wide holder for the platform user who logged in most recently. getInstance creates the
 * single instance lazily under the class lock, and login code fills it through the setters. Of its
 * fields, only channelUserId can be read back.
 */
package org.cocos2dx.cpp;

/*平台用户信息：最近一次登录的用户*/
public class GaeaUserInfo {
	private static GaeaUserInfo instance;

	private String channelUserName;
	private String channelUserId;
	private String appUserName;
	private String token;
	private String sex;
	private String area;
	private String avatar;
	private String channelID;
	private String productCode;

	/**
	 * synchronized so that concurrent first calls share one instance. The setters themselves take
	 * no lock.
	 */
	public static synchronized GaeaUserInfo getInstance() {
		if (instance == null) {
			instance = new GaeaUserInfo();
		}
		return instance;
	}

	public void setChannelUserName(String channelUserName) {
		this.channelUserName = channelUserName;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}
