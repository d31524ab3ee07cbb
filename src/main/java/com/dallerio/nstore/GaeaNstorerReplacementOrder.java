/*
 * Redelivers store purchases that were paid for but never consumed. gaeaNstoreReplacementOrder
 * saves the context, creates the shared DalleRioNstoreIapPurchaseV2.niapHelper if it is missing,
 * initializes it, and then asks the store for owned purchases through getPurchasesListener. A
 * purchase whose developer payload matches a saved lost-order row becomes a GaeaOrderInfo and goes
 * to DalleRio.gaeaReplacementOrder; a purchase with no row is consumed at once. Consumption can be
 * started there, through consumeLeavePurchase, or by a replacementorderfinished message on
 * nstoreIaphandler. It always ends in LeavePurchaseConsumeListener, which signals DalleRioHandler,
 * closes the payment activity and releases the helper.
 */
package com.dallerio.nstore;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.naver.android.appstore.iap.Purchase;
import com.galdeno.DalleRioDBHelper;

import java.util.List;

/***
 * 该类为原生的补单管理类
 *
 */
public class GaeaNstorerReplacementOrder {
	
	/***
	 * 补单结束的what标识符
	 */
	public static final int replacementorderfinished = 0;
	/**
	 * Set by gaeaNstoreReplacementOrder and used by getPurchasesListener for database lookups and
	 * redelivery, so that method has to run first.
	 */
	static Context context;
	public static String TAG = "GaeaNstorerReplacementOrder";
	/**
	 * Expects what set to replacementorderfinished and the Purchase to consume in obj; other what
	 * values are ignored.
	 */
	public static Handler nstoreIaphandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case replacementorderfinished://补单完成
				DalleRioLogUtil.i(TAG, "replacementorderfinished, consume order start!");
				
				// If the helper was released in the meantime, or obj is missing, the purchase
				// stays unconsumed and nothing else happens.
				if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
					DalleRioLogUtil.i(TAG,"Error, DalleRioNstoreIapPurchaseV2.niapHelper == null !");
					return;
				}
				if (msg.obj == null) {
					DalleRioLogUtil.i(TAG, "Error, msg.obj == null !");
					return;
				}
				Purchase replacement_purchase = (Purchase) msg.obj;
				DalleRioNstoreIapPurchaseV2.niapHelper.consumeAsync(replacement_purchase, LeavePurchaseConsumeListener);
				
				break;
				
			}
			
			
		}
	};
	
	static NIAPHelper.OnInitializeFinishedListener onInitializeFinishedListener = new NIAPHelper.OnInitializeFinishedListener() {
		@Override
		public void onSuccess() {
			DalleRioLogUtil.i(TAG,"onRestart - onInitializeFinishedListener");
			if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
				DalleRioLogUtil.i(TAG,"onRestart - onInitializeFinishedListener DalleRioNstoreIapPurchaseV2.niapHelper == null");
			} else {
				DalleRioLogUtil.i(TAG,"onRestart - onInitializeFinishedListener DalleRioNstoreIapPurchaseV2.niapHelper != null");
				nstoreReplacementOrder();
			}
		}

		// A failed initialize is ignored, so no purchase query runs and the run ends without any
		// callback.
		@Override
		public void onFail(NIAPHelperErrorType errorType) {
		}
	};
	/***
	 * 补单函数
	 */
	private static void nstoreReplacementOrder(){
		// Needs a non-null helper; both callers check for one or create it beforehand.
		DalleRioNstoreIapPurchaseV2.niapHelper.getPurchasesAsync(getPurchasesListener);
	}
	
    /** Verifies the developer payload of a purchase.
     *  目前不做校验，始终返回true。
     * */
    static boolean verifyDeveloperPayload(String userId, Purchase purchase) {
        return true;
    }
	
	/**
	 * Consume leave Purchase.
	 */
	public static void consumeLeavePurchase(Purchase purchase){
		// Same consume path as the replacementorderfinished message, but the purchase is not
		// checked for null.
		DalleRioLogUtil.i(TAG, "replacementorderfinished, consume order start!");
		if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
			DalleRioLogUtil.i(TAG,"Error, DalleRioNstoreIapPurchaseV2.niapHelper == null !");
			return;
		}
		DalleRioNstoreIapPurchaseV2.niapHelper.consumeAsync(purchase, LeavePurchaseConsumeListener);
	}
		/***
		 * getPurchasesListener
		 */
	static NIAPHelper.GetPurchasesListener getPurchasesListener = new NIAPHelper.GetPurchasesListener() {
		
		@Override
		public void onSuccess(List<Purchase> purchases) {
			DalleRioLogUtil.i(TAG, "getPurchasesListener onSuccess");
			// The helper can be released between the query and its reply; the list is dropped in
			// that case.
			if(DalleRioNstoreIapPurchaseV2.niapHelper == null){
				DalleRioLogUtil.i(TAG,"DalleRioNstoreIapPurchaseV2.niapHelper == null");
				return;
			}else{
				
				// An empty list goes straight to the completion log.
				for(Purchase purchase : purchases){
					DalleRioLogUtil.i(TAG, "有未消费的订单");
					
					if(verifyDeveloperPayload(DalleRio.LOGIN_AUTH_USERID, purchase)){
						
						DalleRioLogUtil.i(TAG, "TABLE_NAME_LOSTORDERS == "+DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_LOSTORDERS"));
						
						// The developer payload is the lookup key that ties a store purchase to
						// the server ID and pay_ext saved in the local lost-orders table.
						Cursor cursor = DalleRioDBHelper.getInsatnce(context).select_lostOrdersbyPayload_data(purchase.getDeveloperPayload());
							DalleRioLogUtil.i("cursor", cursor.toString());
							
							// A row means the order can be redelivered with its saved server and
							// pass-through data; the purchase is not consumed here.
							if(cursor != null && cursor.moveToFirst()){//有存档
								// Column indexes are looked up by name, so both columns must be
								// present in the lost-orders result.
								int server_idnum = cursor.getColumnIndex("server_id");//服务器ID所在列
								int pay_extnum = cursor.getColumnIndex("pay_ext");//pay_ext所在列
								//将游标移到第一行
								cursor.moveToFirst();
								//取值
								String server_id = cursor.getString(server_idnum);//服务器ID所在列
								String pay_ext = cursor.getString(pay_extnum);//pay_ext所在列
								//组合成功订单GaeaOrderInfo,准备进行补单操作
								
								GaeaOrderInfo orderinfo = new GaeaOrderInfo();
				                    /***
				                     * orderId - 该值目前用 订单流水号替代
				                     * serverId - 本地存档中的服务器ID
				                     * productCode
				                     * pay_currency - 直接写KRW
				                     * pay_ext - 透传参数
				                     * nstore_payload - 凭证DeveloperPayload
				                     * signature - 签名
				                     * token - Token
				                     * nonce - nonce
				                     * cid = 20
				                     * nstore_purchase 保存为当前的Purchase信息
				                     * */
				                    
				                    orderinfo.setOrderId(purchase.getPaymentSeq());//这里是订单ID
				                    // The order ID is the store's payment sequence number, the
				                    // server ID and pay_ext come from the saved row, and the
				                    // currency is fixed to KRW.
				                    orderinfo.setServerId(server_id);
				                    orderinfo.setProductCode(purchase.getProductCode());//商品ID
				                    orderinfo.setPay_currency("KRW");
				                    orderinfo.setPay_ext(pay_ext);//透传参数
				                    orderinfo.setNstore_payload(purchase.getDeveloperPayload());
				                    orderinfo.setSignature(purchase.getSignature());
				                    orderinfo.setToken(purchase.getPurchaseToken());
				                    // The nonce is turned into text with String.valueOf, and cid
				                    // is the constant "20".
				                    orderinfo.setNonce(String.valueOf(purchase.getNonce()));
				                    orderinfo.setCid("20");
				                    // Keeps the whole Purchase in the order alongside the fields
				                    // taken from it.
				                    orderinfo.setNstore_purchase(purchase);
				                    DalleRioLogUtil.i(TAG, "补单开始...");
				                    DalleRioLogUtil.i("server_id", server_id);
				                    DalleRioLogUtil.i("pay_ext", pay_ext);
				                    // Each matched purchase is handed off here, and the loop moves
				                    // on to the next one.
				                    DalleRio.gaeaReplacementOrder(context, orderinfo);
								
							}else{//没有存档，消耗掉该订单
								DalleRioLogUtil.i(TAG, "本地没有存档掉单信息");
								// A purchase with no saved record cannot be redelivered, so it is
								// consumed.
								DalleRioNstoreIapPurchaseV2.niapHelper.consumeAsync(purchase, LeavePurchaseConsumeListener);
								cursor.close();
								// Returning here stops the loop, so later purchases in the list
								// are not examined in this run and the completion log is skipped.
								return;
							}
					}
					
				}
			}
			DalleRioLogUtil.i(TAG, "relogin 补单流程完成");
		}
		
		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			DalleRioLogUtil.i(TAG, "getPurchases failed! == "+errorType.toString());
		}
	};
	/***
	 * ConsumeListener
	 */
	
		static NIAPHelper.ConsumeListener LeavePurchaseConsumeListener = new NIAPHelper.ConsumeListener() {
			@Override
			public void onFail(NIAPHelperErrorType errorType) {
				if(errorType == NIAPHelperErrorType.PRODUCT_NOT_OWNED){
					
					DalleRioLogUtil.i("You don't have product.", errorType.toString());
				}else{
					DalleRioLogUtil.i("consumeAsync failed", errorType.toString());
				}
				// Failure and success both post what 4 to DalleRioHandler, so the handler gets the
				// same message whatever the outcome.
				Message pd_msg = new Message(); 
           		pd_msg.what = 4; 
           		DalleRio.DalleRioHandler.sendMessage(pd_msg);
           		
           		// The isFinishing check avoids finishing a screen that is already closing.
           		if(GaeaNstoreIapV2PaymentActivity.ctx != null && GaeaNstoreIapV2PaymentActivity.ctx.isFinishing() == false){
        			GaeaNstoreIapV2PaymentActivity.ctx.finish();
        		}
           		
           		
           		// Releases the helper directly; the distroyNiapHelper call after this then finds
           		// null and does nothing.
           		if(DalleRioNstoreIapPurchaseV2.niapHelper != null){
           			DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.niapHelper != null");
    				DalleRioNstoreIapPurchaseV2.niapHelper.terminate();
    				DalleRioNstoreIapPurchaseV2.niapHelper = null;
    			}
           		GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();
    		}

			@Override
			public void onSuccess(Purchase purchase) {
				DalleRioLogUtil.i(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + purchase.getOriginalPurchaseAsJsonText());
				DalleRioLogUtil.i(TAG, "ProductCode:" + purchase.getProductCode());
				DalleRioLogUtil.i(TAG, "token:" + purchase.getPurchaseToken());
				DalleRioLogUtil.i(TAG, "json:" + purchase.getOriginalPurchaseAsJsonText());
				DalleRioLogUtil.i(TAG, "orderid:" + purchase.getPaymentSeq());
				DalleRioLogUtil.i(TAG, "LeavePurchaseConsumeListener success");
				Message pd_msg = new Message(); 
             		pd_msg.what = 4; 
		        DalleRio.DalleRioHandler.sendMessage(pd_msg);
		        
		        if(GaeaNstoreIapV2PaymentActivity.ctx != null  && GaeaNstoreIapV2PaymentActivity.ctx.isFinishing() == false){
		        	GaeaNstoreIapV2PaymentActivity.ctx.finish();
		        }
		        // Every consume ends by releasing the helper, so a later
		        // gaeaNstoreReplacementOrder run builds and initializes a new one.
		        GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();
			}
		};
		
		/***
		 * gaeaNstoreReplacementOrder函数
		 */
		public static void gaeaNstoreReplacementOrder(final Context context){
			DalleRioLogUtil.i(TAG, "gaeaNstoreReplacementOrder start...");
			GaeaNstorerReplacementOrder.context = context;
			// A released helper is rebuilt from BASE64_PUBLIC_KEY; if the key is null or empty,
			// the run stops before anything is queried.
			if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
				DalleRioLogUtil.i(TAG,"DalleRioNstoreIapPurchaseV2.niapHelper = null");
				Log.d(TAG, "onRestart - Recreate helper");
		        if (TextUtils.isEmpty(DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY)) {
		        	DalleRioLogUtil.i(TAG, "NIAPHelper initialize failed. BASE64_PUBLIC_KEY is null !");
		            return;
		        }
		        DalleRioNstoreIapPurchaseV2.niapHelper = new NIAPHelper(context, DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY);
			}
			// Initialization is asynchronous, so the query starts from
			// onInitializeFinishedListener; a helper that is already initialized queries at once.
			if(!DalleRioNstoreIapPurchaseV2.niapHelper.isInitialized()){
				DalleRioLogUtil.i(TAG,"onRestart - Initialize helper");
				Log.d(TAG, "onRestart - Initialize helper");
				DalleRioNstoreIapPurchaseV2.niapHelper.initialize(onInitializeFinishedListener);
			}else{
				DalleRioLogUtil.i(TAG,"onRestart - Initialize is inited");
				nstoreReplacementOrder();
			}
		}
}
