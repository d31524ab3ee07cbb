/*
 * Builds a signed JSON "ticket" from a Bundle of parameters, sends it from a background thread,
 * and checks the MD5 signature on the server's reply before passing the result to a listener. The
 * signing key is the static cert, the MD5 of app key plus secret plus the uid when one is set.
 * Both the constructor and setUid recompute it. Because it is static, each new ticket or setUid
 * call replaces the value that every instance and sendTicket read. toJson signs the serialized
 * request body, and sendTicket re-hashes the raw ticket_sdata text from the response to verify the
 * reply.
 */
package com.ixraren;

import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioTicket {
    private static final String TAG = "DalleRioTicket";
	private int code;
	private String message;
	private String uid = "";
	private Bundle params;
	private String sData;
	private String sign;
	
	/**
	 * Shared by all instances; whichever generateCert call ran last decides the key used by toJson
	 * and by the check in sendTicket.
	 */
	public static String cert;
	
	//应用id
	private static final String APP_KEY = "YOUR_APP_KEY";
	//应用密钥
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	
	
	public DalleRioTicket(){
		generateCert();
	}
	
	public void setUid(String uid){
		this.uid = uid;
		// Recomputed so the uid becomes part of the key; a uid set later than toJson does not
		// affect a ticket already serialized.
		generateCert();
	}
	
	public void setParams(Bundle data){
		this.params = data;
	}
	
	
	public void setCode(int code){
		this.code = code;	
	}
	public int getCode(){
		return code;
	}
	
	public void setMessage(String message){
		this.message = message;	
	}
	public String getMessage(){
		return message;
	}
	
	public void setSData(String sData){
		this.sData = sData;	
	}
	public String getSData(){
		return sData;
	}
	
	public void setSign(String sign){
		this.sign = sign;	
	}
	public String getSign(){
		return sign;
	}
	
	
	/**
	 * A null or empty uid leaves the source as key plus secret; uid "42" gives md5(APP_KEY +
	 * APP_SECRET + "42").
	 */
	private void generateCert(){
		
		String md5Source = APP_KEY+APP_SECRET;
		
		if(uid!= null && !uid.equals("")){
			md5Source += uid;
		}
		
		cert = DalleRioUtil.md5(md5Source);
		
		Log.i(TAG, "generateCert");
		
	}
	
	/**
	 * Each Bundle entry is copied with params.get. A JSONException skips only that key. A null
	 * Bundle yields an empty "data" object, giving
	 * {"data":{},"plat":"android","sdk_version":"Android5.2.8"}.
	 */
	private JSONObject paramToJsonData(Bundle params){
		
		JSONObject dataJsonObject = new JSONObject();
		if(params != null){
			Set<String> keys = params.keySet();
	        
	        Iterator<String> it = keys.iterator();
	        
	        while(it.hasNext()){
	        	String key = it.next();
	        	try {
					dataJsonObject.put(key, params.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
		}
		
		
		
		JSONObject jsonData = new JSONObject();
        try {
			jsonData.put("data", dataJsonObject);
			jsonData.put("plat", "android");
			jsonData.put("sdk_version", "Android5.2.8");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        Log.i(TAG,"bundleToJson: jsonData="+jsonData.toString());
		
		return jsonData;
	}
	
	 public String toJson() {
	        JSONObject jsonObject = new JSONObject();

	        JSONObject jsonData = paramToJsonData(params);

	        try {
	            jsonObject.put("uid", uid);

	            jsonObject.put("app_key", APP_KEY);

	            // The signature covers the exact text of jsonData.toString() prefixed by cert, so
	            // any change in how the body is serialized changes the sign.
	            jsonObject.put("ticket_sign", DalleRioUtil.md5(cert+jsonData.toString()));
	            Log.i(TAG, "md5 sign: "+jsonData.toString());
	            
	            jsonObject.put("ticket_sdata", jsonData);

	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	       
	        Log.i(TAG, "jsonObject.toString="+jsonObject.toString());
	        return jsonObject.toString();
	 }
	 
	 /**
	  * 从服务器返回json中获取ticket_sdata的值
	  * @param response
	  * @return
	  */
	 public static String extractTicketSdata(String response){
		 
		 String start = "\"ticket_sdata\":";
		 String end = ",\"ticket_sign\":";
		 
		 // Takes the raw text between the two markers, so the hash uses the server's own bytes
		 // rather than a re-serialized object. This requires ticket_sign to follow ticket_sdata
		 // directly, with no space after the comma. If the end marker is absent, indexOf gives -1
		 // and substring throws, which lands in sendTicket's generic catch.
		 int from = response.indexOf(start) + start.length();
		 int to = response.indexOf(end);
		 
		 String sdata = response.substring(from, to);

	     Log.i(TAG, "extractTicketSdata:" + sdata );
		 
		 return sdata;
	 }
	
	// 异步发送ticket，并校验服务器返回的签名
	public static void sendTicket(final String requestUrl, final Bundle parameters, final String httpMethod, final DalleRio.ITicketRequestListener requestListener) {
	 
	     // An empty URL only logs, and the listener receives no callback.
	     if (requestUrl.equals("")) {  
	    	    DalleRioUtil.logd(TAG, "Async request url is empty.");  
	     } else  
	     {  
	    	 new Thread() {  
	    		 public void run(){
		          try {  
		    		    DalleRioTicket ticket = new DalleRioTicket();
		    		    if(parameters != null){
		    		    	// The uid is read from the same Bundle that becomes the body, so it is
		    		    	// both mixed into cert and sent inside "data".
		    		    	String uid = parameters.getString("uid");
		    		    	if(uid != null && !uid.equals("")){
		    		    		ticket.setUid(uid);
		    		    	}
		    		    }
		    		    ticket.setParams(parameters);
		    		   
		    		    Bundle ticketBundle =new Bundle();
		    		    ticketBundle.putString("ticket", ticket.toJson());
		    		    
		    		    String ret = DalleRioUtil.openUrl(requestUrl, httpMethod, ticketBundle, "");
		    		    
		    		    Log.i(TAG, "sendTicket Response:"+ret);
		    		    
	
		    		    // The reply must look like
		    		    // {"ticket":{"code":..,"msg":..,"ticket_sdata":..,"ticket_sign":..}}. Any
		    		    // missing key throws a JSONException and reaches onJSONException.
		    		    JSONObject ob = new JSONObject(ret);
		    		
		    			ob = ob.getJSONObject("ticket");
		    			
		    		    int code = ob.getInt("code");
		    		    String message = ob.getString("msg");
		    		    String sData = ob.getString("ticket_sdata");
		    		    String sign = ob.getString("ticket_sign");
		    		    	
		    		    	
		    		    String sdata4sign = extractTicketSdata(ret);
		    		    	
		    		    // Hash order is cert, raw sdata, code, message; for code 0 and msg "ok"
		    		    // the source is cert + sdata + "0" + "ok".
		    		    String newSign = DalleRioUtil.md5(cert+sdata4sign+code+message);
		    		    	
		    		    Log.i(TAG, "服务器 md5Source："+sdata4sign+code+message);
		    		    Log.i(TAG, "服务器sign："+sign);
		    		    Log.i(TAG, "客户端sign："+newSign);
		    		    if(sign.equals(newSign)){
		    		    	Log.i(TAG, "验证签名成功");
		    		    }else{
		    		    	// On a mismatch only code and message are replaced; sData and sign
		    		    	// still carry the server's values.
		    		    	code = -1;
		    		    	message = "验证签名失败";	
		    		    	Log.i(TAG, "验证签名失败");
		    		    }
		    		    
		    		    ticket.setCode(code);
		    		    ticket.setMessage(message);
		    		    ticket.setSData(sData);
		    		    ticket.setSign(sign);
		    		    
		    		    
		    		    // Runs on the worker thread, not the caller's thread.
		    		    requestListener.onComplete(ticket);
		    		    
		    		    
		          } catch (FileNotFoundException e) { 
		    	        // FileNotFoundException is caught before IOException because it is a
		    	        // subclass and would otherwise be taken by the broader clause.
		    	        DalleRioUtil.logd(TAG,"onFileNotFoundException:" + e.getMessage());
		    	        requestListener.onFileNotFoundException(e);
		    	      } catch (MalformedURLException e) { 
		    	        DalleRioUtil.logd(TAG,"MalformedURLException:" + e.getMessage());
		    	        requestListener.onMalformedURLException(e);
		    	      } catch (IOException e) { 
		    	        DalleRioUtil.logd(TAG,"IOException:" + e.getMessage());
		    	        requestListener.onIOException(e);
		    	      }  catch (JSONException e) { 
		    	        DalleRioUtil.logd(TAG,"JSONException:" + e.getMessage());
		    	        requestListener.onJSONException(e);
		    	      }catch (TimeoutException e) {  
				        // Timeout and other exceptions are only printed; the listener is not
				        // called for them.
				        e.printStackTrace();  
		    	      }
				      catch (Exception e) {  
				        e.printStackTrace();  
				      } 
	    		 }

	  
	    	}.start();  
	     } 
	}

}
