/*
 * Fetches ad configuration on a worker thread, stores a successful result in the shared
 * auto-register ad map, then counts down a latch shared with other threads, starting ads once the
 * count reaches zero.
 */
package com.dallerio.android.adstrack;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class DalleRioAutoRegistThread extends Thread {
	private static String TAG = "DalleRioAutoRegistThread";
	private CountDownLatch countDownLatch;
	public DalleRioAutoRegistThread(CountDownLatch countDownLatch){

		this.countDownLatch = countDownLatch;
	}
	
	@Override
	public void run() {

		System.out.println(getName() + "DalleRioAutoRegistThread线程开始" + "  " + System.currentTimeMillis());
		
		try{
			
		
		
		// 具体请求方法
		JSONObject json = DalleRioAdsConfig.request();
		String info_code = json.getString("code");
		String info = json.getString("info");
		
		// 把请求回来的广告数据放到广告列表中
		if (Integer.parseInt(info_code)==0){
			DalleRioAdsConfig.parse(DalleRio.context, new JSONObject(info), DalleRio.AdHashMapAutoRegist, DalleRio.ActionNameAutoRegist);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Counting down in finally lets the latch reach zero even when the request or parsing
			// fails.
			countDownLatch.countDown();
		}
		
		
		System.out.println(getName() + "AutoRegist_ad线程结束" + "  " + System.currentTimeMillis());
		
		if (countDownLatch.getCount() == 0) {
			DalleRioAdsConfig.startAds(DalleRio.AdHashMapAutoRegist, DalleRio.ActionNameAutoRegist);
		}
	}
}
