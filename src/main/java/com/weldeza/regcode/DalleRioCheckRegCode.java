/*
 * Shows a popup that asks for an activation code and posts the entered code to the server. It
 * reports the outcome as Messages to DalleRio.DalleRioHandler and builds the two alert dialogs
 * used around that check. dalleRioCheckRegCode fills static fields with the popup and its views.
 * The response listener stores the server's code in a static field, and showAlert's OK button
 * later reads that field to decide whether to close the popup.
 */
package com.weldeza.regcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * ClassName: DalleRioCheckRegCode
 * 类的描述：检查注册码
 */
public class DalleRioCheckRegCode {

	/**
	 * These fields are shared across calls: each call to dalleRioCheckRegCode replaces ctx, the
	 * views and the popup. code keeps the last server result until the next response arrives.
	 */
	public static Context ctx;
	static String TAG = "DalleRioCheckRegCode";
	static String code;
	
	static PopupWindow popup;
	static EditText editText;
	static TextView tv;
	static Button cancel;
	static Button sure;
	static String regCode;
	static View rootView;
	/**
	 * The context must be an Activity, because the popup is shown centred on its window's decor
	 * view. The popup is focusable and resizes for the soft keyboard so the code field stays
	 * usable.
	 */
	public static void dalleRioCheckRegCode(final Context context){
		
		ctx=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//布局文件
		rootView = inflater.inflate(DalleRioRhelperUtil.getLayoutResIDByName(context,"com_dallerio_checkregcode_layout"),null);
		cancel=(Button) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaearegcodebtncancel"));
		sure=(Button) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegcodebtnsure"));
		tv=(TextView) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegcodetv"));
		editText=(EditText) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegcodeEdit"));
		tv.setTextColor(Color.WHITE);
		editText.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckInput(context));
		// The layout's default text is replaced only when a non-empty limited_reg_disc description
		// is available.
		if(DalleRioAdstrack.limited_reg_disc !=null && !DalleRioAdstrack.limited_reg_disc.equals("")){
			tv.setText(DalleRioAdstrack.limited_reg_disc);
		}
		popup = new PopupWindow(rootView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setFocusable(true);  
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		
		//检验注册码
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The spinner lives on DalleRio and is created once, then reused by later clicks.
				// It is shown before the input is checked and dismissed on empty input, on an
				// IOException or when a response completes.
				if (DalleRio.mSpinner == null) {
					DalleRio.mSpinner = new ProgressDialog(context);
					DalleRio.mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					DalleRio.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
					DalleRio.mSpinner.setMessage("Loading...");
				}
				DalleRio.mSpinner.show();
							
				// Empty input sends no request and posts message 17 instead. Otherwise the code is
				// sent as card_type 1000 together with the user id, game id, device id and MAC
				// address.
				if(!editText.getText().toString().equals("") && editText.getText().toString() !=null){
					regCode=editText.getText().toString();
					
					Bundle parameters=new Bundle();
					parameters.putString("user_id", DalleRio.LOGIN_AUTH_USERID);
					parameters.putString("card_no", regCode);
					parameters.putString("card_type", "1000");
					parameters.putString("product_id", DalleRio.GAME_ID);
					parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
					parameters.putString("mac", DalleRioUtil.getLocalMacAddress(context));
					
					DalleRio.asyncRequest(DalleRio.REG_Code, parameters, "POST", new DalleRio.IRequestListener() {
						@Override
						public void onMalformedURLException(MalformedURLException ex) {
							
						}
						
						@Override
						public void onIOException(IOException ex) {
							DalleRio.mSpinner.dismiss();
							DalleRioExceptionUtil.handle(ex);
						}
						
						@Override
						public void onFileNotFoundException(FileNotFoundException ex) {
							
						}
						
						@Override
						public void onComplete(String response) {
							DalleRio.mSpinner.dismiss();
							try {
								JSONObject json=new JSONObject(response);
								// The server code is stored in the static field so that
								// showAlert's OK button can read it later. The server message is
								// forwarded as message 14. A missing key throws before message 14
								// is sent, and the exception is passed to
								// DalleRioExceptionUtil.handle.
								code=json.getString("code");
								String message=json.getString("message");
								DalleRioLogUtil.i(TAG,"DalleRioCheckRegCode:"+regCode);
								DalleRioLogUtil.i(TAG,"DalleRioCheckRegCode:"+message);
								
								Message msg=new Message();
								msg.what=14;
								msg.obj=message;
								DalleRio.DalleRioHandler.sendMessage(msg);
								
								} catch (Exception e) {
								DalleRioExceptionUtil.handle(e);
							}
						}
					});
					
					
				}else{
					DalleRioLogUtil.i(TAG,"此时激活码输入内容为空");
					DalleRio.mSpinner.dismiss();
					Message msg=new Message();
					msg.what=17;
					DalleRio.DalleRioHandler.sendMessage(msg);
				}
				
			}
		});
	}
	
	/**
	 * showAlertHaveNoRegCode：没有验证过激活码，显示提示框
	 * @param context
	 * @return
	 *
	 */
	public static AlertDialog showAlertHaveNoRegCode(final Context context) {     
		// Returns null without building anything when the Activity is finishing, so callers must
		// check for null. Otherwise the dialog is returned without being shown.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		} else {
			// The theme is looked up at runtime by the name Translucent_NoTitle in the app's own
			// package. Because the dialog is not cancelable, the back key does not close it, and
			// OK hands it to DalleRioHandler as message 2.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, context.getResources().getIdentifier("Translucent_NoTitle", "style",context.getPackageName())));
			builder.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context));
			builder.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertText(context));
			builder.setCancelable(false);
			builder.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					Message msg=new Message();
					msg.what=2;
					msg.obj=dialog;
					DalleRio.DalleRioHandler.sendMessage(msg);	
				}
			});
		AlertDialog dialog1=builder.create();
			return dialog1;
		
		}
	}
	
	
	/**
	 * showAlert：显示提示框
	 * @param context
	 * @param msg（提示信息）
	 * @return
	 *
	 */
	public static AlertDialog showAlert(final Context context, String msg) {     
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, context.getResources().getIdentifier("Translucent_NoTitle", "style",context.getPackageName())));
			builder.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context));
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// OK first posts the dialog as message 2, then parses code from the last
					// response. A code of "0" also posts the popup as message 1, and any other
					// number posts nothing more. code must already hold a number set by a
					// completed request, since parseInt runs on it directly.
					Message msg=new Message();
					msg.what=2;
					msg.obj=dialog;
					DalleRio.DalleRioHandler.sendMessage(msg);	
					int co = Integer.parseInt(code);
					switch (co) {
					case 0:
						//关闭界面
						Message pop_msg=new Message();
						pop_msg.what=1;
						pop_msg.obj=popup;
						DalleRio.DalleRioHandler.sendMessage(pop_msg);
						break;
					default:
						break;
					}
				}
			});
		AlertDialog dialog1=builder.create();
			return dialog1;
		
		}
	}
}
