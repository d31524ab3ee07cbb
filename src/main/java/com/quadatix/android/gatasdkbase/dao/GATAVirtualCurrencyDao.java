/*
 * Records a recharge as a data type 3 event carrying the transaction id, goods id, amount,
 * currency type, pay channel and result, then stores it with saveEvent without an upload call
 * here.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

public class GATAVirtualCurrencyDao extends GATABaseDao{
    public void onRecharge(Context context, String transactionId, String goodsId, String currencyAmount, String currencyType, String payChannel, GATAConstant.GATAResult status) {
        int dataType = 3;
        GATAEventBean eventBean = createBaseEvent(context, dataType);
        eventBean.setCurrencyAmount(currencyAmount);
        eventBean.setCurrencyType(currencyType);
        eventBean.setGoodsId(goodsId);
        // Status is stored as the ordinal of GATAResult in string form, so reordering that enum's
        // constants would change the recorded values.
        eventBean.setStatus(String.valueOf(status.ordinal()));
        eventBean.setTransactionId(transactionId);
        eventBean.setPayChannel(payChannel);
        eventBean.setStatus(String.valueOf(status.ordinal()));
        saveEvent(context, eventBean);
    }

}
