/*
 * Stores the SDK's string values in the private SharedPreferences file named GATA, one key per
 * value. Every public getter and setter goes through the two private helpers, which open the file
 * by name on each call, so no preferences object is cached. setCache writes the record, session
 * and pause time together. Getters return null for any key that was never written.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GATASpHelper {

	private static final String PREFERENCE = "GATA";
	/**
	 * Each constant names one key in the GATA preferences file; the public getters and setters
	 * below pair with these keys one to one.
	 */
	public static final String RECORD_LOGO = "record",
			SESSION_LOGO = "session", LAST_PAUSE_TIME = "time",
			DEVICE_TOKEN = "deviceToken_new", FIRST_OPEN = "first_open", HOST = "host",
			SOLE_ID = "sole_id";

	private static String getStringValue(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		// Null is the default, so callers must handle null for a key never set rather than expect
		// an empty string.
		String value = settings.getString(key, null);
		return value;
	}

	private static void setStringValue(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks the calling thread until the change is stored;
		// its boolean success result is ignored.
		editor.commit();
	}

	/**
	 * The three values go through three separate edits and commits, one per key, not through a
	 * single edit.
	 */
	public static void setCache(Context context, String record, String session, String pauseTime) {
		setStringValue(context, RECORD_LOGO, record);
		setStringValue(context, SESSION_LOGO, session);
		setStringValue(context, LAST_PAUSE_TIME, pauseTime);
	}

	public static String getRecord(Context context) {
		return getStringValue(context, RECORD_LOGO);
	}

	public static String getSession(Context context) {
		return getStringValue(context, SESSION_LOGO);
	}

	public static String getLastPauseTime(Context context) {
		return getStringValue(context, LAST_PAUSE_TIME);
	}

	public static void setDeviceToken(Context context, String deviceToken) {
		GATASpHelper.setStringValue(context, DEVICE_TOKEN, deviceToken);
	}

	public static String getDeviceToken(Context context) {
		return GATASpHelper.getStringValue(context, DEVICE_TOKEN);
	}

	public static void setFirstOpen(Context context, String firstOpen) {
		GATASpHelper.setStringValue(context, FIRST_OPEN, firstOpen);
	}

	public static String getFirstOpen(Context context) {
		return GATASpHelper.getStringValue(context, FIRST_OPEN);
	}
	public static String getHost(Context context){
		return GATASpHelper.getStringValue(context, HOST);
	}
	public static void setHost(Context context, String host){
		GATASpHelper.setStringValue(context, HOST, host);
	}
	
	public static String getSoleId(Context context){
		return GATASpHelper.getStringValue(context, SOLE_ID);
	}
	
	public static void setSoleId(Context context, String soldId){
		GATASpHelper.setStringValue(context, SOLE_ID, soldId);
	}
}
