/*
 * Stand-in for Chartboost's CBError, which is not served: only why an ad did not show.
 */
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
