/*
 * Stand-in for Chartboost's CBLogging, which is not served: only its logging levels.
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level {
		ALL
	}
}
