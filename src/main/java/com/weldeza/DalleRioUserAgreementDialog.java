/*
 * Shows a non-cancelable agreement dialog in which the user must tick two checkboxes before the
 * agree button becomes enabled, and the caller supplies what that button does. showAgreementDialog
 * builds or reuses one static Dialog through initGaeaLoginCenter, wires the checkboxes with
 * setListener, shows it, then sizes its window from the display. Two web views display agreement
 * pages bundled in the app's assets. The view fields are static and refetched on each show, so
 * setListener must run only after initGaeaLoginCenter.
 */
package com.weldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioRhelperUtil;

public class DalleRioUserAgreementDialog {
	public static Dialog userAgreementDialog;
	private static final String TAG = "DalleRioUserAgreementDialog";

	private static CheckBox userRegAgreementBox ,userInfoAgreementBox;
	private static Button agreeBtn;
	private static TextView tv_detail_useragreement, tv_detail_userinfoagreement;
	
	private static void initGaeaLoginCenter(final Context context) {

		
		// The dialog is reused only while its owner activity is this same context; any other
		// activity gets a fresh Dialog. The context must be an Activity, or the cast below fails.
		if (null == userAgreementDialog || userAgreementDialog.getOwnerActivity() != context) {
			int style = context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName());
			userAgreementDialog = new Dialog(context,style);
			userAgreementDialog.setOwnerActivity((Activity) context);
		}
		
		// With cancelable false the back key does not cancel the dialog, so the cancel listener
		// set below runs only when cancel() is called directly.
		userAgreementDialog.setCancelable(false);
		// setContentView replaces the whole view tree on every call, which is why each view lookup
		// below runs again rather than reusing the old static references.
		userAgreementDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_registagreement_dialog"));
		userRegAgreementBox = (CheckBox) userAgreementDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "cbx_registagreement"));
		userInfoAgreementBox = (CheckBox) userAgreementDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "cbx_userinfoagreement"));
        agreeBtn = (Button) userAgreementDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_agree"));
        tv_detail_useragreement = (TextView) userAgreementDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_detail_useragreement"));
        tv_detail_userinfoagreement = (TextView) userAgreementDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_detail_userinfoagreement"));
        
        WebView wv_registagreement = (WebView) userAgreementDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "wv_registagreement"));
        wv_registagreement.getSettings().setJavaScriptEnabled(true);
        wv_registagreement.loadUrl("file:///android_asset/userAgree.html");
        // The client keeps link navigation inside this web view and stops any page whose
        // certificate check fails.
        wv_registagreement.setWebViewClient(new TYWebViewClient());
        
        WebView wv_userinfoagreement = (WebView) userAgreementDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "wv_userinfoagreement"));
        wv_userinfoagreement.getSettings().setJavaScriptEnabled(true);
        wv_userinfoagreement.loadUrl("file:///android_asset/personalInfor.html");
        wv_userinfoagreement.setWebViewClient(new TYWebViewClient());
        
        userAgreementDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the agreement reopens the login center with the listener held by
				// DalleRio.
				DalleRio.gaeaLoginCenter(context, DalleRio.iGaeaLoginCenterListener);
			}
		});
	}
	
	/**
	 * Returning false lets the WebView load a clicked link itself instead of handing it to another
	 * app.
	 */
	private static class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// cancel() abandons the load on any SSL error, so such a page never displays.
			handler.cancel();
		}

	}
	
	/**
	 * The context must be an Activity, since both the owner setup and the window manager lookup
	 * cast it.
	 */
	public static void showAgreementDialog(Context context, OnClickListener clickListener) {
		initGaeaLoginCenter(context);
		setListener(context, clickListener);
		userAgreementDialog.show();
		
		WindowManager wm = ((Activity) context).getWindowManager(); 
		int width = wm.getDefaultDisplay().getWidth(); 
		int height = wm.getDefaultDisplay().getHeight(); 
		Window dialogWindow = userAgreementDialog.getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		dialogWindow.setGravity(Gravity.CENTER); 
		// The dialog leaves a fixed pixel margin: on a 1080x1920 display it becomes 1000x1820,
		// which is 40 pixels per side horizontally and 50 vertically when centered.
		lp.width = width-80; 
		lp.height = height-100; 
		dialogWindow.setAttributes(lp);
	}

	private static void setListener(final Context context,  OnClickListener clickListener) {
		
		// This listener and the next mirror each other: the button is enabled only when the newly
		// checked box finds the other already checked, and is disabled as soon as either box is
		// unchecked. Until a box changes, the button keeps whatever state the layout gives it.
		userRegAgreementBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (userInfoAgreementBox.isChecked()) {
						agreeBtn.setEnabled(true);
					}
				}else {
					agreeBtn.setEnabled(false);
				}
			}
		});
	
		userInfoAgreementBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (userRegAgreementBox.isChecked()) {
						agreeBtn.setEnabled(true);
					}
				}else {
					agreeBtn.setEnabled(false);
				}
			}
		});
		
		// The caller's listener alone handles the agree action; nothing here dismisses the dialog.
		agreeBtn.setOnClickListener(clickListener);
		
		
		tv_detail_useragreement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		tv_detail_userinfoagreement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	}
	
	
	
	
}
