/*
 * Adapts Batch interstitials to MoPub's CustomEventInterstitial. loadInterstitial stores the MoPub
 * listener and the Activity, then loads the default placement and reports onInterstitialLoaded or
 * onInterstitialFailed with a translated MoPubErrorCode. showInterstitial displays that placement
 * in the stored Activity and maps Batch display callbacks to shown, dismissed, clicked and
 * leave-application events. onInvalidate clears both fields, after which every pending Batch
 * callback does nothing because of its null check.
 */
package com.batch.android.mediation;

import android.app.Activity;
import android.content.Context;

import com.batch.android.AdDisplayListener;
import com.batch.android.Batch;
import com.batch.android.BatchAdsError;
import com.batch.android.BatchInterstitialListener;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * Custom event implementation for MoPub.
 */

public class BatchMoPubCustomEventInterstitial extends CustomEventInterstitial
{
    /**
     * MoPub interstitial listener
     */
    private CustomEventInterstitialListener listener;

    /**
     * Current activity
     */
    private Activity activity;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener mopubListener, Map<String, Object> localExtras, Map<String, String> serverExtras)
    {

        // The listener is kept even if the Activity check below throws.
        this.listener = mopubListener;
        // A non-Activity context is refused because showInterstitial needs an Activity for
        // displayInterstitial.
        if (!(context instanceof Activity))
        {
            throw new IllegalStateException("Batch Mopub mediation : Context is not an activity");
        }
        activity = (Activity) context;

        // Local and server extras are ignored; the default placement is always loaded.
        Batch.Ads.loadInterstitial(Batch.DEFAULT_PLACEMENT, new BatchInterstitialListener() {
            @Override
            public void onInterstitialReady(String placementReference) {
                // Here listener is the field, since the parameter is named mopubListener, so a
                // value cleared by onInvalidate is respected.
                if (listener != null)
                {
                    listener.onInterstitialLoaded();
                }
            }

            @Override
            public void onFailedToLoadInterstitial(String placementReference, BatchAdsError error) {
                if (listener != null)
                {
                    listener.onInterstitialFailed(toMoPubErrorCode(error));
                }
            }
        });
    }

    @Override
    protected void onInvalidate()
    {
        // Pending load or display callbacks become no-ops once the listener is null.
        listener = null;
        activity = null;
    }

    @Override
    protected void showInterstitial()
    {
        // The Activity used here is the one captured in loadInterstitial.
        Batch.Ads.displayInterstitial(activity, Batch.DEFAULT_PLACEMENT, new AdDisplayListener() {
            @Override
            public void onNoAdDisplayed()
            {
                //No ad displayed: trigger open event then close
                if (listener != null)
                {
                    // A shown event immediately followed by a dismissed event closes MoPub's
                    // interstitial cycle even though no ad appeared.
                    listener.onInterstitialShown();
                    listener.onInterstitialDismissed();
                }
            }

            @Override
            public void onAdDisplayed()
            {
                if (listener != null)
                {
                    listener.onInterstitialShown();
                }
            }

            @Override
            public void onAdClosed()
            {
                if (listener != null)
                {
                    listener.onInterstitialDismissed();
                }
            }

            // A cancelled display sends no event to MoPub.
            @Override
            public void onAdCancelled()
            {
                //NoOp
            }

            @Override
            public void onAdClicked()
            {
                if (listener != null)
                {
                    // A click is forwarded both as a click and as leaving the application.
                    listener.onInterstitialClicked();
                    listener.onLeaveApplication();
                }
            }
        });
    }

    /**
     * Transform a BatchAdsError into a MoPub error code
     * @param error the error
     * @return mopub error
     */
    private static MoPubErrorCode toMoPubErrorCode(BatchAdsError error)
    {
        // Only two errors get a specific code, and NETWORK_ERROR is reported as NETWORK_TIMEOUT.
        // UNKNOWN_PLACEMENT shares the default branch and yields UNSPECIFIED. A null error throws
        // NullPointerException at the switch.
        switch (error)
        {
            case NO_AD_AVAILABLE:
                return MoPubErrorCode.NO_FILL;
            case NETWORK_ERROR:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case UNKNOWN_PLACEMENT:
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }
}
