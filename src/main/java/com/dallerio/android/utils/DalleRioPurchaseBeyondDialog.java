/*
 * Shows a single modal notice that a purchase is beyond its limit, built from layout, id, drawable
 * and string resources that are looked up by name through DalleRioRhelperUtil. The dialog, its
 * views and the caller's context are kept in static fields, so each call reuses the same Dialog
 * and rebinds its content. showAgreementDialog runs the steps in order: build the content, attach
 * the dismiss handler, show, then resize the window.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dallerio.android.DalleRio;

public class DalleRioPurchaseBeyondDialog {
	
	private static final String TAG = "DalleRioPurchaseBeyondDialog";
	
	private static Button btn_purchasebeyond_ok;

	private static TextView tv_purchasebeyond_notice;
	
	private static Context context;
	public static Dialog purchaseBeyondDialog;
	public static DalleRio.IGaeaAgeGroupCheckListener iGaeaAgeGroupCheckListener;
	/**
	 * Reset to 1 each time the dialog is built.
	 */
	public static int ageGroup = 1;

	private static void initGaeaLoginCenter(Context context) {
		ageGroup = 1;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The Dialog is created only once, with the theme named "Translucent_NoTitle", so later
		// calls keep the theme and the context from the first call.
		if (purchaseBeyondDialog == null) {
			// 加载dialog
			purchaseBeyondDialog = new Dialog(context,context.getResources().getIdentifier("Translucent_NoTitle", "style",context.getPackageName()));
		}
		purchaseBeyondDialog.setCancelable(true);
		// setContentView runs on every call, so the findViewById lookups below return the views
		// from this call's fresh layout.
		purchaseBeyondDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_purchasebeyondlimits_dialog"));

		btn_purchasebeyond_ok = (Button)purchaseBeyondDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_purchasebeyond_ok"));
		btn_purchasebeyond_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
		btn_purchasebeyond_ok.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_btn_cannotpurchase_ok")));

		tv_purchasebeyond_notice = (TextView)purchaseBeyondDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_purchasebeyond_notice"));
		tv_purchasebeyond_notice.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_purchasebeyond_notice.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_tv_purchase_beyond_limits_notice")));

	}

	/**
	 * The context must be an Activity, because it is cast to Activity to get the WindowManager.
	 * The clickListener argument is never attached; the button only dismisses the dialog.
	 */
	public static void showAgreementDialog(final Context context, OnClickListener clickListener) {

		DalleRioPurchaseBeyondDialog.context = context;
		// 初始化对话框界面
		initGaeaLoginCenter(context);
		// 设置Listener
		setListener();
		purchaseBeyondDialog.show();

		// The window size is changed after show(). For example, a display 1080 px wide gives a
		// dialog 1000 px wide, centered.
		WindowManager wm = ((Activity)context).getWindowManager();
		int width =  wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		Window dialogWindow = purchaseBeyondDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width - 80;
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * Must run after initGaeaLoginCenter, because it uses the button reference that method stores.
	 */
	private static void setListener(){
		btn_purchasebeyond_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseBeyondDialog.dismiss();
			}
		});
	}

}
