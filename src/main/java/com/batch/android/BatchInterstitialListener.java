package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Listener for ads loading & displaying
 *
 */
@KeepAnnotation
public interface BatchInterstitialListener {

    /**
     * Called when an interstitial is ready to be displayed via {@link Batch.Ads#displayInterstitial(android.app.Activity, String)} method
     *
     * @param placement Placement reference where ad is loaded
     */
    void onInterstitialReady(String placement);

    /**
    * Called when the SDK could not load an Ad due to {@link BatchAdsError}
    *
    * @param placement Placement reference
    * @param error Occurred error
    */
    void onFailedToLoadInterstitial(String placement, BatchAdsError error);

}
