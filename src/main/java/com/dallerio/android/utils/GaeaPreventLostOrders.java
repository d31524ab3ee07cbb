/*
 * Guards against lost purchases by saving each order's parameters to a local database and later
 * replaying an order by its payload. insertOrder combines the session values held in DalleRio's
 * static fields with the order arguments into a Bundle and stores it through DalleRioDBHelper.
 * replacementOrder reads back the first row that matches a payload, rebuilds a GaeaOrderInfo from
 * its columns and hands it to DalleRio.gaeaReplacementOrder. The table-existence checks in both
 * methods are only logged and do not change the flow.
 */
package com.dallerio.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.model.GaeaOrderInfo;
import com.galdeno.DalleRioDBHelper;

/**
 * 防漏单
 */
public class GaeaPreventLostOrders {
	private static final String TAG = "GaeaPreventLostOrders";

	/**
	 * 把订单参数放入本地数据库中
	 */
	public static void insertOrder(Context context, String orderId, String productId, String pay_ext, String pay_load, String serverId, int CHANNEL_ID) {
		// The Bundle keys become the stored column names. replacementOrder reads "server_id",
		// "pay_ext", "orderId" and "item" back by these same names, so renaming a key breaks the
		// replay.
		Bundle mSerfMap = new Bundle();
		mSerfMap.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		mSerfMap.putString("product_id", DalleRio.GAME_ID);

		mSerfMap.putString("union_id", DalleRio.UNION_ID);
		mSerfMap.putString("child_union_id", DalleRio.UNION_SUB_ID);

		mSerfMap.putString("game_code", DalleRio.GAMECODE);
		mSerfMap.putString("v", "Android5.2.8");
		// The login token is stored under the key "sign".
		mSerfMap.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);

		mSerfMap.putString("pay_ext", pay_ext);
		mSerfMap.putString("cid", String.valueOf(CHANNEL_ID));
		mSerfMap.putString("server_id", serverId);
		mSerfMap.putString("orderId", orderId);
		mSerfMap.putString("item", productId);// 商品 ID
		mSerfMap.putString("package_name", context.getPackageName());// 获取到当前应用包名
		mSerfMap.putString("pay_load", pay_load);

		// 把订单数据通过 Bundle 的方式存放到本地数据库中
		DalleRioLogUtil.i(TAG,"把订单插入数据库");
		boolean TABLE_NAME_LOSTORDERS = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_LOSTORDERS");
		DalleRioLogUtil.i(TAG,"TABLE_NAME_LOSTORDERS == "+TABLE_NAME_LOSTORDERS);
		DalleRioDBHelper.getInsatnce(context).insert_lostOrder_data(mSerfMap);
	}

	/**
	 * Only the first row that matches the payload is used. If no row matches, nothing is replayed.
	 */
	public static void replacementOrder(Context context, String payld) {
		boolean TABLE_NAME_LOSTORDERS = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_LOSTORDERS");
		DalleRioLogUtil.i(TAG,"TABLE_NAME_LOSTORDERS == "+TABLE_NAME_LOSTORDERS);
		Cursor cursor = DalleRioDBHelper.getInsatnce(context).select_lostOrdersbyPayload_data(payld);
		DalleRioLogUtil.i("cursor",cursor.toString());
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			int server_idnum = cursor.getColumnIndex("server_id");
			int pay_extnum = cursor.getColumnIndex("pay_ext");
			// Moves the cursor back to the first row, where it already is, so the values are read
			// from that row.
			cursor.moveToFirst();
			String serverId = cursor.getString(server_idnum);
			String pay_ext = cursor.getString(pay_extnum);

			GaeaOrderInfo gaeaOrderInfo = new GaeaOrderInfo();
			gaeaOrderInfo.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
			gaeaOrderInfo.setServerId(serverId);
			gaeaOrderInfo.setProductCode(cursor.getString(cursor.getColumnIndex("item")));
			gaeaOrderInfo.setPay_currency(cursor.getString(cursor.getColumnIndex("pay_currency")));
			gaeaOrderInfo.setPay_ext(pay_ext);
			gaeaOrderInfo.setNstore_payload(payld);

			gaeaOrderInfo.setSignature(cursor.getString(cursor.getColumnIndex("signdata")));
			gaeaOrderInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
			gaeaOrderInfo.setNonce(cursor.getString(cursor.getColumnIndex("nonce")));
			// The channel comes from the current DalleRio.PAY_CHANNEL and not from the "cid" value
			// saved with the order.
			gaeaOrderInfo.setCid(DalleRio.PAY_CHANNEL + "");
			// The cursor is closed before the replay call and again in the else branch, so it is
			// released on both paths.
			cursor.close();

			DalleRioLogUtil.i(TAG,"补单开始...");
			DalleRioLogUtil.i("server_id", serverId);
			DalleRioLogUtil.i("pay_ext", pay_ext);
			DalleRio.gaeaReplacementOrder(context, gaeaOrderInfo);
		} else {
			DalleRioLogUtil.i(TAG,"本地没有存档掉单信息");
			cursor.close();
		}
	}
}
