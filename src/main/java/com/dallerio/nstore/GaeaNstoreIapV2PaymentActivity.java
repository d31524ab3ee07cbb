/*
 * Runs one in-app purchase. onCreate shows a loading dialog, reads productId, pay_ext, serverId
 * and pay_amount from the launching intent, and hands them with DalleRio.gaeaPayListener to
 * DalleRioNstoreIapPurchaseV2.nstoreInAppPurchasev3. The purchase screen's result comes back
 * through onActivityResult, which forwards it to the shared
 * DalleRioNstoreIapPurchaseV2.niapHelper. The instance and the dialog sit in static fields, so
 * other classes, such as the replacement-order consume listener, can finish the activity.
 * distroyNiapHelper releases the helper once a purchase is consumed. Back, or a tap on the empty
 * layout, ends the screen.
 */
package com.dallerio.nstore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

public class GaeaNstoreIapV2PaymentActivity extends Activity {

	LinearLayout layout;
	/**
	 * Static, so onDestroy, onActivityResult and any instance dismiss the same dialog; each full
	 * onCreate replaces it.
	 */
	public static  ProgressDialog nstoreIapProgressmSpinner;//弹出的等待小框
	/**
	 * Set at the start of onCreate and cleared at its end, so it only turns away an onCreate that
	 * begins while another is still running; such a call skips all the setup below.
	 */
	static boolean bCreated = false;//设置通知的activity已经创建
	/**
	 * Holds the last instance that got through setup; other classes read it to finish this screen.
	 */
	public static GaeaNstoreIapV2PaymentActivity ctx;//本页的context，可统用
	static String TAG = "GaeaNstoreIapV2PaymentActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DalleRioLogUtil.i(TAG, "GaeaNstoreIapV2PaymentActivity oncreate");
		if(bCreated){
			return;
			
		}
		bCreated = true;
		
		ctx = this;
		
		nstoreIapProgressmSpinner = new ProgressDialog(ctx);
		nstoreIapProgressmSpinner.setMessage("Loading...");
		nstoreIapProgressmSpinner.show();
		
		
		/*隐藏标题栏*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);//设置为垂直方向
		setContentView(layout);
		DalleRioLogUtil.i(TAG,"new出来的透明的activity：" + this);
		
		
		DalleRioLogUtil.i(TAG,"new出来的透明的activity_context：" + ctx);
		
		Intent intent = getIntent();//取得产品ID
		
		String productId = intent.getStringExtra("productId");//productId
		String pay_ext = intent.getStringExtra("pay_ext");//透传参数
		String serverId = intent.getStringExtra("serverId");//serverId
		String pay_amount = intent.getStringExtra("pay_amount");//支付金额
		//直接调用支付接口
		DalleRioNstoreIapPurchaseV2.nstoreInAppPurchasev3(GaeaNstoreIapV2PaymentActivity.this,productId,pay_ext,serverId,pay_amount,DalleRio.gaeaPayListener);
		//实现窗口点击事件 
		layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//关闭当前activity
				GaeaNstoreIapV2PaymentActivity.this.finish();
			}
	    	
	    });
		
		
		
		bCreated = false;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, and held-key repeats go to super. The listener gets
		// code -1 with "onCancel" before the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			DalleRio.gaeaPayListener.onComplete(-1, "onCancel");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	

	@Override
	protected void onDestroy() {
		nstoreIapProgressmSpinner.dismiss();//dismiss掉dialog
		super.onDestroy();
		Log.d(TAG, "called ondestroy");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DalleRioLogUtil.i(TAG, "执行onActivityResult方法");
		try{
			
			 super.onActivityResult(requestCode, resultCode, data);
			// Without a helper there is nothing to route the result to, so the dialog is closed
			// and the static ctx instance is finished, which need not be this one.
			if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
				
				DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.mHelper == null");
				nstoreIapProgressmSpinner.dismiss();//dismiss掉dialog
				ctx.finish();
				return;
			}
	
	        // Pass on the activity result to the helper for handling
	        if (!DalleRioNstoreIapPurchaseV2.niapHelper.handleActivityResult(requestCode, resultCode, data)) {
	            // not handled, so handle it ourselves
	            super.onActivityResult(requestCode, resultCode, data);
	            DalleRioLogUtil.i(TAG, "onActivityResult1");
	        }
	        else {
	            Log.d(TAG, "onActivityResult handled by IABUtil.");
	            DalleRioLogUtil.i(TAG, "onActivityResult2");
	        }
		}catch(Exception e){
			// Any exception from result handling closes this screen when an instance is
			// registered, and is then passed to DalleRioExceptionUtil.
			if(GaeaNstoreIapV2PaymentActivity.ctx != null){
				this.finish();
			}
			DalleRioLogUtil.i(TAG, "onActivityResult3");
			DalleRioExceptionUtil.handle(e);
		}
	}
	
	/**
	 * 释放NIAPHelper
	 */
	public static void distroyNiapHelper(){
		
		// The null check makes repeat calls do nothing. Clearing the field makes
		// gaeaNstoreReplacementOrder create a new helper on its next run.
		if(DalleRioNstoreIapPurchaseV2.niapHelper != null){
			DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.niapHelper != null");
			DalleRioNstoreIapPurchaseV2.niapHelper.terminate();
			DalleRioNstoreIapPurchaseV2.niapHelper = null;
		}
	}
}
