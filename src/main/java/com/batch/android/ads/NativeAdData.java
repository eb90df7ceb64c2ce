package com.batch.android.ads;

/**
 * A native ad as the ad service sends it. (Skeleton: 5b fills it in.)
 */
public final class NativeAdData {

    public String getIdentifier() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public boolean hasStarRating() {
        return false;
    }

    public double getStarRating() {
        return 0;
    }

    public long getValidityDuration() {
        return 0;
    }

    public String getIconFileName() {
        return null;
    }

    public String getCoverFileName() {
        return null;
    }
}
