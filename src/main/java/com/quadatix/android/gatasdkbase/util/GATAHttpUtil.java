/*
 * Static helpers that each build a new HCKHttpClient and pass the URL, request parameters and
 * response handler straight to its post, get or put call. No client or other state is kept between
 * calls; the handler alone receives the result.
 */
package com.quadatix.android.gatasdkbase.util;

import com.quadatix.android.http.HCKHttpClient;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

public class GATAHttpUtil {
	/**
	 * 上传数据
	 */
    public static void post(String urlString, RequestParams params, HCKHttpResponseHandler res) {  
    	HCKHttpClient client = new HCKHttpClient();
    	client.post(urlString, params, res);
    } 
    /**
     * 下载数据
     */
    public static void get(String urlString, RequestParams params, HCKHttpResponseHandler res){
    	HCKHttpClient client = new HCKHttpClient();
    	client.get(urlString, params, res);
    } 
    /**
     * put数据
     */
    public static void put(String urlString, RequestParams params, HCKHttpResponseHandler res){
    	HCKHttpClient client = new HCKHttpClient();
    	client.put(urlString, params, res);
    }  
}
