/*
 * Shows a login dialog and picks the first-time or returning-user login screen from stored account
 * rows. gaeaLoginCenter builds the dialog through initGaeaLoginCenter, sets button and logo
 * backgrounds by LANG, then reads two cursors. If both are empty it shows the dialog and calls
 * DalleRioGaeaLoginCenterFirst; if the first cursor has rows it calls
 * DalleRioGaeaLoginCenterTwice. Only when the first cursor is empty and the second has rows does
 * it walk those rows: guest rows re-register through an async POST, login or regist rows are
 * copied, and facebook or sina rows get a notice from accountShowAlert. Views, dialog, cursors,
 * handler and listener are static fields shared by every call, and the passed Context must be an
 * Activity because it is cast to one.
 */
package com.weldeza;

import static com.dallerio.android.DalleRio.API_FREGIST_URL;
import static com.dallerio.android.DalleRio.GAMECODE;
import static com.dallerio.android.DalleRio.GAME_ID;
import static com.dallerio.android.DalleRio.KEY;
import static com.dallerio.android.DalleRio.LANG;
import static com.dallerio.android.DalleRio.LOGIN_AUTH_TOKEN;
import static com.dallerio.android.DalleRio.LOGIN_AUTH_USERID;
import static com.dallerio.android.DalleRio.UNION_ID;
import static com.dallerio.android.DalleRio.UNION_SUB_ID;
import static com.dallerio.android.DalleRio.db;
import static com.dallerio.android.DalleRio.mSpinner;
import static com.weldeza.util.DalleRioGaeaLanguageManage.DalleRioLanguageManageFastLogin;
import static com.weldeza.util.DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName;
import static com.weldeza.util.DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd;
import static com.weldeza.util.DalleRioGaeaLanguageManage.DalleRioLanguageManageLogin;
import static com.weldeza.util.DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLoginWay;
import static com.weldeza.util.DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRio.IGaeaLoginCenterListener;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Static-only class; each call to gaeaLoginCenter overwrites the shared fields below, so there is
 * a single login dialog state at any time.
 */
public class DalleRioGaeaLoginCenter {

	/**
	 * Looked up only for the non-Korean layout, so under "ko-kr" it keeps whatever an earlier
	 * lookup stored.
	 */
	static TextView tv_otherloginway;
    /**
     * Buttons are re-bound on each initGaeaLoginCenter run; gaeaLoginCenter sets their backgrounds
     * afterwards, so initialisation has to come first.
     */
    static Button btnUserLogin;
    static Button btnUserRegister;
    static Button btnFastLogin;
    static Button btnsinaweibofacebookLogin;
    static Button btnqqweibogoogleLogin;
    static Button btnTwitterLogin;
    public static View rootView;
    static View btnForgetPwd;
    static EditText userName;
    static EditText userPwd;
    static ImageView image_logo2;
    static String before_type;
    static String before_account;
    static String before_pwd;
    /**
     * Holds the result of db.select_gaeaaccount(); the finally block in gaeaLoginCenter closes it
     * and sets it back to null.
     */
    public static Cursor c = null;
    /**
     * Holds the result of db.select_account_Cursor(); its type, account and pwd columns drive the
     * row loop in gaeaLoginCenter.
     */
    public static Cursor c_before = null;
    private static final String TAG="DalleRioGaeaLoginCenter";
    /**
     * Kept across calls and reused only while its owner Activity is the same object as the context
     * passed in.
     */
    public static Dialog dialogLoginCenter;
    /**
     * Created once, so its messages always run with the context and listener captured on the first
     * call.
     */
    static Handler guest_handler;
    public static IGaeaLoginCenterListener igaeaLoginCenterListener;
    
    	/**
    	 * Builds or reuses the dialog, sets a layout chosen by LANG, binds every view field by
    	 * resource name and applies localized button text and input hints.
    	 */
    	private static void initGaeaLoginCenter(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new dialog is made when none exists or the old one belongs to another Activity;
		// otherwise the old dialog just gets a fresh content view.
		if(dialogLoginCenter==null || dialogLoginCenter.getOwnerActivity() != context){
			dialogLoginCenter=new Dialog(context, context.getResources().getIdentifier(
		            "Translucent_NoTitle", "style", context.getPackageName()));
			dialogLoginCenter.setOwnerActivity((Activity) context);
		}
		// Not cancelable, so the back key cannot dismiss it; it stays up until one of the flows
		// closes it.
		dialogLoginCenter.setCancelable(false);
		// Korean uses the root2 layout, which skips the other-login-way label lookup below.
		if("ko-kr".equals(LANG)){
			dialogLoginCenter.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_root2"));
		}else{
			dialogLoginCenter.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_root"));
			tv_otherloginway = (TextView) dialogLoginCenter
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_loginfirst_otherloginway"));
			tv_otherloginway.setText(DalleRioLanguageManageOtherLoginWay(context));
		}
		//初始化控件
		image_logo2=(ImageView) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));
		btnsinaweibofacebookLogin = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeasinaweibofacebooklogin"));
		btnqqweibogoogleLogin = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaqqweibogooglelogin"));
		btnTwitterLogin = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeatwitterlogin"));
		btnUserLogin = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealogin"));
		btnFastLogin = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeafastlogin"));
		btnUserRegister = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegist"));
		btnForgetPwd=dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaforgetpwd"));
		// The forgot-password view is found but hidden in this screen.
		btnForgetPwd.setVisibility(View.INVISIBLE);
		userName=(EditText) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginaccount"));
		userPwd=(EditText) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginpassword"));
		// Text and hints are applied only after the lookups above, because the helpers write into
		// the bound views.
		DalleRioLanguageManageFastLogin(context, btnFastLogin);
		DalleRioLanguageManageLogin(context, btnUserLogin);
		DalleRioLanguageManageRegist(context, btnUserRegister);
		userName.setHint(DalleRioLanguageManageInputName(context));
		userPwd.setHint(DalleRioLanguageManageInputPwd(context));
	}

	/**
	 * Entry point: sets up the handler, spinner and dialog, then routes by what the two cursors
	 * hold, as traced below.
	 */
	@SuppressLint("HandlerLeak")
	public static void gaeaLoginCenter(final Context context,final IGaeaLoginCenterListener gaealoginCenterListener){
		// The no-argument Handler binds to the calling thread's Looper, so results from the async
		// request below are handled on that thread.
		if(guest_handler==null){
			guest_handler=new Handler(){
		    	public void handleMessage(android.os.Message msg) {
		    		switch (msg.what) {
					// Sent after a guest re-registration stored its account rows: opens the
					// returning-user screen.
					case 1:
						DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context, gaealoginCenterListener);
						break;
					// Sent on every failure of the guest re-registration: falls back to the
					// first-time screen, showing the dialog only if the Activity is not finishing.
					case 2:
						if(context!=null&&!((Activity) context).isFinishing()){
							dialogLoginCenter.show();
						}
						DalleRioGaeaLoginCenterFirst.gaeaLoginCenterFirst(context, gaealoginCenterListener);
						break;
					}
		    	};
		    };
		}
		// Kept so the latest caller's listener is reachable from this static state.
		igaeaLoginCenterListener = gaealoginCenterListener;
		
		// Created once with the first context; accountShowAlert shows it before starting the
		// Facebook login.
		if (mSpinner == null) {
			mSpinner = new ProgressDialog(context);
			mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSpinner.setMessage("Loading...");
		}
		// Must run before the background changes below, since it binds the button and logo fields.
		initGaeaLoginCenter(context);
		if (LANG.equals("zh-cn")) {
			// "zh-cn" uses the sinaweibo and qqweibo selectors on the two social buttons and hides
			// the Twitter button.
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
			btnUserRegister.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_regist_selector_comm"));
			btnFastLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_fastlogin_selector_comm"));
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
		} else if (LANG.equals("zh-tw")) {
			// "zh-tw" hides the Twitter button and uses the facebook and googleplus selectors.
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_login_selector"));
			btnUserRegister.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_register_selector"));
			btnFastLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_fastlogin_or_bind_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_logo"));
		} else if (LANG.equals("ko-kr")) {
			// "ko-kr" keeps all three social buttons visible with their own selectors.
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_login_selector"));
			btnUserRegister.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_regist_selector"));
			btnFastLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_fastlogin_or_bind_selector"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector"));
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_logo"));
		} else if (LANG.equals("ja-jp")) {
			// "ja-jp" uses the "_comm" selector variants for every button.
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
			btnUserRegister.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_regist_selector_comm"));
			btnFastLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_fastlogin_selector_comm"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector_comm"));
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector_comm"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector_comm"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
		} else if (!LANG.equals("zh-cn") && !LANG.equals("zh-tw") && !LANG.equals("ko-kr") && !LANG.equals("ja-jp")) {
			// Any other LANG, for example "en" or "vi", lands here; the condition repeats the
			// earlier checks, so it holds whenever it is reached.
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_southeast_login_selector"));
			btnUserRegister.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_southeast_regist_selector"));
			btnFastLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_southeast_fastlogin_or_bind_selector"));
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector"));
			// For "vi" the logo background is left as the layout defines it.
			if(!LANG.equals("vi")){
				image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_southeast_logo"));
			}
		} 
		// The finally clause closes c on each return below, including the early returns of the
		// routing checks.
		try {
			try {
				//databaseselect 
				c = db.select_gaeaaccount();
				// Both counts are logged before routing.
				c_before=db.select_account_Cursor();
				DalleRioLogUtil.i(TAG, "c.getCount():"+c.getCount());
				DalleRioLogUtil.i(TAG, "c_before.getCount():"+c_before.getCount());
				// Routing: both empty opens the first-time screen; any rows in c open the
				// returning-user screen whatever c_before holds; c empty with c_before non-empty
				// reaches the final else.
				if(c.getCount()==0&&c_before.getCount()==0) {//二次账号数据库无数据 sqllitedatabase为空
					if(context!=null&&!((Activity) context).isFinishing()){
						dialogLoginCenter.show();
					}
					DalleRioGaeaLoginCenterFirst.gaeaLoginCenterFirst(context, gaealoginCenterListener);
					return ;
				}else if((c.getCount()!=0)&&c_before.getCount()==0){
					DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context, gaealoginCenterListener);
					return ;
				}else if((c.getCount()!=0)&&c_before.getCount()!=0){
					DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context, gaealoginCenterListener);
					return ;
				}else{
					// With c empty and c_before non-empty neither return fires, so execution
					// continues into the row loop below.
					if(c_before.getCount()==0){
						return ;
					}else if(c.getCount()!=0){
						return ;
					}
				}
			} catch (Exception e) {
				// A failed query ends the call without showing any screen.
				DalleRioExceptionUtil.handle(e);
				return ;
			}
			try {
				//添加一代账号数据库相关信息 
					for (int i = 0; i <c_before.getCount(); i++) {
						// The while loop advances through every remaining row, so each row is
						// handled once; later passes of the outer for find moveToNext false.
						while ((c_before.moveToNext())) {
							// Column positions are resolved by name for each row.
							int nameColumnIndex_type = c_before.getColumnIndex("type");
							int nameColumnIndex_name = c_before.getColumnIndex("account");
							int nameColumnIndex_pwd = c_before.getColumnIndex("pwd");
							String db_type = c_before.getString(nameColumnIndex_type);
							String db_name = c_before.getString(nameColumnIndex_name);
							String db_pwd = c_before.getString(nameColumnIndex_pwd);
							Log.d(TAG, db_type);
							Log.d(TAG, db_name);
							// Guest rows are registered again by a signed POST to API_FREGIST_URL.
							if (db_type.equals("guest")) {
								Bundle parameters = new Bundle();
								// The device id is preferred and the MAC address is the fallback;
								// the same value goes into mob_id, udid and the signature.
								String mob_id= null;
								if (DalleRioUtil.getLocalDeviceId(context) != null) {
									mob_id = DalleRioUtil
											.getLocalDeviceId(context);
									parameters.putString("mob_id",
											DalleRioUtil.getLocalDeviceId(context));
								} else {
									mob_id = DalleRioUtil
											.getLocalMacAddress(context);
									parameters.putString("mob_id",
											DalleRioUtil.getLocalMacAddress(context));
								}
								parameters.putString("ip",
										DalleRioUtil.getLocalIpAddress(context));
								if (DalleRioUtil.getLocalDeviceId(context) != null) {
									parameters.putString("udid",
											DalleRioUtil.getLocalDeviceId(context));
								} else {
									parameters.putString("udid",
											DalleRioUtil.getLocalMacAddress(context));
								}

								// Product, union, sub-union and game code values come from the
								// shared static settings.
								parameters.putString("product_id", GAME_ID);
								parameters.putString("union_id", UNION_ID);
								parameters.putString("child_union_id", UNION_SUB_ID);
								parameters.putString("game_code", GAMECODE);
								parameters.putString("clientVersion","Android5.2.8");
								// The signature is the md5 of mob_id + GAMECODE + KEY joined in
								// that order, so it must use the same mob_id sent above.
								parameters.putString("sign",DalleRioUtil.md5(mob_id+ GAMECODE+KEY));
								// Each exception callback sends message 2, so any network failure
								// falls back to the first-time screen.
								DalleRio.asyncRequest(API_FREGIST_URL,parameters, "POST",new DalleRio.IRequestListener() {
											@Override
											public void onMalformedURLException(
													MalformedURLException e){
												guest_handler.sendEmptyMessage(2);
											}
											@Override
											public void onIOException(IOException e) {
												guest_handler.sendEmptyMessage(2);
											}
											@Override
											public void onFileNotFoundException(FileNotFoundException e){
												guest_handler.sendEmptyMessage(2);
											}
											@Override
											public void onComplete(String response){
												try {
													// Only code 0 counts as success; any other code
													// sends message 2.
													DalleRioResponse mGaeagamseResponse = new DalleRioResponse(response);
													int mCode = mGaeagamseResponse.getCode();
													String mMessage = mGaeagamseResponse.getMessage();
													String mData = mGaeagamseResponse.getData();
													if (mCode == 0) {
														JSONObject mResult = DalleRioUtil.parseJson(mData);
														String userid = mResult.getString("user_id");
														String token = mResult.getString("sign");
														// The new id and token are stored in the shared
														// static fields before the account rows are written.
														LOGIN_AUTH_USERID = userid;
														LOGIN_AUTH_TOKEN = token;
														// need_bind is parsed as an int; a non-numeric value
														// throws and is caught below, sending message 2.
														String isUpdate = mResult.getString("need_bind");

														// need_bind 0 stores the server's user_name under
														// type "gaea"; any other value stores a locally
														// built guest name under type "guest".
														if(Integer.parseInt(isUpdate) == 0) {
															String user_name = mResult.getString("user_name");
															// Both insert methods get identical arguments, so
															// the two account stores stay in step.
															db.insert_gaeaaccount_pwd("gaea", user_name, "guest", LOGIN_AUTH_TOKEN, userid);
															db.insert_gaeaaccount_pwdTwice("gaea", user_name, "guest", LOGIN_AUTH_TOKEN, userid);
														}else {
															// Prefix depends on LANG: Chinese prefixes for
															// "zh-cn"/"zh-sg" and "zh-tw", otherwise "Guest";
															// for user_id "123" and LANG "en" the name is
															// "Guest123".
															StringBuilder shiwan_name=new StringBuilder();
															if(LANG.equals("zh-cn")||LANG.equals("zh-sg")){
																shiwan_name.append("游客").append(userid);
															}else if(LANG.equals("zh-tw")){
																shiwan_name.append("遊客").append(userid);
															}else {
																shiwan_name.append("Guest").append(userid);
															}
															db.insert_gaeaaccount_pwd("guest", shiwan_name.toString(),"guest", LOGIN_AUTH_TOKEN, userid);
															db.insert_gaeaaccount_pwdTwice("guest", shiwan_name.toString(),"guest", LOGIN_AUTH_TOKEN, userid);
														}
														// Sent only after both inserts succeeded, so the
														// returning-user screen finds the new rows.
														Message msg= new Message();
														msg.what=1;
														guest_handler.sendMessage(msg);
													} else {
														guest_handler.sendEmptyMessage(2);
													}
												} catch (Exception e) {
													DalleRioExceptionUtil.handle(e);
													// JSON, parse or insert errors also fall back to the
													// first-time screen.
													guest_handler.sendEmptyMessage(2);
												}
											}
										});
							} else if (db_type.equals("login")|db_type.equals("regist")) {
								// The name is passed in two positions, db_pwd in the token
								// position and a single space as user id; the returning-user
								// screen opens once per such row.
								db.insert_gaeaaccount_pwd("gaea", db_name, db_name, db_pwd, " ");
								db.insert_gaeaaccount_pwdTwice("gaea", db_name, db_name, db_pwd, " ");
								DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context, gaealoginCenterListener);
							}else if(db_type.equals("facebook")){
								// Facebook and sina rows cannot be migrated directly, so the user
								// gets a notice dialog instead.
								AlertDialog accountDialog=accountShowAlert(context, db_type, gaealoginCenterListener);
								accountDialog.show();
							}else if(db_type.equals("sina")){
								AlertDialog accountDialog=accountShowAlert(context, db_type, gaealoginCenterListener);
								accountDialog.show();
							}
						} // ——while
					}// ——for
			} catch (Exception e) {
			}
		}finally{
			// Only c is closed here.
			if(c!=null){
				c.close();
				c=null;
			}
		}
	}
    /**
     * Builds a notice for a facebook or sina row; returns null when the context is a finishing
     * Activity. OK on a facebook row shows the spinner and starts Facebook login, OK on a sina row
     * only dismisses, and Cancel opens the first-time screen.
     */
    static AlertDialog accountShowAlert(final Context context,final String type,final IGaeaLoginCenterListener gaealoginCenterListener){
    	AlertDialog dialog=null;
		if(context instanceof Activity && ((Activity) context).isFinishing()) {
			return dialog;
		}else{
			// The theme is resolved by style name, the same style the login dialog uses.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
					context.getResources().getIdentifier(
				            "Translucent_NoTitle", "style", context.getPackageName())));
			builder.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountNotice(context));
			// For any type other than facebook or sina the dialog has a title but no message.
			if(type.equals("facebook")){
				builder.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateFBAccountNotice(context));
			}else if(type.equals("sina")){
				builder.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateSinaAccountNotice(context));
			}
			// Not cancelable, so the user must pick one of the two buttons.
			builder.setCancelable(false);
			builder.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountOK(context), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Only the facebook type starts a new login here; other types end at dismiss.
					if(type.equals("facebook")){
						mSpinner.show();
						DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context, gaealoginCenterListener);
					}
				}
			});
			builder.setNegativeButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountCancel(context), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DalleRioGaeaLoginCenterFirst.gaeaLoginCenterFirst(context, gaealoginCenterListener);
				}
			});
			// The dialog is created but not shown; callers show it.
			dialog = builder.create();
		}
		return dialog;
    }
}
