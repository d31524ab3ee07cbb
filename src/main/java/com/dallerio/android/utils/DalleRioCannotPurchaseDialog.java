/*
 * Shows one reusable, cancelable dialog whose layout, button background and Japanese-locale texts
 * are all looked up by resource name at runtime. showAgreementDialog stores the context, rebuilds
 * the dialog content through initGaeaLoginCenter, wires the OK button through setListener, shows
 * the dialog and then sizes its window from the display. All state lives in static fields, so each
 * call replaces the views used by the previous call.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class DalleRioCannotPurchaseDialog {
	/**
	 * Created on the first call and reused afterwards, so it keeps the theme and context of that
	 * first call even when later calls pass another context.
	 */
	public static Dialog cannotPurchaseAgeDialog;
	private static TextView tv_cannotpurchase_title;
	private static TextView tv_cannotpurchase_specification;
	private static Button btn_cannotpurchase_ok;
	private static final String TAG = "DalleRioCannotPurchaseDialog";

	private static Context context;
	private static void initGaeaLoginCenter(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (cannotPurchaseAgeDialog == null) {
			// getIdentifier returns 0 when no such style exists, and the dialog then falls back to
			// the default dialog theme.
			int themeId = context.getResources().getIdentifier("Translucent_NoTitle", "style",context.getPackageName());
			cannotPurchaseAgeDialog = new Dialog(context, themeId);
		}
		cannotPurchaseAgeDialog.setCancelable(true);
		// Setting the content view on every call replaces the old views, so every field below must
		// be looked up again each time.
		cannotPurchaseAgeDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,
				"com_dallerio_cannotpurchase_dialog"));
		btn_cannotpurchase_ok = (Button) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"btn_cannotpurchase_ok"));
		btn_cannotpurchase_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
		btn_cannotpurchase_ok.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_btn_cannotpurchase_ok")));
		
		tv_cannotpurchase_title = (TextView) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
				"tv_cannotpurchase_title"));
		tv_cannotpurchase_title.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_tv_cannotpurchase_title")));
		tv_cannotpurchase_specification = (TextView) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
				"tv_cannotpurchase_specification"));
		// Lets a long specification text scroll inside its own TextView.
		tv_cannotpurchase_specification.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_cannotpurchase_specification.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_tv_cannotpurchase_specification")));
	}
	public static void showAgreementDialog(Context context,OnClickListener listener) {
		DalleRioCannotPurchaseDialog.context = context;
		
		initGaeaLoginCenter(context);
		// Must run after initGaeaLoginCenter, because that method assigns the button this wires
		// up.
		setListener();

		cannotPurchaseAgeDialog.show();

		// The context must be an Activity, otherwise this cast throws ClassCastException.
		WindowManager manager = ((Activity) context).getWindowManager();
		Display disp = manager.getDefaultDisplay();
		int width = disp.getWidth();
		int height = disp.getHeight();

		Window dialogWindow = cannotPurchaseAgeDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.CENTER);
		// The margins are in pixels: on a 1080 by 1920 display the dialog becomes 1000 by 1820.
		p.width = width - 80;
		p.height = height - 100;
		dialogWindow.setAttributes(p);
		
	
	}
	
	private static void setListener() {
		btn_cannotpurchase_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cannotPurchaseAgeDialog.dismiss();
			}
		});
		
	}
}
