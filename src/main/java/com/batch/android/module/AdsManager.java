/*
 * Keeps one shared instance holding the interstitial loaded for each placement. loadInterstitial
 * and loadNativeAd post their work to the main looper, where fetch gets the ad from AdService and
 * writes its icon and cover into the ad's cache folder. The result is stored for interstitials or
 * handed to the native placeholder, and listeners hear of it on the main thread. display takes the
 * stored interstitial out of the map and shows it, so each loaded interstitial is shown at most
 * once; the map is touched only under the instance lock.
 */
package com.batch.android.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.batch.android.AdDisplayListener;
import com.batch.android.BatchAdsError;
import com.batch.android.BatchAdsListener;
import com.batch.android.BatchInterstitialListener;
import com.batch.android.BatchNativeAd;
import com.batch.android.BatchNativeAdListener;
import com.batch.android.ads.AdService;
import com.batch.android.ads.ImageLoader;
import com.batch.android.ads.NativeAdData;
import com.batch.android.core.Logger;
import com.batch.android.runtime.ActivityTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Ads: interstitials and native ads from the ad service. A load asks the service for the
 * placement's ad and saves its images in the ad's cache folder; it answers later on the main
 * thread, as a server reply would. With auto load, every placement is loaded when Batch starts,
 * and again after each display.
 */
public final class AdsManager extends BatchModule {

    private static final AdsManager instance = new AdsManager();

    /**
     * The interstitial loaded for each placement, until it is displayed
     */
    private final Map<String, NativeAdData> interstitials = new HashMap<>();

    /**
     * On by default: onStarted then loads every placement and each display queues the next load
     * for its placement; setAutoLoad(false) stops both.
     */
    private boolean autoLoad = true;

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        return instance;
    }

    @Override
    public void onStarted() {
        if (autoLoad) {
            for (String placement : AdService.placements()) {
                loadInterstitial(placement, null);
            }
        }
    }

    /**
     * Shows the placement's interstitial in a dialog; its button opens the ad's link. False, and
     * onNoAdDisplayed, when none is ready.
     */
    public boolean display(final Activity activity, final String placement, final AdDisplayListener listener) {
        final NativeAdData data;
        synchronized (this) {
            // Removing rather than reading makes the ad single-use: a second display for the same
            // placement before a new load has run finds nothing and returns false.
            data = interstitials.remove(placement);
        }
        if (data == null) {
            Logger.warning(false, "No interstitial ready for placement " + placement);
            if (listener != null) {
                listener.onNoAdDisplayed();
            }
            return false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(data.getTitle())
            .setMessage(data.getBody())
            .setPositiveButton(data.getCallToAction(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clicking the button also dismisses the dialog, so onAdClosed still follows
                    // through the dismiss listener.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, getClickUri(data, placement)));
                }
            })
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        // When the cover file is absent or doesn't decode, the dialog keeps only its title, body
        // and button.
        Bitmap cover = ImageLoader.loadImage(activity, data.getCoverFileName(), data);
        if (cover != null) {
            ImageView view = new ImageView(activity);
            view.setImageBitmap(cover);
            builder.setView(view);
        }
        builder.show();
        AdService.impression(data.getIdentifier(), placement);

        if (listener != null) {
            listener.onAdDisplayed();
        }
        // The map entry was just removed, so hasInterstitialReady turns true again only once this
        // posted load has run and found an ad.
        if (autoLoad) {
            loadInterstitial(placement, null);
        }
        return true;
    }

    public synchronized boolean hasInterstitialReady(String placement) {
        return interstitials.containsKey(placement);
    }

    public synchronized void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void loadForPlacement(String placement, final BatchAdsListener listener) {
        // A null listener stays null, so the load still stores the ad but reports nothing.
        loadInterstitial(placement, listener == null ? null : new BatchInterstitialListener() {
            @Override
            public void onInterstitialReady(String placement) {
                listener.onAdAvailableForPlacement(placement);
            }

            @Override
            public void onFailedToLoadInterstitial(String placement, BatchAdsError error) {
                listener.onFailToLoadAdForPlacement(placement, error);
            }
        });
    }

    public void loadInterstitial(final String placement, final BatchInterstitialListener listener) {
        // Posting defers the work even when called on the main thread, so the caller gets its
        // answer after this call returns, never during it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdData data = fetch(placement, true);
                if (data != null) {
                    synchronized (AdsManager.this) {
                        interstitials.put(placement, data);
                    }
                    if (listener != null) {
                        listener.onInterstitialReady(placement);
                    }
                } else if (listener != null) {
                    listener.onFailedToLoadInterstitial(placement, BatchAdsError.NO_AD_AVAILABLE);
                }
            }
        });
    }

    public void loadNativeAd(BatchNativeAd placeholder, BatchNativeAdListener listener) {
        loadNativeAd(placeholder, listener, 0);
    }

    /**
     * With FLAG_NO_COVER, the ad comes without its cover image.
     */
    public void loadNativeAd(final BatchNativeAd placeholder, final BatchNativeAdListener listener, final int flags) {
        // LOADING is set on the caller's thread before the post; READY or LOAD_FAILED is set in
        // the posted run, just before the listener is called.
        placeholder._setState(BatchNativeAd.State.LOADING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Example: flags 0 gives (0 & FLAG_NO_COVER) == 0, so the cover is requested;
                // flags equal to FLAG_NO_COVER fail the test and skip it.
                NativeAdData data = fetch(placeholder.getPlacementReference(), (flags & BatchNativeAd.FLAG_NO_COVER) == 0);
                // Starts as NO_AD_AVAILABLE and is cleared only when the placeholder accepts the
                // data; if it throws, the error becomes UNEXPECTED_ERROR.
                BatchAdsError error = BatchAdsError.NO_AD_AVAILABLE;
                if (data != null) {
                    try {
                        placeholder._setInternalData(data);
                        error = null;
                    } catch (Exception e) {
                        Logger.internal("Native ad " + data.getIdentifier() + " could not be loaded", e);
                        error = BatchAdsError.UNEXPECTED_ERROR;
                    }
                }

                if (error == null) {
                    placeholder._setState(BatchNativeAd.State.READY);
                    listener.onAdReady(placeholder);
                } else {
                    placeholder._setState(BatchNativeAd.State.LOAD_FAILED);
                    listener.onFailToLoadNativeAd(placeholder, error);
                }
            }
        });
    }

    /**
     * The ad is seen: the service counts an impression.
     */
    public void registerView(NativeAdData data, String placement) {
        AdService.impression(data.getIdentifier(), placement);
    }

    public Uri getClickUri(NativeAdData data, String placement) {
        // The placement is unused; the URI is the ad's link as it was served.
        return Uri.parse(data.getLink());
    }

    /**
     * Asks the ad service for the placement's ad and saves its images in the ad's cache folder.
     * Null when the service has none, or when Batch is not started: the cache needs its context.
     */
    private NativeAdData fetch(String placement, boolean withCover) {
        Context context = ActivityTracker.getInstance().getContext();
        // Without a tracked context there is no cache folder to write to, so the load fails as if
        // the service had no ad.
        if (context == null) {
            Logger.error(false, "Batch must be started before loading ads");
            return null;
        }

        NativeAdData data = AdService.fetch(placement, withCover);
        if (data != null) {
            File folder = new File(ImageLoader.getCachePath(context, data.getIdentifier()));
            folder.mkdirs();
            // Only the icon and cover are saved; a null name, such as the cover of an ad fetched
            // without one, is skipped.
            for (String fileName : new String[] {data.getIconFileName(), data.getCoverFileName()}) {
                if (fileName != null) {
                    try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
                        out.write(AdService.image(data.getIdentifier(), fileName));
                    } catch (IOException e) {
                        // A failed write is logged but the ad is still returned; loadImage then
                        // finds no file and gives null.
                        Logger.internal("Image " + fileName + " of ad " + data.getIdentifier() + " could not be saved", e);
                    }
                }
            }
        }
        return data;
    }
}
