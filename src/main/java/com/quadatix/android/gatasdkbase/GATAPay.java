package com.quadatix.android.gatasdkbase;

import com.quadatix.android.gatasdkbase.dao.GATAVirtualCurrencyDao;
import com.quadatix.android.gatasdkbase.timer.GATAUploader;

/**
 * 应用虚拟货币支付接口
 */
public class GATAPay {

    /**
     * 支付接口
     *
     * @param transactionId  交易单号
     * @param goodsId        商品ID
     * @param currencyAmount 支付金额
     * @param currencyType   币种(RMB、USD等)
     * @param payChannel     支付渠道
     * @param orderStatus    支付结果   0：成功   其他：失败
     */
    public static void onRecharge(String transactionId, String goodsId, String currencyAmount, String currencyType, String payChannel, int orderStatus) {

        try {
            GATAVirtualCurrencyDao dao = new GATAVirtualCurrencyDao();
            dao.onRecharge(GATAAgent.getCurrentContext(), transactionId, goodsId, currencyAmount, currencyType, payChannel, orderStatus == 0 ? GATAConstant.GATAResult.GATA_Succ : GATAConstant.GATAResult.GATA_Fail);
            // 触发上传动作
            GATAUploader.getInstall().uploadImmediately(GATAAgent.getCurrentContext(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
