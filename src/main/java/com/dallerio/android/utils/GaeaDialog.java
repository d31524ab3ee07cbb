/*
 * Shows a two-button confirmation AlertDialog with the given icon, title and message. It reports
 * the user's choice through GaeaConfirmListener: the positive button calls onConfirm and the
 * negative button calls onCancel.
 */
package com.dallerio.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GaeaDialog {

	public static void gaeaConfirm(Context context, int icon, String title,
			String content, final String confirmBtnTex, String cancelBtnTex,
			final GaeaConfirmListener gaeaConfirmListener) {
		AlertDialog.Builder confirm = new AlertDialog.Builder(context);
		confirm.setTitle(title);
		confirm.setIcon(icon);
		confirm.setMessage(content);
		confirm.setPositiveButton(confirmBtnTex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				gaeaConfirmListener.onConfirm();
			}
		});
		confirm.setNegativeButton(cancelBtnTex, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				gaeaConfirmListener.onCancel();
			}
		});
		// The dialog keeps the builder's default of being cancelable, so dismissing it with back
		// or an outside touch calls neither listener method.
		confirm.create().show();
	}

	public interface GaeaConfirmListener
	{
		void onConfirm();
		
		void onCancel();
	}

}
