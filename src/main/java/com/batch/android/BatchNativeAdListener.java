package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Listener for native ad loading
 */
@KeepAnnotation
public interface BatchNativeAdListener {

    /**
     * Called when a BatchNativeAd is ready to be displayed
     *
     * @param ad ad
     */
    void onAdReady(BatchNativeAd ad);

    /**
     * Called when an error occurred during the load process
     *
     * @param ad ad
     * @param error Error
     */
    void onFailToLoadNativeAd(BatchNativeAd ad, BatchAdsError error);

}
