package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Ad load error
 *
 */
@KeepAnnotation
public enum  BatchAdsError {
	/**
	 * Reported to the load-failure callbacks of the ads, interstitial and native ad listeners.
	 */
	NETWORK_ERROR, //Something related to the network happened
	NO_AD_AVAILABLE, //Batch does not have any ad available for the given placement
	UNKNOWN_PLACEMENT, //Placement does not match any known placement
	UNEXPECTED_ERROR, //Unexpected error
}
