/*
 * Stores one tracked event as a row of the event table, with field groups for time, item, task,
 * coin, login, device and location data side by side. ORMLite maps each field to the column named
 * in its annotation and assigns id on insert. beanToJSON and JsonToBean convert the whole object
 * to and from Gson JSON. Several string getters pass the value through
 * GATAStrUtil.filterSpecialChar, but ORMLite and Gson read the fields directly, so the stored row
 * and the JSON keep the unfiltered value that was set.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;

/**
 * It's an entity,used to upload player behavior data,also used in other places.
 */
@DatabaseTable(tableName = "event")
public class GATAEventBean {

    /**
     * generatedId lets ORMLite assign the key on insert; a new bean holds 0 until then, and
     * JsonToBean restores whatever id the JSON carries.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**数据类型*/
    @DatabaseField(columnName = "data_type")
    private int dataType;
    @DatabaseField(columnName = "app_id")
    private String appId;
    @DatabaseField(columnName = "app_version")
    private String appVersion;    /** 应用程序版本号*/
    @DatabaseField(columnName = "channel")
    private String channel; /**渠道号*/
    @DatabaseField(columnName = "device_type")
    private String deviceType;
    @DatabaseField(columnName = "device_brand")
    private String deviceBrand;
    @DatabaseField(columnName = "device_os")
    private String deviceOs;
    @DatabaseField(columnName = "mac")
    private String mac;
    @DatabaseField(columnName = "device_resolution")
    private String deviceResolution;
    @DatabaseField(columnName = "device_id")
    private String deviceId;
    @DatabaseField(columnName = "operator")
    private String operator;
    @DatabaseField(columnName = "network_type")
    private String networkType;
    @DatabaseField(columnName = "account_id")
    private String accountId;    /** 用户账号*/
    /**
     * An int, so an unset level reads, stores and serializes as 0, never as null.
     */
    @DatabaseField(columnName = "level_id")
    private int levelId;    /** 等级*/
    @DatabaseField(columnName = "server_id")
    private String serverId;    /** 区服*/

    // 时间类
    @DatabaseField(columnName = "begin_time")
    private long beginTime;    /** 开始时间*/
    /**
     * beginTime, endTime and duration are independent longs defaulting to 0; nothing here derives
     * duration from the two times, so each must be set on its own.
     */
    @DatabaseField(columnName = "end_time")
    private long endTime;    /** 结束时间*/
    @DatabaseField(columnName = "duration")
    private long duration;    /** 持续时间*/

    // 道具类
    @DatabaseField(columnName = "goods_id")
    private String goodsId;
    /**
     * itemCount and itemType use camelCase column names unlike most columns here; renaming them
     * changes the schema ORMLite expects for existing rows.
     */
    @DatabaseField(columnName = "itemCount")
    private String itemCount;
    @DatabaseField(columnName = "item_id")
    private String itemId;
    @DatabaseField(columnName = "itemType")
    private String itemType;
    /**
     * An int with default 0, so an event that never sets it is indistinguishable from one that
     * sets 0.
     */
    @DatabaseField(columnName = "action")
    private int action;    /** 行为类型*/
    @DatabaseField(columnName = "currency_amount")
    private String currencyAmount;    /** 货币数量*/
    @DatabaseField(columnName = "currency_type")
    private String currencyType;    /** 货币类型*/
    @DatabaseField(columnName = "pay_channel")
    private String payChannel;    /** 支付渠道*/
    @DatabaseField(columnName = "transaction_id")
    private String transactionId;    /** 交易单号*/

    // 任务类
    @DatabaseField(columnName = "task_id")
    private String taskId;    /** 任务ID*/
    /**
     * The Java field is status but the column is task_status, and the setter's parameter is named
     * taskStatus; JSON from beanToJSON uses the key status.
     */
    @DatabaseField(columnName = "task_status")
    private String status;    /** 任务结果*/
    @DatabaseField(columnName = "task_type")
    private int taskType;    /** 任务类型*/
    @DatabaseField(columnName = "fail_point")
    private String failPoint;    /** 失败点*/

    // 钱币类
    @DatabaseField(columnName = "coin_num")
    private String coinNum;    /** 游戏币*/
    @DatabaseField(columnName = "coin_type")
    private String coinType;    /** 游戏币类型*/
    @DatabaseField(columnName = "reason")
    private String reason;    /** 原因*/
    /**
     * gain and lost, like coinNum, are strings, so any numeric check or sum is left to the code
     * that reads them.
     */
    @DatabaseField(columnName = "gain")
    private String gain;    /** 增加的游戏币数量*/
    @DatabaseField(columnName = "lost")
    private String lost;    /** 减少的游戏币数量*/

    // 登录类
    @DatabaseField(columnName = "first_open")
    private String firstOpen;

    // 浏览类
    @DatabaseField(columnName = "identifier")
    private String identifier;

    // login类
    @DatabaseField(columnName = "session")
    private String session;
    @DatabaseField(columnName = "tag1")
    private String tag1;
    @DatabaseField(columnName = "device_token")
    private String deviceToken;
    @DatabaseField(columnName = "language")
    private String language;
    /** Cycle时传入*/
    @DatabaseField(columnName = "ip")
    private String ip;
    @DatabaseField(columnName = "user_agent")
    private String userAgent;
    /** 异常日志  */
    @DatabaseField(columnName = "error")
    private String error;
    @DatabaseField(columnName = "gaea_id")
    private String gaeaId;
    @DatabaseField(columnName = "gaealog")
    private String gaealog;
    /** 网络状态*/
    @DatabaseField(columnName = "netStatus")
    private String netStatus;
    /** 广告ID*/
    @DatabaseField(columnName = "ad_id")
    private String adId;
    @DatabaseField(columnName = "platform")
    private String platform;
    
    // 设备号
    @DatabaseField(columnName = "imei")
    private String imei;
    @DatabaseField(columnName = "android_id")
    private String androidId;
    
    // 自定义事件
    @DatabaseField(columnName = "event_tag")
    private String eventTag;
    /** 文件名*/
    @DatabaseField(columnName = "fileName")
    private String fileName;
    @DatabaseField(columnName = "ext")
    private String ext;
    @DatabaseField(columnName = "applist")
    private String applist;
    // 唯一标识、电池、gps、网络经纬度、路由器mac
    @DatabaseField(columnName = "sole_id")
    private String soleId;
    /**
     * An int with no unset marker, so a missing battery reading looks the same as a reading of 0.
     */
    @DatabaseField(columnName = "battery")
    private int battery;
    /**
     * The coordinates are doubles that default to 0.0, so a missing fix is stored and serialized
     * as 0.0 rather than null.
     */
    @DatabaseField(columnName = "gpsLat")
    private double gpsLat;
    @DatabaseField(columnName = "gpsLon")
    private double gpsLon;
    @DatabaseField(columnName = "networkLat")
    private double networkLat;
    @DatabaseField(columnName = "networkLon")
    private double networkLon;
    @DatabaseField(columnName = "router_mac")
    private String routerMac;
    
    //模拟器或root手机
    @DatabaseField(columnName = "is_root")
    private String isRoot;
    /**
     * isRoot and isEmulator are strings, not booleans, so they can also be null when never set.
     */
    @DatabaseField(columnName = "is_emulator")
    private String isEmulator;
    
    
    public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
    
	 public String getAdId() {
			return adId;
		}

		public void setAdId(String adId) {
			this.adId = adId;
		}

	public String getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}

    public String getGaeaId() {
        return gaeaId;
    }

    public void setGaeaId(String gaeaId) {
        this.gaeaId = gaeaId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
    

    public String getItemId() {
        return itemId;
    }

    /**
     * Takes item_id but writes the itemId field, which maps to the item_id column.
     */
    public void setItemId(String item_id) {
        this.itemId = item_id;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * ORMLite update and delete locate the row by this id, so changing it before such a call
     * changes which row is affected.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Defaults to 0; no range is checked here, so callers decide which values are valid.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        // Filtered on each read rather than in the setter. The same holds for channel, accountId,
        // serverId, payChannel, failPoint, identifier, reason, gaealog, fileName, ext and
        // eventTag, so code comparing values must use the getters consistently.
        return GATAStrUtil.filterSpecialChar(appVersion);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return GATAStrUtil.filterSpecialChar(channel);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getDeviceResolution() {
        return deviceResolution;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getAccountId() {
        return GATAStrUtil.filterSpecialChar(accountId);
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

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getServerId() {
        return GATAStrUtil.filterSpecialChar(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getPayChannel() {
        return GATAStrUtil.filterSpecialChar(payChannel);
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String taskStatus) {
        this.status = taskStatus;
    }

    public String getFailPoint() {
        return GATAStrUtil.filterSpecialChar(failPoint);
    }

    public void setFailPoint(String failPoint) {
        this.failPoint = failPoint;
    }


    public String getIdentifier() {
        return GATAStrUtil.filterSpecialChar(identifier);
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coin_num) {
        this.coinNum = coin_num;
    }


    public String getReason() {
        return GATAStrUtil.filterSpecialChar(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFirstOpen() {
        return firstOpen;
    }

    public void setFirstOpen(String firstOpen) {
        this.firstOpen = firstOpen;
    }

    public String getGaealog() {
        return GATAStrUtil.filterSpecialChar(gaealog);
    }

    public void setGaealog(String gaealog) {
        this.gaealog = gaealog;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getFileName() {
        return GATAStrUtil.filterSpecialChar(fileName);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExt() {
        return  GATAStrUtil.filterSpecialChar(ext);
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getApplist() {
        return applist;
    }

    public void setApplist(String applist) {
        this.applist = applist;
    }

    public String getSoleId() {
        return soleId;
    }

    public void setSoleId(String soleId) {
        this.soleId = soleId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public double getGpsLon() {
        return gpsLon;
    }

    public void setGpsLon(double gpsLon) {
        this.gpsLon = gpsLon;
    }

    public double getNetworkLat() {
        return networkLat;
    }

    public void setNetworkLat(double networkLat) {
        this.networkLat = networkLat;
    }

    public double getNetworkLon() {
        return networkLon;
    }

    public void setNetworkLon(double networkLon) {
        this.networkLon = networkLon;
    }

    public String getRouterMac() {
        return routerMac;
    }

    public void setRouterMac(String routerMac) {
        this.routerMac = routerMac;
    }
    
    public String getIsRoot() {
		return isRoot;
	}

	public void setIsRoot(String isRoot) {
		this.isRoot = isRoot;
	}

	public String getIsEmulator() {
		return isEmulator;
	}

	public void setIsEmulator(String isEmulator) {
		this.isEmulator = isEmulator;
	}
	
	// 自定义事件标签
	public String getEventTag() {
        return GATAStrUtil.filterSpecialChar(eventTag);
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }
    
    public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
    
    /**
     * Gson is built without serializeNulls, unlike AppListBean and CycleBean, so null strings are
     * left out of the output while every number appears, even at 0. Keys are the Java field names,
     * such as dataType, not column names such as data_type.
     */
    public String beanToJSON() {
        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();
        String json = gson.toJson(this);
        return json;
    }

    /**
     * Reverses beanToJSON, so keys must match Java field names. Fields absent from the JSON keep
     * their defaults of 0, 0.0 or null. Null or empty input yields null, and malformed JSON makes
     * Gson throw JsonSyntaxException.
     */
    public static GATAEventBean JsonToBean(String json) {
    	GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();
        // The type is not generic, so this TypeToken yields the same type as GATAEventBean.class.
        Type type = new TypeToken<GATAEventBean>() {
        }.getType();
        GATAEventBean eventBean =  gson.fromJson(json, type);
        return eventBean;
    }
}
