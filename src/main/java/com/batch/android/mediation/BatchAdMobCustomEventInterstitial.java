/*
 * Adapts Batch interstitials to AdMob's custom-event interstitial contract. requestInterstitialAd
 * stores the AdMob listener and the Activity, then asks Batch to load the default placement. It
 * reports the result as onAdLoaded, or as onAdFailedToLoad with a translated error code.
 * showInterstitial later displays that placement in the stored Activity and maps Batch display
 * callbacks to AdMob open, close and click events. The two fields are the only shared state, so
 * showInterstitial relies on requestInterstitialAd having run first. onDestroy clears both fields,
 * after which every Batch callback hits its null check and does nothing.
 */
package com.batch.android.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.batch.android.AdDisplayListener;
import com.batch.android.Batch;
import com.batch.android.BatchAdsError;
import com.batch.android.BatchInterstitialListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * Custom event implementation for AdMob.
 */

public class BatchAdMobCustomEventInterstitial implements CustomEventInterstitial
{
    /**
     * AdMob interstitial listener
     */
    private CustomEventInterstitialListener listener;

    /**
     * Current activity
     */
    private Activity activity;

    @Override
    public void onDestroy()
    {
        // With the listener cleared, any load or display callback that arrives later is dropped by
        // its null check; clearing activity drops the reference to the Activity.
        listener = null;
        activity = null;
    }

    @Override
    public void onPause()
    {
        //NoOp
    }

    @Override
    public void onResume()
    {
        //NoOp
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras)
    {
        // The listener is stored before the Activity check, so it is already set even when the
        // check below throws.
        this.listener = listener;
        // An Application or other non-Activity context is rejected here because showInterstitial
        // must pass an Activity to displayInterstitial.
        if (!(context instanceof Activity))
        {
            throw new IllegalStateException("Batch AdMob mediation : Context is not an activity");
        }
        activity = (Activity) context;

        // serverParameter and the extras are ignored; the default placement is always loaded.
        Batch.Ads.loadInterstitial(Batch.DEFAULT_PLACEMENT, new BatchInterstitialListener() {
            @Override
            public void onInterstitialReady(String placementReference) {
                // The qualified name reads the field rather than the method parameter of the same
                // name, so a listener cleared by onDestroy is seen here.
                if (BatchAdMobCustomEventInterstitial.this.listener != null)
                {
                    BatchAdMobCustomEventInterstitial.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onFailedToLoadInterstitial(String placementReference, BatchAdsError error) {
                if (BatchAdMobCustomEventInterstitial.this.listener != null)
                {
                    BatchAdMobCustomEventInterstitial.this.listener.onAdFailedToLoad(toAdMobErrorCode(error));
                }
            }
        });
    }

    @Override
    public void showInterstitial()
    {
        // Shows the default placement in the Activity saved by requestInterstitialAd.
        Batch.Ads.displayInterstitial(activity, Batch.DEFAULT_PLACEMENT, new AdDisplayListener() {
            @Override
            public void onNoAdDisplayed()
            {
                //No ad displayed: trigger open event then close
                if (listener != null)
                {
                    // Sending the close right after the open means AdMob still sees a complete
                    // open-to-close sequence when nothing appeared.
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdDisplayed()
            {
                if (listener != null)
                {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onAdClosed()
            {
                if (listener != null)
                {
                    listener.onAdClosed();
                }
            }

            // A cancelled display forwards nothing, so AdMob receives neither an open nor a close
            // for it.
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
                    // A single Batch click is reported twice: as a click and as leaving the
                    // application.
                    listener.onAdClicked();
                    listener.onAdLeftApplication();
                }
            }
        });
    }

    /**
     * Transform a BatchAdsError into a AdMob error code
     * @param error the error
     * @return adMob error
     */
    private static int toAdMobErrorCode(BatchAdsError error)
    {
        // Unlisted errors fall back to an internal error; a null error throws NullPointerException
        // at the switch.
        switch (error)
        {
            // For example, NO_AD_AVAILABLE becomes ERROR_CODE_NO_FILL, and an unknown placement is
            // treated as an invalid request.
            case UNKNOWN_PLACEMENT:
                return AdRequest.ERROR_CODE_INVALID_REQUEST;
            case NETWORK_ERROR:
                return AdRequest.ERROR_CODE_NETWORK_ERROR;
            case NO_AD_AVAILABLE:
                return AdRequest.ERROR_CODE_NO_FILL;
            default:
                return AdRequest.ERROR_CODE_INTERNAL_ERROR;
        }
    }
}
