/*
 * Clears the saved account tables and tells the listener whether any account data is still left.
 * logout first deletes rows from both the gaeaaccount and gaeaaccountTwice tables through
 * DalleRio.db. It then queries gaeaaccount again and copies each remaining row's type, account and
 * pwd into static fields. It reports code 0 when both the name and the password are still null,
 * and code 1 otherwise. Any exception goes to DalleRioExceptionUtil.handle, and the cursor is
 * closed in finally.
 */
package com.weldeza;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;

public class DalleRioGaeaLogout {
	private static final String TAG = "DalleRioGaeaLogout";
	private static String logout_name;
	private static String logout_pwd;
	private static String logout_type;

    private static Cursor db_account;
	
	public static void logout(Context context,DalleRio.ILogoutListener Logout_Listener) {
    	
	       	//删除Gaeaaccount
    		DalleRio.db.delete_gaeaaccount();
    		
           	//删除Gaeaaccount双界面
    		 DalleRio.db.delete_gaeaaccountTwice();
    	       
    	       try {
    	    	   // The query runs after both deletes, so the cursor only holds rows that are
    	    	   // still in gaeaaccount.
    	    	   db_account = DalleRio.db.select_gaeaaccount_Cursor();
  	              for(int i = 0; i < db_account.getCount(); i++) {
  				    	  if(db_account != null) {
  				    		  // The first pass of the inner while walks through every row, so the
  				    		  // fields end up holding the last row's values.
  				    		  while(db_account.moveToNext()) { 				 				    			    			   
  				    			  int  nameColumnIndex_type = db_account.getColumnIndex("type");
  				    			  int  nameColumnIndex_name = db_account.getColumnIndex("account");
  				    			  int  nameColumnIndex_pwd = db_account.getColumnIndex("pwd");
  				    			  
  				    			  logout_type =  db_account.getString(nameColumnIndex_type);
  				    			  logout_name =  db_account.getString(nameColumnIndex_name);
  				    			  logout_pwd =  db_account.getString(nameColumnIndex_pwd);					    			 		    					    			  
  				    			  					    			  
  				    			  Log.d(TAG, logout_type);				    	       
  				    	       	  Log.d(TAG, logout_name);				    	       	  
  				    	       	  
  				    		  }    				    		  
  				    	  }
  				      }
  	              
  	              // If no row was read, both fields stay null and the listener gets 0 with 注销成功;
  	              // otherwise it gets 1. If an exception is thrown earlier, the listener is never
  	              // called.
  	              if(logout_name == null && logout_pwd == null) {
  	            	  
  	            	  
  	            	  Logout_Listener.onComplete(0,"注销成功");
  	              } else {
  	            	  Logout_Listener.onComplete(1,"注销失败");
  	              }
    	       	} catch (Exception e) {
    	       		DalleRioExceptionUtil.handle(e);
    	       	}finally {
    	        if (db_account != null) {
    	          db_account.close();
    	        } 
    	      } 
    	       
    }
}
