/*
 * Process-wide holder for the Google Play Games player's channel user name, channel user id and
 * channel id. getInstance creates it once under the class lock.
 */
package org.cocos2dx.cpp;

import org.json.JSONException;
import org.json.JSONObject;

/*Google Play游戏服务的玩家信息*/
public class GoogleUserInfo {
	private static GoogleUserInfo instance;

	private String channelUserName;
	private String channelUserId;
	private String channelID;

	public static synchronized GoogleUserInfo getInstance() {
		if (instance == null) {
			instance = new GoogleUserInfo();
		}
		return instance;
	}

	public String getChannelUserName() {
		return channelUserName;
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

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	/*保存到登录缓存的userInfo*/
	@Override
	public String toString() {
		// Builds JSON with three keys. JSONObject.put with a null value removes the key, so unset
		// fields are left out: with only channelUserName set to "a", the result is
		// {"channelUserName":"a"}.
		JSONObject json = new JSONObject();
		try {
			json.put("channelUserName", channelUserName);
			json.put("channelUserId", channelUserId);
			json.put("channelID", channelID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
