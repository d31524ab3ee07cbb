/*
 * Decides whether to prompt for an update by comparing a server-supplied version string with
 * DalleRio.ClientVersion, then either shows an update dialog or finishes the calling Activity.
 * dalleRioVersionManage parses both strings. When neither has a dot they become plain ints.
 * Otherwise they go into the two static index-to-segment maps. showAlert builds the dialog, lets
 * DalleRioAdstrack.forced_update decide whether it can be dismissed, and on confirm opens
 * DalleRioAdstrack.down_url with DalleRio.UNION_ID appended.
 */
package com.weldeza.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("UseSparseArrays")
public class DalleRioGaeaVersionManage {
	private static String TAG="DalleRioGaeaVersionManage";
	/**
	 * Both maps are static and shared across calls; entries are put by segment index and never
	 * removed, so keys from an earlier call stay until overwritten.
	 */
	static	 HashMap<Integer,Integer> map_latest_version=new HashMap<Integer,Integer>();//用于比较高低用
	static	 HashMap<Integer,Integer> map_ClientVersion=new HashMap<Integer,Integer>();//用于比较高低用
	/**
	 * The context is cast to Activity on each path that finishes or shows the dialog, so it must
	 * be an Activity; null or empty input on either side does nothing.
	 */
	public static void dalleRioVersionManage(Context context,String latest_version){
		// matches() needs the whole string to match, so with the surrounding .* this is true when
		// any ASCII letter appears anywhere, for example "1.2b".
		String regex=".*[a-zA-Z]+.*";
		 //如果 latest_version和 DalleRio.ClientVersion任一含有字母字符的话，则不进行更新提示。
		 
		 if(latest_version!=null&&DalleRio.ClientVersion!=null&&!DalleRio.ClientVersion.equals("")&&!latest_version.equals("")){
			 Matcher  latest_version_mat=Pattern.compile(regex).matcher(latest_version);//latest_version含有字母字符
			 Matcher  DalleRioRhelperUtil_ClientVersion_mat=Pattern.compile(regex).matcher(DalleRio.ClientVersion);//DalleRio.ClientVersion含有字母字符
			 if(latest_version_mat.matches()||DalleRioRhelperUtil_ClientVersion_mat.matches()){//含有字母字符则不提示更新
				 return;
			 }
			
			 //2.1如果两个都没有点
			 if(!latest_version.contains(".")&&!DalleRio.ClientVersion.contains(".")){//都没有.
					// Only letters are screened out, so other non-digit text such as "1-2", or a
					// value beyond int range, throws NumberFormatException here.
					int latest_version_int=Integer.parseInt(latest_version);
					int ClientVersion_int=Integer.parseInt(DalleRio.ClientVersion);
					// Example: latest "5" with client "5" finishes the Activity; latest "6" shows
					// the dialog, and since neither has a dot the block below is skipped.
					if(latest_version_int<=ClientVersion_int){
						((Activity)context).finish();//关闭
						return;
					}else{//需要进行更新提示  latest_version_int>ClientVersion_int
						if(context!=null){
							AlertDialog dialog = showAlert(context);
							if(dialog!=null&&!((Activity)context).isFinishing()){
								dialog.show();
							}
						}
					}
			 }
			 
			 //3.从总的map版本对比
			 //解析latest_version
			 if(latest_version.contains(".")||DalleRio.ClientVersion.contains(".")){
				 
			 int j=0;
			 if(latest_version.contains(".")){
				 String latest_version_s=new String(latest_version);
				 DalleRioLogUtil.i(TAG, "latest_version_s:"+latest_version_s);
				 // split takes a regex, so the dot is escaped; "2.0.1" becomes 2, 0, 1 at keys 0
				 // to 2, and an empty segment as in "1..2" throws on parseInt.
				 String[] bs=latest_version_s.split("\\."); 
				 int latest_version_length = bs.length;
				 DalleRioLogUtil.i(TAG, "latest_version_length:"+latest_version_length);
				 for (int i = 0; i < bs.length; i++) {
					 map_latest_version.put(j++, Integer.parseInt(bs[i]));
					 DalleRioLogUtil.i(TAG, "map_latest_version_size:"+map_latest_version.size());
				 }
				 // Pads with zeros up to key 10, giving 11 entries, so keys 0 to 9 read by the
				 // comparison loop exist even for short versions.
				 if(latest_version_length<10){//小于10则进行扩充
					 	while(map_latest_version.size()<=10){
					 		map_latest_version.put(latest_version_length++, 0);
					 	}
					 }
			 }else{
				 // A dotless value on this side counts as one segment, so "3" against "2.9"
				 // compares 3 with 2.
				 map_latest_version.put(j++, Integer.parseInt(latest_version));
				 while(map_latest_version.size()<=10){
				 		map_latest_version.put(j++, 0);
				 }
			 }
			 //解析ClientVersion
			 int k=0;
			 // Parsed the same way as latest_version, into map_ClientVersion.
			 if(DalleRio.ClientVersion.contains(".")){
				 String DalleRioRhelperUtil_ClientVersion=new String(DalleRio.ClientVersion);
				 String[] bs=DalleRioRhelperUtil_ClientVersion.split("\\."); 
				 int ClientVersionLength = bs.length;
				 for (int i = 0; i < bs.length; i++) {
					 map_ClientVersion.put(k++, Integer.parseInt(bs[i]));
				 }
				 if(ClientVersionLength<10){//小于10则进行扩充
					 	while(map_ClientVersion.size()<=10){
					 		map_ClientVersion.put(ClientVersionLength++, 0);
					 	}
					 }
			 }else{
				 map_ClientVersion.put(k++, Integer.parseInt(DalleRio.ClientVersion));
				 while(map_ClientVersion.size()<=10){
				 		map_ClientVersion.put(k++, 0);
				 }
			 }
			 
			 // Logging only; no effect on the result.
			 for(Entry<Integer, Integer> entry:map_latest_version.entrySet()){
			    	DalleRioLogUtil.i(TAG, "map_latest_version:"+entry);
			 }
			 for(Entry<Integer, Integer> entry1:map_ClientVersion.entrySet()){
			    	DalleRioLogUtil.i(TAG, "map_ClientVersion:"+entry1);
			 }
			 //4.开始对比，只比较第一段
			 for (int p = 0; p < 10; p++) {
				// Every branch ends in break, so only p = 0, the first segment, is compared: "2.0"
				// over "1.9" shows the dialog, while "1.5" over "1.2" compares 1 with 1 and
				// finishes the Activity.
				int x= map_latest_version.get(p);
				int y=map_ClientVersion.get(p);
				DalleRioLogUtil.i(TAG,x );
				DalleRioLogUtil.i(TAG,y );
				if(x>y){
					if(context!=null){
						AlertDialog dialog = showAlert(context);
						if(dialog!=null&&!((Activity)context).isFinishing()){
							dialog.show();
							break;
						}
					}
					break;
				}else{
					((Activity)context).finish();//关闭
					break;
				}
			}
			
		 }
		 }
	 }
	
	/**
	 * Returns null when the Activity is already finishing, otherwise a built but unshown dialog
	 * that the caller shows.
	 */
	public static  AlertDialog showAlert(final Context context) {
		
		AlertDialog upDialog=null;
		 if(context instanceof Activity){
			 if(((Activity)context).isFinishing()){
				 return upDialog;
			 }
		 }
		// Theme and icon are looked up by resource name at run time, so they depend on resources
		// named exactly this in the app package.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName() )));
		int icon=  DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_beforepay_icon");
			builder.setIcon(icon);//上面小图标
			builder.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNotice(context));
			builder.setMessage(""+DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeText1(context));
			String cancelBtnTex =context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_beforepay_canceltex"));//"Cancel"
			// Null, empty, or any value other than "0" adds a Cancel button that finishes the
			// Activity; "0" adds none and makes the dialog non-cancelable, so the back key cannot
			// close it.
			if(TextUtils.isEmpty(DalleRioAdstrack.forced_update))
			{
				builder.setNegativeButton(cancelBtnTex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((Activity)context).finish();//关闭
						
					}
				});
			}else
			{
				 if("0".equals(DalleRioAdstrack.forced_update))
					 builder.setCancelable(false);//强制更新
				 else
				 {
					 builder.setNegativeButton(cancelBtnTex, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								((Activity)context).finish();//关闭
							}
						});
				 }
			}
			// Confirm dismisses the dialog and opens down_url with UNION_ID appended directly,
			// with no separator, leaving the Activity running; nothing opens when down_url is
			// null.
			builder.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeOK(context), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//打开下载页面  down_url
					if(DalleRioAdstrack.down_url!=null){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DalleRioAdstrack.down_url+DalleRio.UNION_ID));
						context.startActivity(intent);
					}
					
					
				}
			});
			upDialog = builder.create();
			return upDialog;
	}

}
