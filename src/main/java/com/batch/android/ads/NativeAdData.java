package com.batch.android.ads;

/**
 * An ad as the ad service serves it: its texts, its link, how long it stays valid and the names
 * of its images in its cache folder. The cover's name is null for an ad loaded without one.
 */
public final class NativeAdData {

    private final String identifier;
    private final String title;
    private final String body;
    private final String callToAction;
    private final String link;
    /**
     * Null when the ad has no rating
     */
    private final Double starRating;
    private final long validityDuration;
    private final String iconFileName;
    private final String coverFileName;

    public NativeAdData(String identifier, String title, String body, String callToAction, String link, Double starRating,
                        long validityDuration, String iconFileName, String coverFileName) {
        this.identifier = identifier;
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.link = link;
        this.starRating = starRating;
        this.validityDuration = validityDuration;
        this.iconFileName = iconFileName;
        this.coverFileName = coverFileName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getLink() {
        return link;
    }

    public boolean hasStarRating() {
        return starRating != null;
    }

    public double getStarRating() {
        return starRating != null ? starRating : 0;
    }

    /**
     * In milliseconds from the load
     */
    public long getValidityDuration() {
        return validityDuration;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public String getCoverFileName() {
        return coverFileName;
    }
}
