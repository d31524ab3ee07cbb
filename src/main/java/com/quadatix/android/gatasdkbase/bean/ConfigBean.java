/*
 * Keeps SDK tuning values in one shared instance. Each field starts with a default and initData
 * overwrites fields from a JSON string. The time getters convert the stored units to milliseconds
 * for callers. initData reads each key in its own try block, so a missing or mistyped key is only
 * logged and leaves that field at its earlier value. initData writes to the instance held by
 * getInstance rather than to this, and does nothing if getInstance has not yet created one.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBean {
	/**
	 * Shared instance, created by getInstance; initData writes only to this one.
	 */
	private static ConfigBean configBean = null;
	private int uploadAllInterval = 30;// 上报周期时间 单位: 秒
	// 数据回报间隔时间 单位: 分钟
	private int uploadInterval = 2;
	// ping检查网络间隔时间 单位: 分钟
	// -1 时不启用，0 时按 3 分钟
	private int netPingInterval = -1; 
	// ping超时时间 单位: 秒
	private int netPingTimeout = 2;
	// 消息过期时间 单位: 小时
	private int msgExpire = 720;
	// 开启小版本更新
	private boolean autoUpdate = false;
	// 在大量提交请求的时候将消息分裂发送的条数限制 20
	private int postLimit = 20;
	// 黑名单
	private java.util.ArrayList<Integer> blockDataType;
	// gps开启
	private boolean canLocation = false;

	/**
	 * Creates the instance when none exists yet and returns the stored one.
	 */
	public static ConfigBean getInstance() {
		if (configBean == null) {
			synchronized (ConfigBean.class) {
				configBean = new ConfigBean();
			}
		}
		return configBean;
	}

	public int getUploadInterval() {
		// Minutes to milliseconds: the default 2 gives 2 × 60 × 1000 = 120000.
		return uploadInterval * 60 * 1000;
	}

	public void setUploadInterval(int uploadInterval) {
		this.uploadInterval = uploadInterval;
	}

	public int getNetPingInterval() {
		// -1 means pinging is off and is returned unconverted, so callers must test for it before
		// using the value as a delay.
		if (netPingInterval == -1)
			return -1;
		// 0 is replaced by 3 in the field itself, so later reads see 3 and return 3 × 60 × 1000 =
		// 180000.
		if (netPingInterval == 0)
			netPingInterval = 3;
		return netPingInterval * 60 * 1000;
	}

	public void setNetPingInterval(int netPingInterval) {
		this.netPingInterval = netPingInterval;
	}

	public int getNetPingTimeout() {
		// Seconds to milliseconds: the default 2 gives 2000.
		return netPingTimeout * 1000;
	}

	public void setNetPingTimeout(int netPingTimeout) {
		this.netPingTimeout = netPingTimeout;
	}

	public long getMsgExpire() {
		// The 60L makes the product a long, since hours in milliseconds overflow an int: the
		// default 720 gives 720 × 3600000 = 2592000000, above Integer.MAX_VALUE.
		return msgExpire * 60L * 60 * 1000;
	}

	public void setMsgExpire(int msgExpire) {
		this.msgExpire = msgExpire;
	}

	public int getPostLimit() {
		return postLimit;
	}

	public void setPostLimit(int postLimit) {
		this.postLimit = postLimit;
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public java.util.ArrayList<Integer> getBlockDataType() {
		// Stays null until it is set, for example by initData reading a block_data_type array.
		return blockDataType;
	}

	public void setBlockDataType(java.util.ArrayList<Integer> blockDataType) {
		this.blockDataType = blockDataType;
	}

	public int getUploadAllInterval() {
		// Seconds, not minutes like uploadInterval: the default 30 gives 30000.
		return uploadAllInterval * 1000;
	}

	public void setUploadAllInterval(int uploadAllInterval) {
		this.uploadAllInterval = uploadAllInterval;
	}

	public boolean isCanLocation() {
		return canLocation;
	}

	public void setCanLocation(boolean canLocation) {
		this.canLocation = canLocation;
	}

	/**
	 * Applies each key present in result to the shared instance; a result that is not a JSON
	 * object is logged and changes nothing.
	 */
	public void initData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Checked after parsing, so a bad string is still logged when no instance exists.
			if (ConfigBean.configBean == null)
				return;
			// blockDataType
			try {
				JSONArray blockDataType = jsonObject
						.getJSONArray("block_data_type");
				// A new list replaces the old one whole; if an element cannot be read as an int,
				// the exception skips the setter and the earlier list stays.
				java.util.ArrayList<Integer> arList = new ArrayList<Integer>();
				for (int i = 0; i < blockDataType.length(); i++) {
					arList.add(blockDataType.getInt(i));
				}
				ConfigBean.configBean.setBlockDataType(arList);
			} catch (Exception e) {
				GATALogger.exception(e);
			}

			// autoupdate
			try {
				ConfigBean.configBean
						.setAutoUpdate(jsonObject.getBoolean("auto_update"));

			} catch (Exception e) {
				GATALogger.exception(e);
			}

			// msgExpire
			try {
				ConfigBean.configBean
						.setMsgExpire(jsonObject.getInt("msg_expire"));

			} catch (Exception e) {
				GATALogger.exception(e);
			}

			// netPingInterval
			try {
				// The server may send -1 to turn pinging off or 0 for three minutes, as
				// getNetPingInterval reads them.
				ConfigBean.configBean.setNetPingInterval(jsonObject
						.getInt("net_ping_interval"));

			} catch (Exception e) {
				GATALogger.exception(e);
			}

			// netPingTimeout
			try {
				ConfigBean.configBean.setNetPingTimeout(jsonObject
						.getInt("net_ping_timeout"));

			} catch (Exception e) {
				GATALogger.exception(e);
			}

			// postLimit
			try {
				ConfigBean.configBean
						.setPostLimit(jsonObject.getInt("post_limit"));

			} catch (Exception e) {
				GATALogger.exception(e);
			}

			// uploadInterval
			try {
				ConfigBean.configBean.setUploadInterval(jsonObject
						.getInt("upload_interval"));

			} catch (Exception e) {
				GATALogger.exception(e);
			}

			// uploadAllInterval
			try {
				// Read as seconds, while upload_interval above is read as minutes.
				ConfigBean.configBean
						.setUploadAllInterval(jsonObject
								.getInt("upload_all_interval"));

			} catch (Exception e) {
				GATALogger.exception(e);
			}

			// gps
			try {
				ConfigBean.configBean
						.setCanLocation(jsonObject.getBoolean("can_location"));

			} catch (Exception e) {
				GATALogger.exception(e);
			}

		} catch (JSONException e) {
			GATALogger.exception(e);
		}
	}
}
