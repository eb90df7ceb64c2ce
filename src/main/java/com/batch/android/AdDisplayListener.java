package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Listener for the display of an interstitial
 */
@KeepAnnotation
public interface AdDisplayListener {

    /**
     * Called when no interstitial was ready for the placement, so nothing was displayed
     */
    void onNoAdDisplayed();

    /**
     * Called when the interstitial is displayed
     */
    void onAdDisplayed();

    /**
     * Called when the displayed interstitial is closed
     */
    void onAdClosed();

}
