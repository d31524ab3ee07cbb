/*
 * Start-up activity that records itself in a static field, launches AppActivity, and clears its
 * own window background 18 seconds later.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

@SuppressLint("NewApi")
public class NewAppActivity extends Activity {
	private static final String TAG = "NewAppActivity";
	public static Activity mNewAppActivity = null;
	// 延时消息到达后清除窗口背景
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// 0x00 has zero alpha, so the decor view becomes fully transparent.
        	if (msg.what == 1) {
        		Window window = getWindow();
                window.getDecorView().setBackgroundColor(0x00);
        	}
        }
    };
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNewAppActivity = this;
		Intent intent = new Intent (this,AppActivity.class);
		startActivity(intent);
		// The handler belongs to the thread that built the activity, so the delayed message is
		// handled there even though this thread only queues it; 18000 ms is 18 seconds.
		new Thread() {    
            @Override    
            public void run() {    
                handler.sendEmptyMessageDelayed(1, 18000);
            }    
        }.start(); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
