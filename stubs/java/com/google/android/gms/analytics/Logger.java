/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.Logger: its log level.
 */
package com.google.android.gms.analytics;

public class Logger {

	private int logLevel = 1;

	public void setLogLevel(int level) {
		logLevel = level;
	}

	public int getLogLevel() {
		return logLevel;
	}
}
