/*
 * Stand-in for JPush's cn.jpush.android.data.JPushLocalNotification: a local notification to be
 * posted by JPushInterface.addLocalNotification at its broadcast time.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {

	private long builderId;
	private long notificationId;
	private long broadcastTime;
	private String title;
	private String content;

	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public long getBuilderId() {
		return builderId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getNotificationId() {
		return notificationId;
	}

	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
