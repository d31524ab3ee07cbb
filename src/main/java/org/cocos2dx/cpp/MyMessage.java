/*
 * Plain holder for one queued request: JniTestHelper sets only the fields its what code needs, and
 * every other field keeps its default 0 or null.
 */
package org.cocos2dx.cpp;

/*处理消息体*/
class MyMessage {
	/*计费*/
	public int smsid;
	public int smsMercenaryId;
	public float smsdecimal;
	public String smsProductName;
	public String smsServicePayAddress;

	/*角色信息*/
	public String roleName;
	public String rolePid;
	public int roleLevel;
	public int roleNewAid;
	public String roleCreateTime;
	public String roleUpTime;
	/*游戏计数*/
	public String countInfo;
	public int countLevel;
	public int countValue;
	public String countSoldierType;
	public String countLevelName;
	/*推送*/
	public int pushTime;
	public String pushMsg;
	public String pushTitle;
	public int pushid;
	/**
	 * Set only by SetAlias under code 9.
	 */
	public String pushAlias;
	/*服务条款 隐私政策*/
	public String language;
	/*微信分享Id*/
	public int shareId;
	/*游戏客服*/
	public String kefuData;

	public MyMessage() {
	}
}
