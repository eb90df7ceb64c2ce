package com.batch.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import com.batch.android.ads.ImageLoader;
import com.batch.android.ads.NativeAdData;
import com.batch.android.annotation.KeepAnnotation;
import com.batch.android.core.Logger;
import com.batch.android.module.AdsManager;
import com.batch.android.runtime.ActivityTracker;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  Native Ad model
 */
@KeepAnnotation
public final class BatchNativeAd {

    /**
     * Flag to use if you don't use ad cover
     */
    public static final int FLAG_NO_COVER = 0x1;

    /**
     * The loading state of a particular native ad
     */
    @KeepAnnotation
    public enum State {
        /**
         * The ad is not loaded, this is the default state.
         */
        NOT_LOADED,
        /**
         * The ad is currently loading.
         */
        LOADING,
        /**
         * The ad is loaded and ready to be displayed.
         */
        READY,
        /**
         * An error occurred and the ad failed to load.
         */
        LOAD_FAILED,
        /**
         * The ad is loaded but is now expired.
         */
        EXPIRED
    }

    /**
     * Null until _setInternalData; getters for the other fields return null or zero before then.
     */
    private NativeAdData internalData;

    private String placementReference;
    private String title;
    private String body;
    private String iconPath;
    private Bitmap iconImage;
    private String coverPath;
    private Bitmap coverImage;
    private String callToAction;
    private boolean starRatingAvailable;
    private double starRating;
    private long validityDuration;

    /**
     * compareAndSet ensures only the first registerView reaches AdsManager, even across threads.
     */
    private AtomicBoolean viewRegistered = new AtomicBoolean(false);
    /**
     * Zero means the ad was never loaded. It is measured with elapsedRealtime, so wall-clock
     * changes do not affect expiry.
     */
    private long loadTimestamp = 0;

    private State state = State.NOT_LOADED;
    private UUID uniqueId = UUID.randomUUID();

    public BatchNativeAd(String placementId) {
        if (placementId == null) {
            throw new NullPointerException("placementId is null");
        }
        this.placementReference = placementId;
    }

    /**
     * Register the hosted view to the ad.
     * The ad must be ready before registering views.
     *
     * If you call it multiple times on the same ad, only the first call will be effective.
     *
     * @param hostView your ad view
     */
    public void registerView(View hostView) {
        // Tests the stored field, not getState(), so an ad past its validity still passes here
        // until getState() marks it EXPIRED.
        if (state != State.READY) {
            Logger.error(false, "BatchNativeAd registerView() called while ad is not ready, be sure you wait ready callback to perform action. Abording");
            return;
        }

        if (viewRegistered.compareAndSet(false, true)){
            AdsManager.getInstance().registerView(internalData, placementReference);
        }
    }

    /**
     * Checks that a view was previously registered with {@link #registerView(View)}.
     */
    public void unregisterView() {
        if (!viewRegistered.get()) {
            Logger.error(false, "BatchNativeAd unregisterView() called while registerView() hasn't been called, " +
                "be sure you call registerView before doing any action on the ad.");
        }
    }

    /**
     * Get the state of the ad
     *
     * If the ad was loaded and reach its expire time, this method will return {@link State#EXPIRED}
     *
     * @return loading state
     */
    public State getState() {
        // Expiry sticks: once set to EXPIRED, the state stays there until _setState changes it.
        if (!isNotExpired() && state == State.READY) {
            state = State.EXPIRED;
        }
        return state;
    }

    private boolean isNotExpired() {
        // No load timestamp, or a validity of zero or less, means the ad never expires. For
        // example, validity 60000 with a load at 1000 ms makes it expire at 61000 ms elapsed.
        return loadTimestamp == 0 || validityDuration <= 0 || SystemClock.elapsedRealtime() - loadTimestamp < validityDuration;
    }

    /**
     * Perform the click action on the ad (ie. open the link)
     *
     * The ad must be ready and a view must have been registered.
     */
    public void performClickAction() {
        if (state != State.READY) {
            Logger.error(false, "BatchNativeAd performClickAction() called while ad is not ready, be sure you wait ready callback to perform action. Abording");
            return;
        } else if (!viewRegistered.get()) {
            Logger.error(false, "BatchNativeAd performClickAction() called while registerView() hasn't been called, be sure you call registerView before doing any action on the ad. Abording.");
            return;
        }

        // Returns false when Batch is not started, in which case nothing is opened.
        boolean res = ActivityTracker.getInstance().runIfReady(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(AdsManager.getInstance().getClickUri(internalData, placementReference));

                // Launched from the activity that Batch is tracking, not from the application
                // context.
                Context context = ActivityTracker.getInstance().getActivity();
                context.startActivity(intent);
            }
        });

        if (!res) {
            Logger.error(false, "BatchNativeAd clicked while Batch was not started, please verify your runtime to be sure you start Batch in the Activity that contains your NativeAd");
        }
    }

    // Internal method to retrieve network data
    public NativeAdData _getInternalData() {
        return internalData;
    }

    // Internal method to set network data
    public void _setInternalData(NativeAdData internalData) throws Exception {
        // The text fields and timestamp are set before the icon step, so an exception thrown there
        // leaves them already filled in.
        this.internalData = internalData;

        // Texts and validity
        {
            title = internalData.getTitle();
            body = internalData.getBody();
            callToAction = internalData.getCallToAction();
            starRatingAvailable = internalData.hasStarRating();
            starRating = internalData.getStarRating();
            validityDuration = internalData.getValidityDuration();
            // Taken before the images are loaded, so image loading time counts against the
            // validity duration.
            loadTimestamp = SystemClock.elapsedRealtime();
        }

        // Icon
        {
            // The icon is required: a missing file name or an image that does not decode throws
            // and fails the load.
            String fileName = internalData.getIconFileName();
            if (fileName == null) throw new Exception("Missing icon path");

            Bitmap image = ImageLoader.loadImage(ActivityTracker.getInstance().getContext(), fileName, internalData);
            if (image == null) throw new Exception("Unable to find icon");

            iconImage = image;
            // The path is the cache directory for this ad's identifier followed by "/" and the
            // file name.
            iconPath = ImageLoader.getCachePath(ActivityTracker.getInstance().getContext(), internalData.getIdentifier()) + "/" + fileName;
        }

        // Cover (optional)
        {
            // The cover is optional; when its image is unavailable the load only logs a warning,
            // and the cover fields stay null.
            String fileName = internalData.getCoverFileName();
            if (fileName != null) {
                Bitmap image = ImageLoader.loadImage(ActivityTracker.getInstance().getContext(), fileName, internalData);
                if (image != null) {
                    coverImage = image;
                    coverPath = ImageLoader.getCachePath(ActivityTracker.getInstance().getContext(), internalData.getIdentifier()) + "/" + fileName;
                } else {
                    Logger.warning("Received cover path for native ad[" + internalData.getIdentifier() + "] but resource is unavailable");
                }
            }
        }

    }

    // Internal method representing unique id key for network data
    public UUID _getId() {
        return uniqueId;
    }

    // Internal method to notify of loading state change
    public void _setState(State state) {
        // Overwrites any state set by getState(), including EXPIRED.
        this.state = state;
    }

    public String getPlacementReference() {
        return placementReference;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Bitmap getIconImage() {
        return iconImage;
    }

    /**
     * * Retrieve the file path of the icon file
     *
     * @return Path were file is saved
     */
    public String getIconPath() {
        return iconPath;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }


    /**
     * * Retrieve the file path of the cover file
     *
     * @return Path were file is saved
     */
    public String getCoverPath() {
        return coverPath;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * Should be called before accessing star rating
     *
     * @return true if star rating can be displayed, false otherwise
     */
    public boolean hasStarRating() {
        return starRatingAvailable;
    }

    public double getStarRating() {
        return starRating;
    }

}
