/*
 * Builds every server endpoint address from one of two host pairs and writes the results into
 * static fields of the DalleRio class. getUrlMessage has to run before those fields are read, and
 * calling it again with the other flag overwrites all of them.
 */
package com.dallerio.android.constant;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

/**
 * 服务器地址配置
 */
public class DalleRioURLMessage {
	private static final String TAG = "DalleRioURLMessage";

	/**
	 * Release API host; each endpoint path below is appended to it.
	 */
	private static final String API_HOST = "https://api.sdkhost.example";
	private static final String WEB_HOST = "https://m.sdkhost.example";
	/**
	 * Test hosts, chosen when isDebug is true.
	 */
	private static final String API_HOST_DEBUG = "https://test.sdkhost.example";
	private static final String WEB_HOST_DEBUG = "https://mtest.sdkhost.example";

	/**
	 * 设置 DalleRio 的各个请求地址
	 *
	 * @param language
	 * @param isDebug
	 *            true 使用测试服务器
	 */
	public static void getUrlMessage(String language, boolean isDebug) {
		// isDebug picks both hosts together, so API and web addresses always point at the same
		// environment.
		String api = isDebug ? API_HOST_DEBUG : API_HOST;
		String web = isDebug ? WEB_HOST_DEBUG : WEB_HOST;
		// language is only logged here; it changes no address.
		DalleRioLogUtil.i(TAG, "language:" + language + ", api:" + api + ", web:" + web);

		// Account endpoints, each formed as the chosen API host plus a fixed path such as
		// "/user/login".
		DalleRio.API_LOGIN_URL = api + "/user/login";
		DalleRio.API_REGIST_URL = api + "/user/regist";
		DalleRio.API_FREGIST_URL = api + "/user/fregist";
		DalleRio.BIND_ACCOUNT = api + "/user/bind";
		DalleRio.CHANGE_PWD = api + "/user/changepwd";
		DalleRio.API_BIND_EMAIL = api + "/user/bindemail";
		DalleRio.ADD_EVENT_LOG = api + "/event/add";
		DalleRio.REQUEST_NOTICE_MSG = api + "/notice";
		DalleRio.REG_Code = api + "/user/regcode";
		DalleRio.ADS_CONFIGURATION = api + "/ads/config";

		// Payment and purchase-verification endpoints, also on the API host.
		DalleRio.GAEAPAYMENT_CALLBACK_URL = api + "/pay/callback";
		DalleRio.GOOGLEPLAYV3_CALLBACK_URL = api + "/pay/googleplayv3";
		DalleRio.Google_Verify = api + "/pay/verify";
		DalleRio.PAY_MARK = api + "/pay/mark";
		DalleRio.PURCHASE_LOG_FILE = api + "/pay/logfile";

		// These three are built on the web host rather than the API host, API_FIND_PW_URL included
		// despite its prefix.
		DalleRio.WEB_USERCENTER_URL = web + "/usercenter";
		DalleRio.WEB_QUESTION_ASK_URL = web + "/question/ask";
		DalleRio.API_FIND_PW_URL = web + "/user/findpwd";
	}
}
