/*
 * Handles a click on the second login screen by logging in again with the remembered account. It
 * shows the spinner and, if DalleRioGaeaLoginCenterTwice.person_type is null, loads type, nick,
 * name and pwd from db.select_gaeaaccountTwiceNick() into that class's static fields. It then
 * branches on the type. A gaea account with a real name posts username and password to
 * API_LOGIN_URL. A guest account posts device data and a signature to API_FREGIST_URL. Each social
 * type posts name as mob_id and pwd as access_token to API_FREGIST_URL, and each has its own
 * response listener; the twitter response is handled inline. If no type can be found, the handler
 * only gets a what=4 message.
 */
package com.weldeza;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class WeldeZaClickListener implements View.OnClickListener {

    /**
     * The tag is shared with the login center class, so log lines from this listener show up under
     * that name.
     */
    private static final String TAG = "DalleRioGaeaLoginCenterTwice";

    private final Context context;
    /**
     * Every response listener passes this callback on, and every request result ends in its
     * onComplete.
     */
    private final DalleRio.IGaeaLoginCenterListener listener; 

    /**
     * 构造方法
     *
     */
    WeldeZaClickListener(Context context,DalleRio.IGaeaLoginCenterListener listener) {
        this.context = context;
        this.listener = listener; 

    }
    
    
	 @Override
	 public void onClick(View v) {

		 //显示等待框
		 DalleRio.mSpinner.show();

		 // The type is logged before and after the database fallback, so a log shows whether the
		 // fallback ran.
		 DalleRioLogUtil.i(TAG, "person_type1:"+DalleRioGaeaLoginCenterTwice.person_type) ;			 
		 if(DalleRioGaeaLoginCenterTwice.person_type==null){
		 HashMap<String, String> map = new HashMap<String, String>();		  
		 map=DalleRio.db.select_gaeaaccountTwiceNick();
		 
		 // The fields are filled only when person_type is null, so values set earlier by the login
		 // screen win over the database ones. If the map has no "type" key, person_type stays null
		 // and the request is skipped by the final else.
		 DalleRioGaeaLoginCenterTwice.person_type=(String) map.get("type");
         DalleRioGaeaLoginCenterTwice.person_nick=(String) map.get("nick");
         DalleRioGaeaLoginCenterTwice.person_name=(String) map.get("name");
         DalleRioGaeaLoginCenterTwice.person_pwd=(String) map.get("pwd");
         
         DalleRioLogUtil.i(TAG,"默认："+DalleRioGaeaLoginCenterTwice.person_type);
         DalleRioLogUtil.i(TAG,"默认："+DalleRioGaeaLoginCenterTwice.person_nick);
         DalleRioLogUtil.i(TAG,"默认："+DalleRioGaeaLoginCenterTwice.person_name);
         
		 }
		 DalleRioLogUtil.i(TAG, "person_type2:"+DalleRioGaeaLoginCenterTwice.person_type) ;	
		 if(DalleRioGaeaLoginCenterTwice.person_type!=null){
		 if(DalleRioGaeaLoginCenterTwice.gaeatextView.getText().toString().trim()==null){

		    	Message exception_msg = new Message();                	
		  		exception_msg.what = 4;
		  		// 发消息通知
		  		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		  	
		 }	    
		 // This branch reads person_name, which must be non-null when the type is gaea. A gaea
		 // account named "guest" skips this branch and is sent through the guest registration
		 // branch below.
		 if(DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")&&!DalleRioGaeaLoginCenterTwice.person_name.equals("guest")){
		 // 创建请求参数实例
		 Bundle parameters = new Bundle();		 
		 parameters.putString("username", DalleRioGaeaLoginCenterTwice.person_name);		 
		 parameters.putString("password", DalleRioGaeaLoginCenterTwice.person_pwd);		        
		 // The MAC address is used as udid only when getLocalDeviceId returns null. The same
		 // choice is made in the guest branch below.
		 if(DalleRioUtil.getLocalDeviceId(context) != null){
			 parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		 }else{
			 parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
		 }				
		 // udid2 always holds the Android ID, whatever udid was set to.
		 parameters.putString("udid2", DalleRioUtil.getLocalAndroidId(context));		 
		 parameters.putString("product_id", DalleRio.GAME_ID);
	        parameters.putString("union_id", DalleRio.UNION_ID);
	        parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
	        parameters.putString("game_code", DalleRio.GAMECODE);
	        // The password login sends the client version under "v", while the guest branch sends
	        // the same value under "clientVersion".
	        parameters.putString("v", "Android5.2.8");//游戏对应客户端版本号，目前是Android增版本号格式为Android5.0.1
		 // The request runs asynchronously, so onClick returns at once. Closing the spinner and
		 // calling the listener happen later in LoginRequestListener.
		 DalleRio.asyncRequest(DalleRio.API_LOGIN_URL, parameters, "POST",
         		new LoginRequestListener(context, listener));
		   }else if(DalleRioGaeaLoginCenterTwice.person_type.equals("guest")
	        		||(DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")&&DalleRioGaeaLoginCenterTwice.person_name.equals("guest"))){
	        		//游客注册获取用户ID
	        		// 创建请求参数实例
	        		Bundle parameters = new Bundle();	        		
	        		// mob_id keeps the same value that is put in the bundle, so the sign below is
	        		// computed over exactly what the server gets as mob_id.
	        		String mob_id = null;	        		
	        		if(DalleRioUtil.getLocalDeviceId(context) != null){
	        				 mob_id = DalleRioUtil.getLocalDeviceId(context);
	        			 parameters.putString("mob_id", DalleRioUtil.getLocalDeviceId(context));
	        		 }else {
	        			 mob_id = DalleRioUtil.getLocalMacAddress(context);
	        			 parameters.putString("mob_id", DalleRioUtil.getLocalMacAddress(context));
	        		 }	        		 
	        		 // Besides mob_id, the guest request also sends the local IP and repeats the
	        		 // same device-id-or-MAC value as udid.
	        		 parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
	        		 if(DalleRioUtil.getLocalDeviceId(context) != null){
	        			 parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
	        		 }else {
	        			 parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
	        		 }		
	        		 parameters.putString("product_id", DalleRio.GAME_ID);
	        		 parameters.putString("union_id", DalleRio.UNION_ID);
	     	         parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
	     	         parameters.putString("game_code", DalleRio.GAMECODE);
	     	         parameters.putString("clientVersion", "Android5.2.8");//游戏对应客户端版本号，目前是Android增版本号格式为Android5.0.1
	        		 // The signature is md5 of mob_id, then GAMECODE, then KEY joined in that
	        		 // order. For example, mob_id "A1" with GAMECODE "g1" hashes "A1g1" followed
	        		 // by the key.
	        		 parameters.putString("sign", DalleRioUtil.md5(mob_id + DalleRio.GAMECODE +DalleRio.KEY));	        	        
	        		  // The guest branch and all the social branches use the same registration
	        		  // URL; the server tells them apart by parameters such as expand_mark.
	        		  DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
	                          new GuestRequestListener(context, listener));      		
	        			 	        		        		
	        	}else if(DalleRioGaeaLoginCenterTwice.person_type.equals("qqweibo")){
					 // 创建请求参数实例
	     			Bundle parameters = new Bundle();
	    
	     				//提交qqWeibo get access_token to server 
	     			
	     			 parameters.putString("mob_id",  DalleRioGaeaLoginCenterTwice.person_name);
	     			 // For social accounts the stored pwd column holds the provider access token,
	     			 // which is sent as access_token. The stored name is sent as mob_id.
	     			 parameters.putString("access_token", DalleRioGaeaLoginCenterTwice.person_pwd);
	     			 parameters.putString("ip",  DalleRioUtil.getLocalIpAddress(context));
	     			 // expand_mark names the provider to the shared endpoint. Here it is "qq" for
	     			 // the qqweibo type; the sina branch uses "sina", while the others use their
	     			 // type string.
	     			 parameters.putString("expand_mark","qq" );
	     			 parameters.putString("product_id", DalleRio.GAME_ID);
	     		     parameters.putString("union_id", DalleRio.UNION_ID);
	     		     parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
	     		     parameters.putString("game_code", DalleRio.GAMECODE);
	     		     parameters.putString("v", "Android5.2.8");//游戏对应客户端版本号，目前是Android增版本号格式为Android5.0.1
	     			 // The social signature is computed over person_name, not over the token:
	     			 // md5(person_name + GAMECODE + KEY).
	     			 parameters.putString("sign", DalleRioUtil.md5(DalleRioGaeaLoginCenterTwice.person_name+DalleRio.GAMECODE+DalleRio.KEY)); 
	     			
	     			DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
	                         new QqWeiboRequestListener(context, listener));
	        	}else if(DalleRioGaeaLoginCenterTwice.person_type.equals("sinaweibo")){
					 // 创建请求参数实例
	     			Bundle parameters = new Bundle();
	    
	     				//提交sinaWeibo get access_token to server
	     			
	     			 parameters.putString("mob_id",  DalleRioGaeaLoginCenterTwice.person_name);
	     			 parameters.putString("access_token", DalleRioGaeaLoginCenterTwice.person_pwd);
	     			 parameters.putString("ip",  DalleRioUtil.getLocalIpAddress(context));
	     			 parameters.putString("expand_mark","sina" );
	     			 parameters.putString("product_id", DalleRio.GAME_ID);
	     		     parameters.putString("union_id", DalleRio.UNION_ID);
	     		     parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
	     		     parameters.putString("game_code", DalleRio.GAMECODE);
	     		     parameters.putString("v", "Android5.2.8");//游戏对应客户端版本号，目前是Android增版本号格式为Android5.0.1
	     			 parameters.putString("sign", DalleRioUtil.md5(DalleRioGaeaLoginCenterTwice.person_name+DalleRio.GAMECODE+DalleRio.KEY)); 
	     			
	     			// The Sina, Facebook and Google+ listeners also get this click listener as
	     			// their first argument, but the QQ and guest listeners do not.
	     			DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
	                         new SinaWeiboLoginListener(this,context, listener));
	        	}else if(DalleRioGaeaLoginCenterTwice.person_type.equals("facebook")){
	        	
	        	// The spinner was already shown at the top of onClick, so this shows it a second
	        	// time on the same path.
	        	DalleRio.mSpinner.show();		 	        		
	   		 	// 创建请求参数实例
	   			Bundle parameters = new Bundle();
	  
	   				//提交facebook get access_token to server
	   			
	   			 parameters.putString("mob_id",  DalleRioGaeaLoginCenterTwice.person_name);
	   			 parameters.putString("access_token", DalleRioGaeaLoginCenterTwice.person_pwd);
	   			 parameters.putString("ip",  DalleRioUtil.getLocalIpAddress(context));
	   			 parameters.putString("expand_mark","facebook" );
	   			 parameters.putString("product_id", DalleRio.GAME_ID);
	   		     parameters.putString("union_id", DalleRio.UNION_ID);
	   		     parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
	   		     parameters.putString("game_code", DalleRio.GAMECODE);
	   		     parameters.putString("v", "Android5.2.8");//游戏对应客户端版本号，目前是Android增版本号格式为Android5.0.1
	   			 parameters.putString("sign", DalleRioUtil.md5(DalleRioGaeaLoginCenterTwice.person_name+DalleRio.GAMECODE+DalleRio.KEY)); 
	   			
	   			DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
	                        new FacebookLoginListener(this,context, listener));

	        	}else if(DalleRioGaeaLoginCenterTwice.person_type.equals("googleplus")){	 
	        		
	        		DalleRio.mSpinner.show();		        		
					 // 创建请求参数实例
	     			Bundle parameters = new Bundle();
	    
	     				//提交googleplus get access_token to server
	     			
	     			 parameters.putString("mob_id",  DalleRioGaeaLoginCenterTwice.person_name);
	     			 parameters.putString("access_token", DalleRioGaeaLoginCenterTwice.person_pwd);
	     			 parameters.putString("ip",  DalleRioUtil.getLocalIpAddress(context));
	     			 parameters.putString("expand_mark","googleplus" );
	     			 parameters.putString("product_id", DalleRio.GAME_ID);
	     		     parameters.putString("union_id", DalleRio.UNION_ID);
	     		     parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
	     		     parameters.putString("game_code", DalleRio.GAMECODE);
	     		     parameters.putString("v", "Android5.2.8");//游戏对应客户端版本号，目前是Android增版本号格式为Android5.0.1
	     			 parameters.putString("sign", DalleRioUtil.md5(DalleRioGaeaLoginCenterTwice.person_name+DalleRio.GAMECODE+DalleRio.KEY)); 
	     			
	     			DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
	                         new GooglePlusLoginListener(this,context, listener));
	        	}else if(DalleRioGaeaLoginCenterTwice.person_type.equals("twitter")){
	        		
	        		DalleRio.mSpinner.show();	  		        				 	        		
	   			 	// 创建请求参数实例
	   				Bundle parameters = new Bundle();
	  
	   				 //提交twitter get access_token to server
	   			
	   			 parameters.putString("mob_id", DalleRioGaeaLoginCenterTwice.person_name);
	   			 parameters.putString("access_token", DalleRioGaeaLoginCenterTwice.person_pwd);
	   			 parameters.putString("ip",  DalleRioUtil.getLocalIpAddress(context));
	   			 parameters.putString("expand_mark","twitter" );
	   			 parameters.putString("product_id", DalleRio.GAME_ID);
	   		     parameters.putString("union_id", DalleRio.UNION_ID);
	   		     parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
	   		     parameters.putString("game_code", DalleRio.GAMECODE);
	   		     parameters.putString("v", "Android5.2.8");//游戏对应客户端版本号，目前是Android增版本号格式为Android5.0.1
	   			 parameters.putString("sign", DalleRioUtil.md5(DalleRioGaeaLoginCenterTwice.person_name+DalleRio.GAMECODE+DalleRio.KEY)); 
	   			
	   			
	   			 // The twitter response is handled inline instead of by a separate listener class.
	   			 // Every callback sends what=4 to the handler before it notifies the listener.
	   			 DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
                         new DalleRio.IRequestListener() {
							
                        	 public void onIOException(IOException exception) {

								// 关闭等待框
	   	                    	Message exception_msg = new Message();                	
	   	              		exception_msg.what = 4;
	   	              		// 发消息通知
	   	              		DalleRio.DalleRioHandler.sendMessage(exception_msg);

								 // Transport failures are reported with provider "twitter" and
								 // negative codes: -2 for IOException, -3 for
								 // FileNotFoundException and -4 for MalformedURLException. The
								 // data string is empty.
								 listener.onComplete("twitter", -2, exception.getMessage(), "");
							}
                        	 
							public void onFileNotFoundException(FileNotFoundException exception) {
	                    
								 // 关闭等待框
                                 	Message exception_msg = new Message();                	
                           		exception_msg.what = 4;
                           		// 发消息通知
                           		DalleRio.DalleRioHandler.sendMessage(exception_msg);
           
								 listener.onComplete("twitter", -3, exception.getMessage(), "");
							}
							
							public void onMalformedURLException(MalformedURLException exception) {
                                      
								 //关闭等待框
                                 	Message exception_msg = new Message();                	
                           		exception_msg.what = 4;
                           		// 发消息通知
                           		DalleRio.DalleRioHandler.sendMessage(exception_msg);
              
								 listener.onComplete("twitter", -4, exception.getMessage(), "");
							}
							
                        	 public void onComplete(String response) {
     							// DalleRioResponse splits the raw response into a numeric code, a
     							// message and a data string. Code 0 is treated as success below.
     							DalleRioResponse tyr = new DalleRioResponse(response);
     							
 								int code = tyr.getCode();
 								String message = tyr.getMessage();
 								String data1 = tyr.getData();
 								DalleRioLogUtil.i(TAG,"code:" + code);
 								DalleRioLogUtil.i(TAG,"msg:" + message);
 								DalleRioLogUtil.i(TAG,"data:" + data1);

         					// 关闭等待框
                          	Message pd_msg = new Message();                	
                    		// The what=4 message is sent before the code is checked, so it goes
                    		// out for both success and failure responses.
                    		pd_msg.what = 4;
                    		// 发消息通知
                    		DalleRio.DalleRioHandler.sendMessage(pd_msg);
         			
 								if(code != 0) {
 									Message msg1 = new Message();
 									// On a non-zero code the handler gets what=5, with a map in
 									// obj that holds the context and the server message.
 									msg1.what = 5;
            	    			    HashMap ToastMap = new HashMap();            	    			  
            	    			    ToastMap.put("context", context);
            	       			ToastMap.put("msg", message);           	       			          	       		   
            	       			msg1.obj = ToastMap;             	       			                                        	       			
            	       		    DalleRio.DalleRioHandler.sendMessage(msg1);      	
 								}
 								
 								if(code == 0)
 								{
                                    //关闭主界面
                                 	Message msg = new Message();                	
                           		// On success the handler gets what=2 with the login center dialog
                           		// as obj, and then what=7 with the context.
                           		msg.what = 2;
                           		//关闭主界面
                           		msg.obj=DalleRioGaeaLoginCenterTwice.dialog;
                           		// 发消息通知
                           		DalleRio.DalleRioHandler.sendMessage(msg);
                           		
 									//登陆成功后的公告查询
 									Message noticeMsg = new Message();
 									noticeMsg.what =7;
 									noticeMsg.obj =context;
 									DalleRio.DalleRioHandler.sendMessage(noticeMsg);
 									
 									JSONObject json_data;
 									try {
 										// 解析JSON数据以备后续使用
 										json_data = new JSONObject(data1);
 										String userid = json_data.getString("user_id");						
 										String token = json_data.getString("sign");
 										// 存入静态变量供所有类共享使用
 										DalleRio.LOGIN_AUTH_USERID = userid;
 										DalleRio.LOGIN_AUTH_TOKEN = token;
 										DalleRio.LOGIN_AUTH_DATA = data1;
 										
 										// Set MobileAppTracker user id and report login event
 										// 向MobileAppTracker设置userid并报告登录事件,此处的userid是CP服务器的userid
 										try {
 											// Each tracking call has its own try block, so a
 											// tracking failure is only logged and does not stop
 											// the account from being saved below.
 											Tune mobileAppTracker = Tune.getInstance();
 											if (mobileAppTracker != null) {
 												mobileAppTracker.setUserId(DalleRio.LOGIN_AUTH_USERID); // note this is not device id..
 												mobileAppTracker.measureEvent("login");
 												DalleRioLogUtil.i(TAG, "mobileAppTracker statistics login event");
 											} 
 										} catch (Exception e) {
 											DalleRioLogUtil.i(TAG, "MAT submit login error");
 											e.printStackTrace();
 										}
 										// Appflyer 统计用户登录,此处的userid是CP服务器的userid
 										try {
 									            // The AppsFlyer login event is sent only when a
 									            // developer key has been set, and it is tagged with
 									            // the server user id.
 									            if (DalleRioAdstrack.Appflyer_Dev_Key != null) {
 									                Map<String, Object> eventValue = new HashMap<String, Object>();
 									                eventValue.put("af_customer_user_id", DalleRio.LOGIN_AUTH_USERID);
 									                eventValue.put("af_content_type", "gaeaLogin");
 									                AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_login", eventValue);
 									            }
 									      } catch (Exception e){
 									    	  DalleRioLogUtil.i(TAG, "appflyer submit login error");
 									    	  e.printStackTrace();
 									      }
 										
 										//将登录信息存入sqlite GAEA帐号
 										if(DalleRio.db.isHaveGaeaColumn(userid)) {

 											// When isHaveGaeaColumn(userid) returns true, a new
 											// row is inserted; otherwise the existing row for that
 											// user id is updated. In both cases the type is
 											// "twitter" and the remembered nick, name and token
 											// are written.
 											DalleRio.db.insert_gaeaaccount_pwd("twitter",DalleRioGaeaLoginCenterTwice.person_nick,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd,userid);
 										}else if(!DalleRio.db.isHaveGaeaColumn(userid)) {
 										
 								          DalleRio.db.updateGaeaData("twitter", DalleRioGaeaLoginCenterTwice.person_nick,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd, userid); 
 								      }
 										
 										// The Twice table gets an insert when its cursor has zero
 										// rows and an update otherwise.
 										if(DalleRio.db.select_gaeaaccountTwice().getCount()==0) {
 											
 								            DalleRio.db.insert_gaeaaccount_pwdTwice("twitter", DalleRioGaeaLoginCenterTwice.person_nick,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd, userid); 
 								      }else {
 								  
 								    	  DalleRio.db.updateGaeaDataTwice("twitter", DalleRioGaeaLoginCenterTwice.person_nick,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd, userid);
 								      }
 										
 									} catch (Exception e) {	
 										
									   	Message exception_msg = new Message();                	
								  		exception_msg.what = 4;
								  		DalleRio.DalleRioHandler.sendMessage(exception_msg);
 										
 										DalleRioExceptionUtil.handle(e);
 									}
 	        	               
 								}			
 								// This is reached for every server response, success or failure,
 								// so the caller gets the raw code, message and data exactly once
 								// per response.
 								listener.onComplete("twitter", code, message, data1);
 							}
							                       	 
                         });
	        	}
		} else{
			//关闭等待框
	    	Message exception_msg = new Message();                	
	  		// This is reached when no type was set and none was found in the database. Only what=4
	  		// is sent, so the spinner shown at the start is handled but the listener is never
	  		// called.
	  		exception_msg.what = 4;
	  		// 发消息通知
	  		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		}
	    }
    
        }
