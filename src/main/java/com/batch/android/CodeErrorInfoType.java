package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

import java.util.Locale;

/**
 * Type of the error occurred during code redemption 
 *
 */
@KeepAnnotation
public enum CodeErrorInfoType
{
	/**
	 * Offer was paused
	 */
	OFFER_PAUSED,
	
	/**
	 * Offer was already acquired
	 */
	OFFER_ALREADY_ACQUIRED,	
	
	/**
	 * Offer was already consumed
	 */
	ALREADY_CONSUMED,

	/**
	 * Capping reached.
	 */
	OFFER_CAPPED,

	/**
	 * Offer was expired
	 */
	OFFER_EXPIRED,
	
	/**
	 * The code is unknown
	 */
	UNKNOWN_CODE,

	/**
	 * The offer conditions are not fulfilled
	 */
	MISSING_CONDITIONS,

	/**
	 * The offer is not supported
	 */
	OFFER_UNSUPPORTED,

	/**
	 * The offer is not started
	 */
	OFFER_NOT_STARTED,

	/**
	 * The user is not targeted by the offer
	 */
	USER_NOT_TARGETED,

	/**
	 * A server error occurred
	 */
	SERVER_ERROR;

	/**
	 * Parses a string representing a CodeErrorInfoType 
	 * @param pString string to parse
	 * @return corresponding CodeErrorInfoType or null
	 */
	public static CodeErrorInfoType fromString(String pString)
	{
		try
		{
			// Locale.US keeps upper-casing stable under any device locale. Null input or an
			// unknown name throws, and both cases end in null below.
			return valueOf(pString.toUpperCase(Locale.US));
		}
		catch (Exception e)
		{
			return null;
		}	
	}

}
