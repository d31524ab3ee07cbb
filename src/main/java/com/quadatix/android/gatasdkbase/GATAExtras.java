package com.quadatix.android.gatasdkbase;

import com.quadatix.android.gatasdkbase.dao.GATACoinDao;
import com.quadatix.android.gatasdkbase.dao.GATAItemDao;
import com.quadatix.android.gatasdkbase.dao.GATATaskDao;
import com.quadatix.android.gatasdkbase.enums.GATATaskType;
import com.quadatix.android.gatasdkbase.util.GATALogger;

public class GATAExtras {
    /**
     * 任务开始
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     */
    public static void onTaskBegin(String taskId, GATATaskType taskType) {
        try {
            GATATaskDao dao = new GATATaskDao();
            dao.onTaskBegin(GATAAgent.getCurrentContext(), taskId, taskType.ordinal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务结束
     *
     * @param taskId 任务id
     * @param desc   描述
     * @param result 0:成功，其他:失败
     */
    public static void onTaskComplete(String taskId, String desc, int result) {
        try {
            GATATaskDao dao = new GATATaskDao();
            dao.onTaskComplete(GATAAgent.getCurrentContext(), taskId, desc, result == 0 ? GATAConstant.GATAResult.GATA_Succ : GATAConstant.GATAResult.GATA_Fail);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 虚拟币消耗
     *
     * @param reason   消耗原因
     * @param coinType 币种
     * @param lost     消耗数量
     * @param left     剩余虚拟币数量
     */
    public static void lost(String reason, String coinType, long lost, long left) {

        try {
            GATACoinDao dao = new GATACoinDao();
            dao.lost(GATAAgent.getCurrentContext(), reason, coinType, lost, left);
        } catch (Exception e) {
            GATALogger.exception(e);
        }

    }

    /**
     * 虚拟币获得
     *
     * @param reason   获得原因
     * @param coinType 币种
     * @param gain     获得数量
     * @param left     剩余虚拟币数量
     */
    public static void gain(String reason, String coinType, long gain, long left) {
        try {
            GATACoinDao dao = new GATACoinDao();
            dao.gain(GATAAgent.getCurrentContext(), reason, coinType, gain, left);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 购买道具
     *
     * @param itemId
     * @param itemType
     * @param itemCount
     * @param virtualCurrency
     * @param currencyType
     * @param consumePoint
     * @param levelId
     */
    public static void purchaseItem(String itemId, String itemType, int itemCount, int virtualCurrency, String currencyType, String consumePoint, int levelId) {

        try {
            GATAItemDao dao = new GATAItemDao();
            dao.purchase(GATAAgent.getCurrentContext(), itemId, itemType, itemCount, virtualCurrency, currencyType, consumePoint, levelId);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 道具消耗
     *
     * @param itemId
     * @param itemType
     * @param itemCount
     * @param reason
     * @param levelId
     */
    public static void consumeItem(String itemId, String itemType, int itemCount, String reason, int levelId) {

        try {
            GATAItemDao dao = new GATAItemDao();
            dao.consume(GATAAgent.getCurrentContext(), itemId, itemType, itemCount, reason, levelId);
        } catch (Exception e) {
            GATALogger.exception(e);
        }

    }

    /**
     * 道具获得
     *
     * @param itemId
     * @param itemType
     * @param itemCount
     * @param reason
     * @param levelId
     */
    public static void getItem(String itemId, String itemType, int itemCount, String reason, int levelId) {
        try {
            GATAItemDao dao = new GATAItemDao();
            dao.get(GATAAgent.getCurrentContext(), itemId, itemType, itemCount, reason, levelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
