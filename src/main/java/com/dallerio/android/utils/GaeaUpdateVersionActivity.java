/*
 * Hosts an empty, title-less vertical layout for a version check. On creation it stores itself in
 * the static ctx and passes that context and DalleRioAdstrack.latest_version to
 * DalleRioGaeaVersionManage.dalleRioVersionManage. It closes on a tap anywhere in the layout or on
 * a first Back press.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.weldeza.util.DalleRioGaeaVersionManage;

public class GaeaUpdateVersionActivity extends Activity {


		/**
		 * Guard around the setup block in onCreate: it is set on entry and cleared at the end of
		 * the block, so it is true only while that block runs.
		 */
		static boolean bCreated =false;
	 	public static GaeaUpdateVersionActivity ctx;
	    LinearLayout layout;
	    static String TAG = GaeaUpdateVersionActivity.class.getSimpleName();
	    public static ProgressDialog nstoreIapProgressmSpinner;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        /////// Gaea日志
			DalleRioLogUtil.i(TAG, "GaeaUpdateVersionActivity oncreate");
			
	        if (!bCreated){
	        	bCreated = true;
	        // Set before the version check so that call receives this instance. Being static, ctx
	        // keeps pointing at the latest created instance.
	        ctx = this;

	        // requestWindowFeature has to come before setContentView; requesting a window feature
	        // after content is set throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        layout = new LinearLayout(this);
	        layout.setOrientation(LinearLayout.VERTICAL);
	        setContentView(layout);

	        /////// Gaea日志
			DalleRioLogUtil.i(TAG, "new出来的透明的activity：" + this);
			DalleRioLogUtil.i(TAG, "new出来的透明的activity_context：" + ctx);
			
			DalleRioGaeaVersionManage.dalleRioVersionManage(ctx, DalleRioAdstrack.latest_version);
			
	        layout.setOnClickListener(
	                new View.OnClickListener() {

	                    @Override
	                    public void onClick(View v) {
	                        finish();	                       
	                    }
	                });
	        bCreated = false;
	        }
			
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first key-down of a Back press finishes. Auto-repeat events, with a repeat
	        // count above zero, fall through to the default handling.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
	                event.getRepeatCount() == 0) {
	            finish();
	            return true;
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	    }

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();	
	        Log.d(TAG, "called ondestroy");

	        

	    }

	   
}
