/*
 * Builds and shows the account-and-password login dialog, picks its layout and button artwork by
 * the language in DalleRio.LANG, and wires each button to a login path. The dialog and its views
 * live in static fields that initDalleRioGaeaLogin refills, so DalleRioGaealogin must call it
 * before touching any view. A submit posts the credentials and device identifiers to the login
 * URL, then, inside the request callback, sends UI messages to the shared DalleRio handler, stores
 * the account in the local database and reports the result to the caller's listener. The back
 * button closes the dialog through the handler and opens one of two login centers, chosen by how
 * many accounts are saved.
 */
package com.weldeza.authorization;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.util.DalleRioGaeaLanguageManage;

public class DalleRioGaeaLogin {
	private static final String TAG = "DalleRioGaeaLoginCenterLogin"; 
	/**
	 * Shared by every call and by the anonymous listeners, which read it when they run rather than
	 * when they were created, so a later init that swaps the dialog changes what an older listener
	 * closes.
	 */
	static Dialog dialogLogin = null;	
	static EditText edtLoginAccount;
	static EditText edtLoginPassword;
	static Button loginsubmit;
	static Button gaealoginback;
	static Button btnqqweibogoogleLogin;
	static Button btnsinaweibofacebookLogin;
	static Button btnTwitterLogin;
	static View btnForgetPwd;
	static ImageView logo;
    /**
     * Makes sure a dialog owned by this context exists, reloads its content view and points every
     * static view field at the new views. The context must be an Activity, because it is cast to
     * one for the owner.
     */
    private static void initDalleRioGaeaLogin(Context context) {
    	 
    	 // The dialog is reused only for the same owner activity; a new activity, or a first call,
    	 // gets a new dialog with the translucent no-title style looked up by name.
    	 if(dialogLogin == null || dialogLogin.getOwnerActivity() != context){
     		dialogLogin = new Dialog(context, 
  				  context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName())); 
     		dialogLogin.setOwnerActivity((Activity) context);
      	}
     	 dialogLogin.setCancelable(false);
    	 // The string-first equals tolerates a null LANG here, but DalleRioGaealogin later calls
    	 // LANG.equals, so LANG must already be set.
    	 if("ko-kr".equals(DalleRio.LANG)){
    		 dialogLogin.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_login"));
    	 }else{
    		 dialogLogin.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_login_comm"));
    	 }
         // setContentView has just replaced the views, so every field must be looked up again even
         // when the dialog was reused; otherwise listeners would attach to the old, detached
         // views.
         edtLoginAccount= (EditText)  dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginaccount"));
         edtLoginPassword= (EditText)  dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginpassword"));
         loginsubmit = ( Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginsubmit"));
         gaealoginback = ( Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginback"));
         btnForgetPwd = dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaforgetpwd"));
         // The forgot-password view is hidden on each init, so the click listener set on it later
         // has no visible target unless other code shows it.
         btnForgetPwd.setVisibility(View.INVISIBLE);
         logo = (ImageView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));
         btnsinaweibofacebookLogin = ( Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeasinaweibofacebooklogin"));
         btnqqweibogoogleLogin = ( Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaqqweibogooglelogin"));
         btnTwitterLogin = ( Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeatwitterlogin"));
         // Localised text for the submit button and both input hints comes from the language
         // manager.
         DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context, loginsubmit);
         edtLoginAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
         edtLoginPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
    }
	
    /**
     * Entry point: initialises the dialog, applies language-specific artwork, shows it and
     * attaches all click handlers. Every outcome, success or failure, is reported through
     * gaealoginCenterListener.
     */
    public static void DalleRioGaealogin(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
    	initDalleRioGaeaLogin(context);
    	btnForgetPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the password-recovery dialog with the same listener, so recovery results
				// reach the same caller.
				new DalleRioGaeaMissPasswordObject((Activity)context, gaealoginCenterListener).show();
			}
		});
        // Only "zh-cn" and "zh-tw" hide the Twitter button; "ja-jp" makes it visible explicitly,
        // and the other branches keep whatever visibility the layout gives.
        if(DalleRio.LANG.equals("zh-cn")){
           loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
           logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
           btnTwitterLogin.setVisibility(View.INVISIBLE);
           btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_selector"));
           btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_selector"));
        }else if(DalleRio.LANG.equals("ja-jp")){
        	loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        	logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
        	btnTwitterLogin.setVisibility(View.VISIBLE);
        	btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector_comm"));
        	btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector_comm"));
        	btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector_comm"));
        }else if(DalleRio.LANG.equals("zh-tw")){
           loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_login_selector"));
           logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_logo"));
           btnTwitterLogin.setVisibility(View.INVISIBLE);
           btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
           btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));
        }else if(DalleRio.LANG.equals("ko-kr")){
           loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_login_selector"));
           logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_logo"));
           btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
           btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));
           btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector"));
        }
        else if(!DalleRio.LANG.equals("zh-cn")&&!DalleRio.LANG.equals("zh-tw")&&!DalleRio.LANG.equals("ko-kr")){
        	// For "vi" the logo keeps whatever background the layout gives it; all other unmatched
        	// languages get the generic logo.
        	if(DalleRio.LANG.equals("vi")){
        	}else{
        		logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_gaea_logo"));
        	}    
            loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_southeast_login_selector"));
            btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
            btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));
            btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector"));
        }
        // Showing a dialog for a finishing activity is skipped, but the handlers below are still
        // attached.
        if (!((Activity) context).isFinishing()) {
        	dialogLogin.show();	
		}
        	
        btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The spinner is shown before the platform check, so under "zh-cn" these two
				// buttons show it and start nothing.
				DalleRio.mSpinner.show();
				if(DalleRio.LANG.equals("zh-cn")){
					 
				}else{
					DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context, gaealoginCenterListener);
				}
			}
		});
        
        btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				DalleRio.mSpinner.show();
				if(DalleRio.LANG.equals("zh-cn")){
					 
				}else{
					DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(context, gaealoginCenterListener);
				}
			}
		});
        
        btnTwitterLogin.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				DalleRio.mSpinner.show();
				DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context, gaealoginCenterListener);
			}
		});
        gaealoginback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message code 2 carries the dialog to the shared handler, the same code the
				// successful login sends with this dialog.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogLogin;
				DalleRio.DalleRioHandler.sendMessage(msg);
				// No saved accounts opens the first-time login center; any saved account opens the
				// second one. The count query runs again in the else-if, which always holds there.
				if(DalleRio.db.select_gaeaaccount().getCount() == 0){
					DalleRioGaeaLoginCenter.gaeaLoginCenter(context, gaealoginCenterListener);
				}else if (DalleRio.db.select_gaeaaccount().getCount()!= 0) {
					DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context, gaealoginCenterListener);
				}
			}
		});
        
        
        loginsubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	DalleRio.mSpinner.show();
            	// The fields are read when the button is clicked, so they hold the text as typed
            	// then; empty strings are sent as they are.
            	final String username = edtLoginAccount.getText().toString();
            	final String userpwd = edtLoginPassword.getText().toString();
            
                Bundle parameters = new Bundle();
        		parameters.putString("username", username);
        		parameters.putString("password", userpwd);
        		// The device id is preferred; when it is null the MAC address is sent under the
        		// same "udid" key, while "udid2" always carries the Android id.
        		if(DalleRioUtil.getLocalDeviceId(context) != null){
        			 parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
        		}else {
        			 parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
				}
        		parameters.putString("udid2", DalleRioUtil.getLocalAndroidId(context));
        		parameters.putString("product_id",DalleRio.GAME_ID);
        		parameters.putString("union_id", DalleRio.UNION_ID);
        		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
        		parameters.putString("game_code",DalleRio.GAMECODE);
				parameters.putString("v", "Android5.2.8");
        		// The listener's callbacks decide everything after the request; this click handler
        		// returns right away.
        		DalleRio.asyncRequest(DalleRio.API_LOGIN_URL, parameters, "POST", new DalleRio.IRequestListener() {
        			
        			@Override
        			public void onMalformedURLException(MalformedURLException ex) {
        				Message exception_msg = new Message();
        				exception_msg.what = 4;
        				DalleRio.DalleRioHandler.sendMessage(exception_msg);
        				// Each exception callback sends code 4 to the handler and reports a
        				// negative code with empty data: -4 for a malformed URL, -2 for I/O and -3
        				// for file not found.
        				gaealoginCenterListener.onComplete("login", -4, ex.getMessage(), "");							
        			}
        			
        			@Override
        			public void onIOException(IOException ex) {
        				Message exception_msg = new Message();
        				exception_msg.what = 4;
        				DalleRio.DalleRioHandler.sendMessage(exception_msg);
        				gaealoginCenterListener.onComplete("login", -2, ex.getMessage(), "");						
        			}
        			
        			@Override
        			public void onFileNotFoundException(FileNotFoundException ex) {
        				Message exception_msg = new Message();
        				exception_msg.what = 4;
        				DalleRio.DalleRioHandler.sendMessage(exception_msg);
        				gaealoginCenterListener.onComplete("login", -3, ex.getMessage(), "");							
        			}

					@Override
					public void onComplete(String responseJsonString) {				
						// The response wrapper splits the JSON reply into a numeric code, a
						// message and a data string; only code 0 counts as success.
						DalleRioResponse tyr=new DalleRioResponse(responseJsonString);									
						int code = tyr.getCode();				
						String message=tyr.getMessage();				
						String data=tyr.getData();	
						Message pd_msg=new Message();
						pd_msg.what=4;
						// Code 4 goes out on every response before the success check, the same
						// code the exception callbacks send.
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
						// On success the dialog is sent with code 2 and the context with code 7,
						// as two separate messages.
						if (code==0) {//成功
							//向Handler发送消息,更新UI
							Message msg = new Message();
							msg.what = 2;
							msg.obj = dialogLogin;
							DalleRio.DalleRioHandler.sendMessage(msg);

							Message noticeMsg = new Message();
							noticeMsg.what = 7;
							noticeMsg.obj = context;
							DalleRio.DalleRioHandler.sendMessage(noticeMsg);

										
						}else{//失败
							
							// On failure the handler gets code 5 with a map holding the context
							// and the server's message under the keys "context" and "msg".
							Message msg = new Message();
							msg.what=5;
							HashMap ToastMap=new HashMap();
							ToastMap.put("context", context);
							 ToastMap.put("msg",message);
							msg.obj =ToastMap;
							DalleRio.DalleRioHandler.sendMessage(msg);
						}
						
						// Runs after both success and failure. If parsing the data or reading
						// "user_id" or "sign" throws, the catch sends code 4 again, logs the error
						// and leaves the stored login fields and the database unchanged.
						try {
							JSONObject jsonObject = DalleRioUtil.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token= jsonObject.getString("sign");
							// The user id, the sign value as token and the raw data are kept in
							// static DalleRio fields for other code to read.
							DalleRio.LOGIN_AUTH_USERID=userid;
							DalleRio.LOGIN_AUTH_TOKEN=token;
							DalleRio.LOGIN_AUTH_DATA=data;
							// When isHaveGaeaColumn returns true for this user id the account is
							// inserted; otherwise the existing row is updated. Both calls pass the
							// username twice, as the account and the display name.
							if(DalleRio.db.isHaveGaeaColumn(userid)){
								DalleRio.db.insert_gaeaaccount_pwd("gaea", username, username, userpwd, userid);								
							}else if(!DalleRio.db.isHaveGaeaColumn(userid)){
								DalleRio.db.updateGaeaData("gaea", username, username, userpwd, userid);
							}
							// The second table gets an insert when it has no rows, otherwise an
							// update with this login.
							if(DalleRio.db.select_gaeaaccountTwice().getCount() == 0){
								DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", username, username, userpwd, userid);
							}else {
								DalleRio.db.updateGaeaDataTwice("gaea", username, username, userpwd, userid);
							}

							
						} catch (Exception ex) {
							Message exception_msg=new Message();
							exception_msg.what=4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							 DalleRioUtil.logd(TAG,":Parse Json error:" + ex.getMessage());
						}
						// The listener always hears the server's own code, message and data, even
						// when the storage step above failed.
						gaealoginCenterListener.onComplete("login", code, message, data);	
					}
        		});
            }

        });
    }
}
