/*
 * Stand-in for AppsFlyer's com.appsflyer.AFInAppEventType (the event names the code tracks).
 */
package com.appsflyer;

public class AFInAppEventType {

	public static final String COMPLETE_REGISTRATION = "af_complete_registration";
	public static final String LOGIN = "af_login";
	public static final String PURCHASE = "af_purchase";
}
