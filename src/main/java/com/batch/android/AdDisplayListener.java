package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Listener for an interstitial's display. (Skeleton: 5b may change it.)
 */
@KeepAnnotation
public interface AdDisplayListener {

    void onAdDisplayed();

    void onAdClosed();

    void onNoAdDisplayed();
}
