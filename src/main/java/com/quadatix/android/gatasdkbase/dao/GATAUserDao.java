/*
 * Records the user lifecycle as events: SDK account binding, registration, login, level change,
 * logout, and the app moving to background and foreground. Each event is built by the base class's
 * createBaseEvent and then stored through saveAndUpload or saveEvent. The shared state is the
 * singleton user bean from GATAUserInfo, the session in GATASessionUtil and the login time in
 * GATAGameTime; login and regist update all three before building their event. Backgrounding parks
 * a pending duration event in shared preferences through GATASpHelper, and foregrounding either
 * discards it or saves it as a real event.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.timer.GATASessionUtil;
import com.quadatix.android.gatasdkbase.timer.GATAUploader;
import com.quadatix.android.gatasdkbase.util.GATASpHelper;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.game.GATAGameTime;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.location.GATALocation;

public class GATAUserDao extends GATABaseDao{
    /**
     * Writes the device's sole id and the given id onto the shared user bean before building the
     * event, then attaches location data through GATALocation and saves and uploads it as data
     * type 21.
     */
    public void gaeaLogin(Context context, String gaeaId) {
        int dataType = 21;
        GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
        userBean.setSoleId(GATADevice.getSoleId(context));
        userBean.setGaeaId(gaeaId);
        GATAEventBean eventBean = createBaseEvent(context, dataType);
        GATALocation.getInstance(context).fullLocation(eventBean);
        saveAndUpload(context, eventBean, dataType);
    }

    public void regist(Context context, String accountId, String serverId) {
        // One timestamp serves as both the stored login time and the event's begin time, so a
        // later logout or background duration is counted from the moment of registration.
        long registerTime = System.currentTimeMillis();
        GATAGameTime.getGameTimeInstall().setLoginTime(registerTime);
        GATASessionUtil.getInstance().createSession();
        GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
        userBean.setAccountId(accountId);
        userBean.setServerId(serverId);
        // Registration always opens a new session and resets the level to 1, whatever level the
        // user bean held before.
        userBean.setLevelId(1);
        int dataType = 1;
        int action = GATAConstant.GATAAction.GATA_REGIST.ordinal();
        GATAEventBean eventBean = createBaseEvent(context, dataType);
        eventBean.setBeginTime(registerTime);
        eventBean.setAction(action);
        saveAndUpload(context, eventBean, dataType, action);
    }


    //登录动作
    public void login(Context context, String accountId, String serverId, int levelId) {
        GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
        long loginTime = System.currentTimeMillis();
        // Only when no account id is held does login open a new session and reset the login time;
        // logging in again while an account is set keeps both, so later durations still count from
        // the first login.
        if (GATAStrUtil.isEmpty(userBean.getAccountId())) {//账号为空则是新session
            GATASessionUtil.getInstance().createSession();
            GATAGameTime.getGameTimeInstall().setLoginTime(loginTime);
        }
        userBean.setAccountId(accountId);
        userBean.setServerId(serverId);
        userBean.setLevelId(levelId);

        int dataType = 1;
        int action = GATAConstant.GATAAction.GATA_LOGIN.ordinal();
        GATAEventBean eventBean = createBaseEvent(context, dataType);
        eventBean.setAction(action);
        eventBean.setBeginTime(loginTime);
        saveAndUpload(context, eventBean, dataType, action);
    }

    //修改等级
    public void setLevel(Context context, int level) {
        // The level event is emitted only while an account id is present; the event carries the
        // new level explicitly through setLevelId.
        if (isLogin()){
            GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
            if(userBean != null && userBean.getAccountId() != null)
                userBean.setLevelId(level);
            int dataType = 6;
            GATAEventBean eventBean = createBaseEvent(context, dataType);
            eventBean.setLevelId(level);
            saveAndUpload(context, eventBean, dataType);
        }
    }

    //登出动作,清空accountid,serverid,levelid
    public void logout(Context context) {
        int dataType = 1;
        GATAEventBean eventBean = createBaseEvent(context, dataType);
        long logOutTime = System.currentTimeMillis();
        eventBean.setEndTime(logOutTime);
        // When logged in, duration is whole seconds since the login time, e.g. login at 1,000,000
        // ms and logout at 1,065,500 ms gives 65,500 / 1000 = 65 (truncated); otherwise the event
        // starts at the app open time with zero duration and no session.
        if(GATAUserInfo.getUserInstall().isLogin()){
            long loginTime = GATAGameTime.getGameTimeInstall().getLoginTime();
            eventBean.setBeginTime(loginTime);
            eventBean.setDuration((logOutTime - loginTime) / 1000);
        }else{
            eventBean.setBeginTime(GATAGameTime.getGameTimeInstall().getOpenTime());
            eventBean.setDuration(0);
            eventBean.setSession(null);
        }
        eventBean.setAction(GATAConstant.GATAAction.GATA_LOGOUT.ordinal());
        //logout 需要立即发送，然后清空用户信息。
        saveEvent(context, eventBean);
        GATAUploader.getInstall().uploadAll();
        if(GATAUserInfo.getUserInstall().getUserBean() != null)
            GATAUserInfo.getUserInstall().getUserBean().clearUserInfo();
    }

    /**
     * True only for a non-null user bean whose account id is non-null and non-empty.
     */
    private boolean isLogin(){
        GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
        return userBean != null && userBean.getAccountId() != null && !GATAStrUtil.isEmpty(userBean.getAccountId());
    }

    //用户进入后台
    public void userIntoBackground(Context context) {
        if(isLogin()) {
            int dataType = 1;
            // Nothing is written to the database here; the event is only cached until
            // userIntoForeground decides whether it counts.
            GATAEventBean eventBean = createBaseEvent(context, dataType);

            // Duration is measured from the login time, not from the last return to the
            // foreground, so each cached event covers the whole span since login.
            long startTime = GATAGameTime.getGameTimeInstall().getLoginTime();// login to now is time
            long logOutTime = System.currentTimeMillis();
            eventBean.setBeginTime(startTime);
            eventBean.setEndTime(logOutTime);
            eventBean.setDuration((logOutTime - startTime) / 1000);
            eventBean.setAction(GATAConstant.GATAAction.GATA_TIME.ordinal());
            String json = eventBean.beanToJSON();
            // Stores the event JSON, the current session and the pause time as a decimal string,
            // replacing any record cached earlier; userIntoForeground reads the pause time back
            // with Long.parseLong.
            GATASpHelper.setCache(context, json, GATASessionUtil.getInstance().getSession(), "" + logOutTime);
        }
    }

    //用户进入前台
    public void userIntoForeground(Context context) {
        long currentTime = System.currentTimeMillis();
        String lastRecord = GATASpHelper.getRecord(context);
        String lastSession = GATASpHelper.getSession(context);
        String lastPauseTime = GATASpHelper.getLastPauseTime(context);//上次退到后台时间
        if (!GATAStrUtil.isEmpty(lastRecord)) {
            // A cached record is discarded when the session is unchanged and the pause lasted at
            // most 30,000 ms, e.g. paused at 100,000 and resumed at 125,000 gives 25,000, so it is
            // dropped.
            if((lastSession != null && lastSession.equals(GATASessionUtil.getInstance().getSession())) && (currentTime - Long.parseLong(lastPauseTime)) <= 30 * 1000){
                //退后台不足30秒，应该是内部页面的跳转不算
                GATASpHelper.setCache(context, null, null, null);
                return;
            }
            // A different session or a longer pause turns the cached JSON back into an event and
            // saves it, with no uploadAll call here; the cache is then cleared so the same record
            // is never saved twice.
            GATAEventBean eventBean = GATAEventBean.JsonToBean(lastRecord);
            saveEvent(context, eventBean);
            GATASpHelper.setCache(context, null, null, null);
        }
    }

}
