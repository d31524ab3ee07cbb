/*
 * Holds the SDK's shared constants: the version string, byte-order-mark strings, Korean user
 * messages, server response codes, SDK error codes, server domains, custom-scheme URLs and the
 * keys for the access token, result code and error message. SetClanDialog builds its request URL
 * by joining HTTPS, a domain, INDEX_PHP, a controller and a function query, and it watches web
 * view navigation for URLs that start with CUSTOM_SCHEME_REQUEST_SET_CLAN.
 */
package com.pelvanex.gamecenter;

public final class Constants {
	public static final String SDK_VERSION = "0.4.0";
	
	/**
	 * The private constructor keeps this holder of static values from being instantiated.
	 */
	private Constants() {
	}
	
	@SuppressWarnings("unused")
	public static final class BOM {
		/** BOM 확인 UTF-8 */
		public static final String UTF_8 = "\uEFBB" + "BF";
		/** BOM 확인 UTF-16 little-endian */
		public static final String UTF_16_LITTLE_ENDIAN = "\uFFFE";
		/** BOM 확인 UTF-16 big-endian */
		public static final String UTF_16_BIG_ENDIAN = "\uFEFF";
		/** BOM 확인 UTF-32 little-endian */
		public static final String UTF_32_LITTLE_ENDIAN = "\uFFFE" + "0000";
		/** BOM 확인 UTF-32 big-endian */
		public static final String UTF_32_BIG_ENDIAN = "\0" + "FEFF";
	}
	
	// Message
	public static final class Message {
		public static final String ERROR_REQUEST_MESSAGE = "서버와의 통신중 오류가 발생하였습니다.";
		public static final String ON_LOADING = "로딩중입니다...";
	}
	
	public static final class ResponseCode {
		/**
		 * A result parameter equal to OK goes to onSuccess; any other number, such as
		 * ERROR_REQUEST, is passed on to onError unchanged.
		 */
		public static final int OK = 200;
		public static final int ERROR_REQUEST = 102;
	}
	
	/**
	 * Reported when a server result cannot be parsed or decoded.
	 */
	public static final int ERROR_UNEXPECTED = 10001;
	public static final int ERROR_WEBVIEW_CANCELED = 10002;
	
	/**
	 * The protocol is kept apart from the domains so the same path can be joined to either the
	 * live or the test host.
	 */
	protected static final String HTTP = "http://";
	protected static final String HTTPS = "https://";
	//프로토콜을 제거하고 운영, 테스트를 구분하도록 한다.
	protected static final String BASE_DOMAIN = "games.example/";
	protected static final String BASE_ITEM_DOMAIN = "goods.example/";
	protected static final String TEST_DOMAIN = "tgames.example/";
	protected static final String TEST_ITEM_DOMAIN = "tgoods.example/";
	
	protected static final String INDEX_PHP = "index.php?";
	
	protected static final String BASE_OAUTH_CONTROLLER = "ctrl=oauth_api_controller";
	/**
	 * Full URLs that a page navigates to in order to signal an outcome; each one is the GAMECENTER
	 * scheme, "://" and the matching Host value.
	 */
	protected static final String CUSTOM_SCHEME_CHANGE_PW_SUCCESS = "gamecenter://changepwsuccess";
	protected static final String CUSTOM_SCHEME_ERROR_OCCURED = "gamecenter://erroroccured";
	protected static final String CUSTOM_SCHEME_REQUEST_CANCEL = "gamecenter://requestcancel";
	protected static final String CUSTOM_SCHEME_REQUEST_SET_CLAN = "gamecenter://setclan";
	
	/**
	 * SetClanDialog uses this as the SharedPreferences key for the stored token, in a preferences
	 * file named after the client id.
	 */
	public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
	public static final String RESULT_CODE = "RESULT_CODE";
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

	protected static final class CustomScheme {
		protected static final String GAMECENTER = "gamecenter";
		protected static final String PELVANEX = "afreeca";
		
		protected static final class Host {
			protected static final String MAIN = "main";
			protected static final String BROWSER = "browser";
			protected static final String REQUEST_SET_CLAN = "setclan";
			protected static final String REQUEST_CANCEL = "requestcancel";
			protected static final String CHANGE_PW_SUCCESS = "changepwsuccess";
			protected static final String REALNAME = "realName";
			protected static final String ERROR_OCCURED = "erroroccured";
		}
		
		protected static final class Path {
			protected static final String HOME = "/home";
			protected static final String RESPONSEAUTH = "/responseAuth";
			protected static final String CLOSE = "/close";
		}
	}
}
