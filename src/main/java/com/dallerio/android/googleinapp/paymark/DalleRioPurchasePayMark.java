/*
 * Reports a purchase's progress to the pay-mark endpoint as an asynchronous POST. The report
 * combines login and channel values from `DalleRio` with the product, price, server and order
 * details of one payment and a status label. The reply is parsed as JSON, and its `code` is logged
 * as success (0) or failure, without reaching the caller.
 */
package com.dallerio.android.googleinapp.paymark;

import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.model.GaeaPayInfo;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class DalleRioPurchasePayMark
{
	/**
	 * Status labels the caller passes as `payStatus`. Each one is sent verbatim as the `payStatus`
	 * parameter.
	 */
	public static String START = "START"; 
	public static String PAYMENT_CANNCEL= "PAYMENT_CANCEL" ;
	public static String  GET_ORDERID= "GET_ORDERID" ;
	public static String SUCCESS = "SUCCESS" ;
	public static String STORE_SUCCESS = "STORE_SUCCESS" ;
	public static String STORE_ERROR = "STORE_ERROR" ;
	public static String CHECK_ORDER_FAILED = "CHECK_ORDER_FAILED" ;
	public static String NET_WORK_ERROR = "NET_WORK_ERROR" ;
	public static String GOOGLE_BEFORE_CONSUMEASYNC = "GOOGLE_BEFORE_CONSUMEASYNC" ;
	public static String GOOGLE_AFTER_CONSUMEASYNC = "GOOGLE_AFTER_CONSUMEASYNC" ;
	public static String FAILED = "FAILED" ;
	
	
	private static String TAG = DalleRioPurchasePayMark.class.getSimpleName();

	/**
	 * `dallerioPurchaseInfo` must be non-null, because its getters are read before any `try`.
	 * `orderId` and `payStatus` are passed through unchanged.
	 */
	public static void dallerioPurchasePayMark(GaeaPayInfo dallerioPurchaseInfo, String orderId, String payStatus) {

		Log.d(TAG, "DalleRioPurchasePayMark begin.");
		
		Bundle params = new Bundle();
		params.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		params.putString("product_id", DalleRio.GAME_ID);


		params.putString("union_id", DalleRio.UNION_ID);
		params.putString("child_union_id", DalleRio.UNION_SUB_ID);
		params.putString("game_code", DalleRio.GAMECODE);
		params.putString("v", "Android5.2.8");
		params.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);

		params.putString("pay_ext", dallerioPurchaseInfo.getPay_ext());
		params.putString("cid", dallerioPurchaseInfo.getCid());
		params.putString("pay_amount", dallerioPurchaseInfo.getProductPrice());
		params.putString("server_id", dallerioPurchaseInfo.getServerId());
		params.putString("item", dallerioPurchaseInfo.getProductCode());
		params.putString("package_name", dallerioPurchaseInfo.getPackagename());
		params.putString("orderId",orderId);
		params.putString("payStatus", payStatus);
		
		Log.i(TAG, "uid:" + DalleRio.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + DalleRio.GAME_ID);
		Log.i(TAG, "union_id:" + DalleRio.UNION_ID);
		Log.i(TAG, "child_union_id:" + DalleRio.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + DalleRio.GAMECODE);
		Log.i(TAG, "sdk:Android5.2.8");
		Log.i(TAG, "sign:" + (DalleRio.LOGIN_AUTH_TOKEN == null ? "null" : "***"));

		// This `try` covers only exceptions thrown while starting the request. Network failures
		// arrive later through the listener, which just prints their stack traces.
		try {
			DalleRio.asyncRequest(DalleRio.PAY_MARK, params, "POST", new DalleRio.IRequestListener() {
				@Override
				public void onMalformedURLException(MalformedURLException ex) {
					ex.printStackTrace();
				}

				@Override
				public void onIOException(IOException ex) {
					ex.printStackTrace();
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					ex.printStackTrace();
				}

				@Override
				public void onComplete(String msg) {
					Log.d(TAG, "PayMark   msg ==========================>>" + msg);
					try {
						// The reply must be JSON with `code` and `message` fields. A missing field
						// or a reply that is not JSON throws, and the error goes to
						// `DalleRioExceptionUtil`.
						JSONObject json_obj = new JSONObject(msg);
						String code_str = json_obj.getString("code");
						String msg_json = json_obj.getString("message");
						Log.d(TAG, "code:" + code_str);
						Log.d(TAG, "msg:" + msg_json);
						// `code` is parsed as an integer. For example, `"0"` logs success and
						// `"1001"` logs failure. A non-numeric code throws
						// `NumberFormatException`, which the `catch` below handles.
						int code = Integer.parseInt(code_str);
						if (code == 0) {
							Log.d(TAG, "DalleRioPurchasePayMark successful.");
						} else {
							Log.d(TAG, "DalleRioPurchasePayMark fail.");
						}
					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}

			});
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}

	}
}
