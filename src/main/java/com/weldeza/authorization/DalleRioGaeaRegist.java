/*
 * Builds, shows and runs a registration dialog that collects an account name and a password twice,
 * then posts them to the registration API. Both public entry points call initDalleRioGaeaRegist
 * and then dallerioRegistStart, sharing the dialog and its views through static fields; the
 * agreement variant does this only from the agreement dialog's click. Layout, images and which
 * buttons are wired depend on DalleRio.LANG, and zh-cn and ja-jp get a layout without the
 * forgot-password and social buttons. On a successful reply the user id, sign and raw data go into
 * DalleRio's static login fields, tracking events fire, and the account is saved locally. The
 * listener then gets the server code.
 */
package com.weldeza.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.DalleRioUserAgreementDialog;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 注册帐号
 */
public class DalleRioGaeaRegist {
	/**
	 * Log tag used by the registration callbacks below.
	 */
	private static final String TAG = "DalleRioGaeaLoginCenterRegist";
	/*
	*  regist
	*/
	static Dialog dialogRegist;
			
	/**
	 * These view references are shared between initDalleRioGaeaRegist, which rebinds them on each
	 * call, and dallerioRegistStart, which dereferences them, so init must run first.
	 */
	static EditText edtRegistAccount;
	static EditText edtRegistPassword;
	static EditText edtRegistRePassword;
	static Button registsubmit;
	static Button gaearegistback;
	static ImageView logo;
	
	/**
	 * These four buttons are only looked up for layouts other than the zh-cn and ja-jp one, so in
	 * those languages they keep whatever an earlier call left in them.
	 */
	static Button btnForgetPwd;
	static Button btnsinaweibofacebookLogin;
	static Button btnqqweibogoogleLogin;
	static Button btnTwitterLogin;
	
	/**
	 * Clears any dialogs that would sit on top, reuses or recreates the registration dialog,
	 * inflates the language-specific layout and binds every view and hint.
	 */
	private static void initDalleRioGaeaRegist(Context context){	
		// The second login-center dialog is handed to the shared handler as message 2, which the
		// log line labels a dismiss; the field itself is not cleared, so the back button can show
		// it again later.
		if(DalleRioGaeaLoginCenterTwice.dialog != null){
			Message msg = new Message();
			msg.what = 2;
			msg.obj = DalleRioGaeaLoginCenterTwice.dialog;
			DalleRioLogUtil.i("Dialog","dismiss:"+DalleRioGaeaLoginCenterTwice.dialog);
			DalleRio.DalleRioHandler.sendMessage(msg);
		}
		if(DalleRioUserAgreementDialog.userAgreementDialog != null){
			DalleRioUserAgreementDialog.userAgreementDialog.dismiss();
			DalleRioUserAgreementDialog.userAgreementDialog = null;
		}
    	   
		// A dialog is reused only while it belongs to the same Activity; otherwise a new one is
		// made with the Translucent_NoTitle style looked up by name. The cast means context must
		// be an Activity.
		if(dialogRegist == null || dialogRegist.getOwnerActivity() != context){
			dialogRegist = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogRegist.setOwnerActivity((Activity) context);
		}    		
		// Not cancelable, so leaving the dialog goes through the back button handler rather than
		// the system back key.
		dialogRegist.setCancelable(false);
		// Only zh-cn and ja-jp use the "_comm" layout; every other value, including null, takes
		// the else branch and also finds the social and forgot-password buttons.
		if(("zh-cn".equals(DalleRio.LANG)) || ("ja-jp".equals(DalleRio.LANG))){			
			dialogRegist.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_regist_comm"));		
		}else{
			dialogRegist.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_regist"));
			btnForgetPwd = (Button)dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaforgetpwd"));//gaeaforgetpwd
			btnsinaweibofacebookLogin = (Button)dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeasinaweibofacebooklogin"));//gaeasinaweibofacebooklogin
			btnqqweibogoogleLogin = (Button)dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaqqweibogooglelogin"));//gaeaqqweibogooglelogin
			btnTwitterLogin = (Button) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeatwitterlogin"));//gaeatwitterlogin
		}
		edtRegistAccount = (EditText)dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistaccount"));//gaearegistaccount
		edtRegistPassword = (EditText)dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistpassword"));//gaearegistpassword
		edtRegistRePassword = (EditText) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistrepassword"));//gaearegistrepassword
		registsubmit = (Button)dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistsubmit"));//gaearegistsubmit
		gaearegistback = (Button)dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistback"));//gaearegistback
		logo = (ImageView)dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));//root2_logo
		// Submit button text and the three input hints come from the language manager rather than
		// the layout.
		DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context,registsubmit);
		edtRegistAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
		edtRegistPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
		edtRegistRePassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputRePwd(context));
	}
	
  /*
	*  dallerioRegist
	*/
	public static void dalleRioGaeaRegist(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener){	
		// Registration starts only when the user clicks through the agreement dialog; both calls
		// run inside that click.
		DalleRioUserAgreementDialog.showAgreementDialog(context, new OnClickListener(){
			@Override
			public void onClick(View v) {		    	
		    	initDalleRioGaeaRegist(context);
				dallerioRegistStart(context,gaealoginCenterListener);
			}
		});    	
	}
  /*
	*  dallerioRegist 不用用户协议提示
	*/
	public static void dalleRioGaeaRegistNoAgreement(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener){	
		
		// Same sequence as dalleRioGaeaRegist but starts at once, skipping the agreement dialog.
		initDalleRioGaeaRegist(context);
		dallerioRegistStart(context,gaealoginCenterListener);
	}
	
	/**
	 * Picks the submit and logo images for the language, shows the dialog and wires every button.
	 * It expects initDalleRioGaeaRegist to have run with the same context, and DalleRio.LANG must
	 * be non-null here, since it is the receiver of equals.
	 */
	private static void dallerioRegistStart(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener){
		if(DalleRio.LANG.equals("zh-cn")||"ja-jp".equals(DalleRio.LANG))
		{
			// The zh-cn and ja-jp layout has no social buttons, so only the submit button and the
			// logo are restyled.
			registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
			logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
			
		}
		else if (DalleRio.LANG.equals("zh-tw")) 
		{
			registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_login_selector"));
			logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_tw_logo"));	
			// INVISIBLE hides the Twitter button but keeps its space in the layout.
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));	
			
		}
		else if (DalleRio.LANG.equals("ko-kr")) 
		{
			registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_login_selector"));
			logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_logo"));	
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));	
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector"));
		}
		else if (DalleRio.LANG.equals("zh-cn")||DalleRio.LANG.equals("zh-tw")||DalleRio.LANG.equals("ko-kr")||DalleRio.LANG.equals("ja-jp")) 
		{
			
		}
		else {
			//越南版本不替换注册的logo
			if(!DalleRio.LANG.equals("vi"))
			    logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_gaea_logo"));
			
			// Fallback styling for any other language. Vietnamese keeps the layout's own logo, and
			// all other values get the common logo.
			registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_southeast_login_selector"));
			
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));	
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector"));
		}
						
		// Showing a dialog on a finishing Activity fails in Android's window manager, so the show
		// is skipped. The listeners below are still attached.
		if(!((Activity)context).isFinishing())	{	
			dialogRegist.show();
		}
		// Wiring is limited to the languages whose layout provided these buttons, which mirrors
		// the branch in initDalleRioGaeaRegist.
		if(!("zh-cn"          //简体中文
				).equals(DalleRio.LANG) && !("ja-jp"           //日文
						).equals(DalleRio.LANG)){
			
		btnForgetPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the forgot-password dialog with the same listener, so its result reaches
				// the same caller.
				new DalleRioGaeaMissPasswordObject((Activity)context,gaealoginCenterListener).show();
			}
		});
		
		btnsinaweibofacebookLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each social button shows the shared spinner before handing off. Hiding it is
				// left to the called login flow.
				DalleRio.mSpinner.show();
				if(!DalleRio.LANG.equals("zh-cn")){
					DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context, gaealoginCenterListener);
				}
			}
		}); 
		
		btnqqweibogoogleLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DalleRio.mSpinner.show();
				if(!DalleRio.LANG.equals("zh-cn")){
					DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(context, gaealoginCenterListener);
				}
			}
		});
		
		//twitter login
		btnTwitterLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DalleRio.mSpinner.show();
				DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context, gaealoginCenterListener);
			}
		});

		}
		
		// Back posts the registration dialog as message 2 and then shows the second login-center
		// dialog if it exists, otherwise the main login-center dialog, which must then be
		// non-null.
		gaearegistback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogRegist;
				DalleRio.DalleRioHandler.sendMessage(msg);	
				if(DalleRioGaeaLoginCenterTwice.dialog != null){
					DalleRioGaeaLoginCenterTwice.dialog.show();
				}else{
					DalleRioGaeaLoginCenter.dialogLoginCenter.show();
				}
				
			}
		});
		
		registsubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Values are read at click time. No trimming is done, so a single space counts as
				// a filled field.
				String RegistAccount = edtRegistAccount.getText().toString();
				String Registpwd = edtRegistPassword.getText().toString();
				String RegistRepwd = edtRegistRePassword.getText().toString();
				
				// If any of the three fields is empty, message 5 is posted with a map of the
				// context and localized text under the keys "context" and "msg", and no request is
				// sent.
				if(RegistAccount.length()==0 || Registpwd.length()==0 || RegistRepwd.length()==0){
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
					msg.obj = ToastMap;
					DalleRio.DalleRioHandler.sendMessage(msg);	
					return;
				}
					
				
				// The two passwords are compared exactly. "abc" and "abc " differ and get the
				// not-same message, and nothing is sent.
				if(!Registpwd.equals(RegistRepwd)){
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountPwdIsNotSame(context));
					msg.obj = ToastMap;
					DalleRio.DalleRioHandler.sendMessage(msg);	
				}
					
				else {
					// The spinner is shown before the request starts. Each callback below posts
					// message 4, with no payload, before doing anything else.
					DalleRio.mSpinner.show();
					Bundle parameters = new Bundle();
					parameters.putString("username", RegistAccount);
					parameters.putString("password", Registpwd);
					// udid is the device id when one is returned and falls back to the MAC
					// address. udid2 is always the Android id.
					if(DalleRioUtil.getLocalDeviceId(context) != null){
						parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
					}else{
						parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
					}
					
					parameters.putString("udid2", DalleRioUtil.getLocalAndroidId(context));
					parameters.putString("product_id", DalleRio.GAME_ID);
					parameters.putString("union_id", DalleRio.UNION_ID);
					parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
					parameters.putString("game_code", DalleRio.GAMECODE);
					parameters.putString("v", "Android5.2.8");
					parameters.putString("googleAdid", DalleRio.googleAdid);
					// Each transport failure calls the listener with "regist", a distinct negative
					// code and the exception text: -4 for a malformed URL, -2 for I/O and -3 for
					// file not found.
					DalleRio.asyncRequest(DalleRio.API_REGIST_URL, parameters, "POST",new DalleRio.IRequestListener() {
						
						@Override
						public void onMalformedURLException(final MalformedURLException ex) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);	
							gaealoginCenterListener.onComplete("regist",-4, ex.getMessage(),"");
						}
						
						@Override
						public void onIOException(final IOException ex) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);	
							gaealoginCenterListener.onComplete("regist",-2, ex.getMessage(),"");
						}
						
						@Override
						public void onFileNotFoundException(final FileNotFoundException ex) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);	
							gaealoginCenterListener.onComplete("regist",-3, ex.getMessage(),"");
						}
						
						@Override
						public void onComplete(final String response) {
							// The reply string is split into code, message and data. Code 0 means
							// success and any other value is an error whose message is shown to
							// the user.
							DalleRioResponse tyr = new DalleRioResponse(response);
							final int code = tyr.getCode();
							final String message = tyr.getMessage();
							final String data = tyr.getData();
							
							Message pd_msg = new Message();
							pd_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(pd_msg);	
							
							// An error reply is shown through message 5 with the server's own
							// text. The listener is still called at the end with that code.
							if(code != 0){							
								Message msg = new Message();
								msg.what = 5;
								HashMap<String, Object> ToastMap = new HashMap<String, Object>();
								ToastMap.put("context", context);
								ToastMap.put("msg", message);
								msg.obj = ToastMap;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}
							if(code == 0){
								//注册成功--->先获取unionconfig
								DalleRio.IInitCallbackListener initcallbacklistener = new DalleRio.IInitCallbackListener() {
									
									@Override
									public void onFailed(int errorcode, String msg) {
									}
									
									@Override
									public void onComplete(int code, String msg) {
										DalleRioLogUtil.i(TAG, "注册unionconfig："+"code="+code+";msg:"+msg);
									}
								};
								
								// The ads-track setup is fired with the registration action. Its
								// callback only logs completion and ignores failure.
								DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameRegist, initcallbacklistener);
								String userid = null;
								String token = null;
								// If data lacks user_id or sign, the JSONException is only
								// printed; both stay null, and those nulls are stored in the login
								// fields below.
								try {
	    							JSONObject jsonObject = DalleRioUtil.parseJson(data);
	    						    userid = jsonObject.getString("user_id");
	    						    token = jsonObject.getString("sign");    						
	    						} catch (JSONException e) {
	    							e.printStackTrace();
	    						}
								DalleRio.LOGIN_AUTH_USERID = userid;
							    DalleRio.LOGIN_AUTH_TOKEN = token;
							    DalleRio.LOGIN_AUTH_DATA = data;
							    
							    //=================================FB统计            
								AppEventsLogger logger = AppEventsLogger.newLogger(context);   
					            // The Facebook App Events registration event carries the method
					            // "Commonregist".
					            if (logger != null){	
					            	Bundle parameters = new Bundle(); 
					            	parameters.putString("fb_registration_method", "Commonregist");
					            	logger.logEvent("fb_mobile_complete_registration",parameters);
					            }
					            //=====================================
					            
					              //==========================MAT 统计
					            try{
					            	Tune mobileAppTracker = Tune.getInstance();
					            	if(mobileAppTracker != null){
					            		mobileAppTracker.setUserId(userid);
					            		mobileAppTracker.measureEvent("registration");
					            		DalleRioLogUtil.i(TAG,"mobileAppTracker statistics login event");
					            	}
					            }catch(Exception e){
					            	DalleRioLogUtil.i(TAG,"MAT submit regist error");
					            	e.printStackTrace();
					            }
					        	//============================			
								
								 //==========================MAT 统计
					            try{
					            	Tune mobileAppTracker = Tune.getInstance();
					            	if(mobileAppTracker != null){
					            		mobileAppTracker.setUserId(userid);
					            		mobileAppTracker.measureEvent("login");
					            		DalleRioLogUtil.i(TAG,"mobileAppTracker statistics login event");
					            	}
					            }catch(Exception e){
					            	DalleRioLogUtil.i(TAG,"MAT submit login error");
					            	e.printStackTrace();
					            }
					        	//============================
					            //================appflyer 统计        
					            try{
					            	// AppsFlyer events are sent only when a dev key has been set.
					            	// Like Tune, the registration is counted as both a
					            	// registration and a login, each guarded separately.
					            	if(DalleRioAdstrack.Appflyer_Dev_Key != null){
					            		Map<String, Object> eventValue = new HashMap<String, Object>();
					        			eventValue.put("af_customer_user_id", userid);
					        			eventValue.put("af_content_type", "gaeaRegist");
					        			AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_complete_registration", eventValue);
					            	}
					            }catch(Exception e){
					            	DalleRioLogUtil.i(TAG,"appflyer submit regist error");
					            	e.printStackTrace();
					            }
					            
					            try{
					            	if(DalleRioAdstrack.Appflyer_Dev_Key != null){
					            		Map<String, Object> eventValue = new HashMap<String, Object>();
					        			eventValue.put("af_customer_user_id", userid);
					        			eventValue.put("af_content_type", "gaeaLogin");
					        			AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_login", eventValue);
					            	}
					            }catch(Exception e){
					            	DalleRioLogUtil.i(TAG,"appflyer submit fastlogin error");
					            	e.printStackTrace();
					            }
					            
					            
					            // The registration dialog is posted as message 2 before the local
					            // writes, whatever their outcome.
					            Message msg = new Message();
								msg.what = 2;
								msg.obj = dialogRegist;
								DalleRio.DalleRioHandler.sendMessage(msg);	 									
								
								
							// Insert or update of the main account row is chosen by
							// isHaveGaeaColumn(userid). The account name fills both name
							// arguments.
							try{
								if(DalleRio.db.isHaveGaeaColumn(userid)){
									DalleRio.db.insert_gaeaaccount_pwd("gaea", RegistAccount, RegistAccount, Registpwd, userid);		
								}else if(!DalleRio.db.isHaveGaeaColumn(userid)){
									DalleRio.db.updateGaeaData("gaea", RegistAccount, RegistAccount, Registpwd, userid);
								}
								    // The "Twice" table gets an insert when it is empty and an
								    // update otherwise, so it ends up holding the latest
								    // registered account.
								    if(DalleRio.db.select_gaeaaccountTwice().getCount()==0){
								    	DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", RegistAccount, RegistAccount, Registpwd, userid);
								    }else{
								    	DalleRio.db.updateGaeaDataTwice("gaea", RegistAccount, RegistAccount, Registpwd, userid);
								    }
							}catch(Exception ex){
								// A database failure posts message 4 and is logged. The listener
								// is still called below with code 0.
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);	
								DalleRioUtil.logd(TAG, ":Parse Json error:"+ex.getMessage());
							}
								
							}
							// Reached for every parsed reply, success or error, so the caller
							// always learns the server code, message and raw data.
							gaealoginCenterListener.onComplete("regist", code, message, data);
						}
					});
				}
				
			}
		});
	}
}
