/*
 * Plays a bundled logo video full screen and closes when playback completes or fails. onCreate
 * calls addView first, which picks the vertical or horizontal clip from the current display size
 * and locks the screen orientation from an intent extra. playLogo then reads that choice, builds a
 * raw-resource URI and starts the VideoView. The clip follows the screen's shape at creation time,
 * while the locked orientation follows the caller's extra, so the two can differ.
 */
package com.dallerio.android.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.VideoView;

import com.dallerio.android.utils.DalleRioRhelperUtil;

public class DalleRioVideoViewActivity extends Activity {

	private static final String TAG = "DalleRioVideoView";
	private VideoView mVideoView;
	/**
	 * Boolean intent extra; when it is absent, or the intent is null, the activity locks to
	 * portrait.
	 */
	public static String KEY_SCREEN_ORIENTATION = "key_screen_orientation";
	private Boolean bScreenOrientationVertical = true;
	/**
	 * Written in addView from the display size and read in playLogo, so addView must run before
	 * playLogo.
	 */
	private Boolean bAnimationVertical = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView();
		playLogo();
	}

	// add video view
	private void addView() {
		// Window features must be requested before any content is added; here content is added
		// only by the addContentView call at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// create layout
		LinearLayout mContent = new LinearLayout(this);
		mContent.setBackgroundColor(0xffffffff);
		mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mContent.setGravity(Gravity.CENTER);
		
		// create VideoView
		mVideoView = new VideoView(this);
		mVideoView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mVideoView.setBackgroundColor(0xffffffff);
		// Puts the video's surface above the activity window instead of behind it.
		mVideoView.setZOrderOnTop(true);
		mVideoView.setClickable(false);
		mVideoView.setFocusable(false);
		mContent.addView(mVideoView);
		
		Intent intent = getIntent();
		if (intent != null) {
			bScreenOrientationVertical = intent.getBooleanExtra(
					KEY_SCREEN_ORIENTATION, true);
		}
		
		final Display display = getWindowManager().getDefaultDisplay(); 
		// These report the size in the current rotation, before the orientation request below
		// takes effect; for example, 1920x1080 selects the horizontal clip even when the extra
		// asks for portrait.
		int screenWidth = display.getWidth(); 
		int screenHeigh = display.getHeight(); 
		Log.i(TAG, "screenWidth=" + screenWidth + ",screenHeigh=" + screenHeigh);
		if(screenWidth > screenHeigh){
			//横屏
			bAnimationVertical = false;
		}
		else{
			//竖屏
			bAnimationVertical = true;
		}
		//按参数固定横竖屏
		if(bScreenOrientationVertical){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// addContentView adds the layout to the window alongside any existing content rather than
		// replacing it.
		addContentView(mContent, new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}
	
	private void playLogo() {
		String uriLogo = "";
		String sratch_run = "android.resource://"
				+ getPackageName()
				+ "/"
				+ DalleRioRhelperUtil.getRawResIDByName(this,
						"com_gaea_logo_vertical");
		if(bAnimationVertical){
			uriLogo = "android.resource://"
					+ getPackageName()
					+ "/"
					+ DalleRioRhelperUtil.getRawResIDByName(this,
							"com_gaea_logo_vertical");
		}
		else{
			uriLogo = "android.resource://"
					+ getPackageName()
					+ "/"
					+ DalleRioRhelperUtil.getRawResIDByName(this,
							"com_gaea_logo_horizontal");
		}
		Log.i(TAG, "videoviewLogo uri = " + uriLogo);
		mVideoView.setVideoURI(Uri.parse(uriLogo));

		// When the video file ready for playback.
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
			}
		});

		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.i(TAG, "videoviewLogo finish");
				finish();
			}
		});

		// Finishing here means a failed clip closes the screen just as a completed one does.
		mVideoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.i(TAG, "videoviewLogo finish");
				finish();
				return false;
			}
		});
		// start may be called before the media is prepared; VideoView begins playback once
		// preparation completes.
		mVideoView.start();
	}
}
