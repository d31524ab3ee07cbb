/*
 * Stand-in for Chartboost's com.chartboost.sdk.Libraries.CBLogging (its log levels).
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {

	public enum Level {
		NONE, INTEGRATION, ALL
	}
}
