/*
 * Static entry point that game code calls on lifecycle, account, custom-event and push events. It
 * keeps the last Context it was given and forwards each call to DAO, timer and system helpers.
 * initApplication installs the crash handler. initContext picks the collector host from the
 * country, starts the battery and location listeners, loads dynamic config and records a game
 * start. onStart/onStop and onResume/onPause switch the session timer, foreground state,
 * uploading, ping and heartbeat. Calls that use mContext rely on initApplication or initContext
 * having run first. Most methods catch Exception and only log it, so a reporting failure does not
 * reach the game.
 */
package com.quadatix.android.gatasdkbase;

import android.content.Context;

import com.quadatix.android.gatasdkbase.dao.GATADeviceTokenDao;
import com.quadatix.android.gatasdkbase.dao.GATALifecycleDao;
import com.quadatix.android.gatasdkbase.dao.GATAMyEventDao;
import com.quadatix.android.gatasdkbase.dao.GATAUserDao;
import com.quadatix.android.gatasdkbase.timer.GATAHeartBeatUtil;
import com.quadatix.android.gatasdkbase.timer.GATANetWorkUtil;
import com.quadatix.android.gatasdkbase.timer.GATASessionUtil;
import com.quadatix.android.gatasdkbase.timer.GATAUploader;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATASpHelper;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.game.GATADynamicConfig;
import com.quadatix.android.gatasdkbase.util.game.GATAGameTime;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.android.gatasdkbase.util.system.GATABattery;
import com.quadatix.android.gatasdkbase.util.system.location.GATALocation;

public class GATAAgent {

    private static final String sdkVersion = "3.5.5.8841";
    /**
     * Replaced by each initApplication or initContext call; the crash handler reads it through
     * getCurrentContext when it has no context of its own.
     */
    private static Context mContext;

    public static final String GAEALOG = "gaealog";

    /**
     * 初始化
     *
     * @param context
     */
    public static void initApplication(Context context) {
        // Stored before the crash handler is set up so that its fallback to getCurrentContext
        // already finds a context.
        mContext = context;

        // 初始化异常捕捉模块
        GATACrashHandler.getInstance().init(context);
    }



    /**
     * SDK初始化，游戏进入时调用
     *
     * @param context
     * @param country 国家
     */
    public static void initContext(Context context, GATAConstant.GATACountry country, boolean canLocation) {
        // The debug flag is read from the context before the first log line so that this line
        // respects it.
        GATALogger.debug(GATALogger.getDebugFlag(context));
        GATALogger.d("initContext");
        mContext = context;

        GATAGameTime.getGameTimeInstall().setOpenTime(System.currentTimeMillis());
        GATABattery.getInstance(mContext).registerBatteryReceiver();
        // canLocation is a static field on GATALocation and is assigned before registerListener
        // runs.
        GATALocation.canLocation = canLocation;
        GATALocation.getInstance(mContext).registerListener();
        // GATACountry.toString returns the base URL. It is stored through GATASpHelper so
        // receivePushMessage can restore it later.
        GATASpHelper.setHost(mContext, country.toString());
        GATAConstant.setHOST_PATH(country.toString());
        GATADynamicConfig.initConfig(context);
        new GATALifecycleDao().gameStart(mContext);
    }

    /**
     * start记录启动
     */
    public static void onStart() {
        GATALogger.d("onStart");
        // Cancels the timer that onStop starts, so a quick return to the foreground stops it
        // before it fires.
        GATASessionUtil.getInstance().cancelTimer();

        GATAUserDao userDao = new GATAUserDao();
        userDao.userIntoForeground(mContext);

        // Only while the login time is still -1 is it set and a game start recorded; later onStart
        // calls skip this block.
        if (GATAGameTime.getGameTimeInstall().getLoginTime() == -1) {
            GATAGameTime.getGameTimeInstall().setLoginTime(System.currentTimeMillis());
            try {
                new GATALifecycleDao().gameStart(mContext);
            } catch (Exception e) {
                GATALogger.exception(e);
            }
        }

    }

    /**
     * resume，启动后台上传线程
     */
    public static void onResume() {
        try {
            GATALogger.d("onResume");
            GATAUploader.getInstall().resume();
            GATAUploader.getInstall().startUploadServer(mContext);
            GATANetWorkUtil.getInstall().startPingServer(mContext);
            // The heartbeat resumes only for a logged-in user; otherwise roleCreate or roleLogin
            // starts it.
            if (GATAUserInfo.getUserInstall().isLogin()) {
                GATAHeartBeatUtil.getInstance().startCreateHeartBeat(mContext);
            }
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * pause，暂停后台上传线程
     */
    public static void onPause() {
        try {
            GATALogger.d("onPause");
            GATAUploader.getInstall().pause();
            GATANetWorkUtil.getInstall().PausePingServer();
            // Stopped unconditionally, matching the conditional start in onResume.
            GATAHeartBeatUtil.getInstance().stopCreateHeartBeat();
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * stop记录退出
     */
    public static void onStop() {
        GATALogger.d("onStop");
        // Pairs with the cancelTimer call in onStart.
        GATASessionUtil.getInstance().startTimer(mContext);

        GATAUserDao userDao = new GATAUserDao();
        userDao.userIntoBackground(mContext);
    }

    /**
     * 记录下线
     */
    public static void onDestroy() {
        GATALogger.d("onDestroy");
        // The logout is recorded while the cache and receivers are still in place; clearing and
        // unregistering come after.
        roleLogout();
        GATASpHelper.setCache(mContext, null, null, null);
        try {
            GATABattery.getInstance(mContext).unregisterBatteryReceiver();
            GATALocation.getInstance(mContext).removeListener();
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    //==================================================角色账号===========================================================


    /**
     * 记录gaea平台登录
     *
     * @param gaeaId gaea登录账号
     */
    public static void gaeaLogin(String gaeaId) {
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.gaeaLogin(mContext, gaeaId);
        } catch (Exception e) {
            GATALogger.exception(e);
        }

    }

    /**
     * 上报创建角色
     *
     * @param accountId 角色id
     * @param serverId  游戏服id
     */
    public static void roleCreate(String accountId, String serverId) {
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.regist(mContext, accountId, serverId);
            // A created role starts the heartbeat straight away, without waiting for the next
            // onResume.
            GATAHeartBeatUtil.getInstance().startCreateHeartBeat(mContext);
            // 结束定位上传数据
            GATALocation.getInstance(mContext).removeListener();
        } catch (Exception e) {
            GATALogger.exception(e);
        }


    }

    /**
     * 上报角色登录
     *
     * @param accountId 角色id
     * @param serverId  游戏服id
     */
    public static void roleLogin(String accountId, String serverId, int level) {
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.login(mContext, accountId, serverId, level);
            // Same sequence as roleCreate, with the level also passed to the login record.
            GATAHeartBeatUtil.getInstance().startCreateHeartBeat(mContext);
            // 结束定位上传数据
            GATALocation.getInstance(mContext).removeListener();
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 上报用户等级
     *
     * @param level 用户等级
     */
    public static void setLevel(int level) {

        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.setLevel(mContext, level);
        } catch (Exception e) {
            GATALogger.exception(e);
        }

    }

    /**
     * 记录角色登出
     */
    public static void roleLogout() {
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.logout(mContext);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    //==================================================自定义事件===========================================================

    /**
     * 自定义事件添加参数
     *
     * @param identifier
     * @param value
     */
    public static void setEvent(String identifier, String value) {
        try {
            GATAMyEventDao dao = new GATAMyEventDao();
            dao.event(mContext, identifier, value);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 自定义事件
     *
     * @param identifier
     */
    public static void setEvent(String identifier) {
        try {
            GATAMyEventDao dao = new GATAMyEventDao();
            dao.event(mContext, identifier);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }


    /**
     * 注册推送token
     *
     * @param deviceToken 推送deviceToken
     */
    public static void registDeviceToken(String deviceToken) {

        try {
            String old = GATASpHelper.getDeviceToken(mContext);
            // A null stored token counts as changed. Registering the same token twice stores and
            // reports it only once.
            if (old == null || !old.equals(deviceToken)) {
                GATASpHelper.setDeviceToken(mContext, deviceToken);
                GATADeviceTokenDao dao = new GATADeviceTokenDao();
                dao.registDeviceToken(mContext, deviceToken);
            }
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 用户打开推送消息
     *
     * @param gaealog 消息内容
     */
    public static void openPushMessage(String gaealog) {

        try {
            GATADeviceTokenDao dao = new GATADeviceTokenDao();
            dao.openPushMessage(mContext, gaealog);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 用户收到推送消息
     *
     * @param gaealog 消息内容
     */
    public static void receivePushMessage(String gaealog) {

        try {
            // Restores the collector base from the stored host, so push reports go to the host
            // chosen by an earlier initContext even when initContext has not run in this process.
            // An empty stored host leaves the current paths unchanged.
            if (!GATAStrUtil.isEmpty(GATASpHelper.getHost(mContext))) {
                GATAConstant.setHOST_PATH(GATASpHelper.getHost(mContext));
            }
            GATADeviceTokenDao dao = new GATADeviceTokenDao();
            dao.receivePushMessage(mContext, gaealog);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }
    /**
     * 获取sdk版本
     *
     * @return
     */
    public static String getVersionCode() {
        return sdkVersion;
    }

    public static Context getCurrentContext() {
        return mContext;
    }


}
