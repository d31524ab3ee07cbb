/*
 * Requests the ad configuration again after an account is registered, and parses it into
 * DalleRio's registration map and action name. Failures are only printed and no listener is told.
 * As in the init thread, the latch is released in finally, and the thread that sees the count at
 * zero starts the registration ads.
 */
package com.dallerio.android.adstrack;

import com.dallerio.android.DalleRio;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 注册帐号之后请求广告配置
 */
public class DalleRioRegistThread extends Thread {
	private CountDownLatch countDownLatch;

	public DalleRioRegistThread(CountDownLatch countDownLatch) {
		this.countDownLatch = countDownLatch;
	}

	@Override
	public void run() {
		System.out.println(getName() + "DalleRioRegistThread线程开始" + "  " + System.currentTimeMillis());
		try {
			JSONObject json = DalleRioAdsConfig.request();
			// A non-zero code skips parsing without any message, but the latch is still counted
			// down and the ads may still start.
			if (Integer.parseInt(json.getString("code")) == 0) {
				DalleRioAdsConfig.parse(DalleRio.context, new JSONObject(json.getString("info")), DalleRio.AdHashMapRegist, DalleRio.ActionNameRegist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			countDownLatch.countDown();
		}
		System.out.println(getName() + "Regist_ad线程结束" + "  " + System.currentTimeMillis());

		if (countDownLatch.getCount() == 0) {
			DalleRioAdsConfig.startAds(DalleRio.AdHashMapRegist, DalleRio.ActionNameRegist);
		}
	}
}
