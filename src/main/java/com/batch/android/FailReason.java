package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Reason of a failure
 * 
 */
@KeepAnnotation
public enum FailReason
{
	/**
	 * Either the device is not connected to internet or the web service is temporarily unreachable
	 */
	NETWORK_ERROR,
	
	/**
	 * The access with the given API key is forbidden
	 */
	INVALID_API_KEY,

	/**
	 * The API key is deactivated
	 */
	DEACTIVATED_API_KEY,

	/**
	 * Invalid code
	 */
	INVALID_CODE,
	
	/**
	 * For any other errors
	 */
	UNEXPECTED_ERROR,

	/**
	 * The conditions of the code are mismatched
	 */
	MISMATCH_CONDITIONS,
}
