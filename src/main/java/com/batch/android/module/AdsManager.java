package com.batch.android.module;

import android.app.Activity;
import android.net.Uri;

import com.batch.android.AdDisplayListener;
import com.batch.android.BatchAdsListener;
import com.batch.android.BatchInterstitialListener;
import com.batch.android.BatchNativeAd;
import com.batch.android.BatchNativeAdListener;
import com.batch.android.ads.NativeAdData;

/**
 * Ads: interstitials and native ads. (Skeleton: 5b fills it in.)
 */
public final class AdsManager extends BatchModule {

    private static final AdsManager instance = new AdsManager();

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        return instance;
    }

    public boolean display(Activity activity, String placement, AdDisplayListener listener) {
        return false;
    }

    public boolean hasInterstitialReady(String placement) {
        return false;
    }

    public void setAutoLoad(boolean autoLoad) {
    }

    public void loadForPlacement(String placement, BatchAdsListener listener) {
    }

    public void loadInterstitial(String placement, BatchInterstitialListener listener) {
    }

    public void loadNativeAd(BatchNativeAd placeholder, BatchNativeAdListener listener) {
    }

    public void loadNativeAd(BatchNativeAd placeholder, BatchNativeAdListener listener, int flags) {
    }

    public void registerView(NativeAdData data, String placement) {
    }

    public Uri getClickUri(NativeAdData data, String placement) {
        return null;
    }
}
