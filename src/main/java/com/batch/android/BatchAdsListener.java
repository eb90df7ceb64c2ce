package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Listener for ads loading
 *
 */
@Deprecated
@KeepAnnotation
public interface BatchAdsListener {

	/**
	 * Called when an ad is available for a placement
	 *
	 * @param placement Placement where ad is available
	 */
	void onAdAvailableForPlacement(String placement);

	/**
	 * Called when the SDK could not load an Ad due to {@link BatchAdsError}
	 *
	 * @param placement Placement reference
	 * @param error Occurred error
	 */
	void onFailToLoadAdForPlacement(String placement, BatchAdsError error);

}
