/*
 * Routes unlock results to the app's listeners. Offers granted at session start go to the unlock
 * listener, codes and restores go to the listener passed with the call, and codes found in launch
 * URLs go to the URL listener. redeemCode and restore send their request only while the runtime
 * tracker reports READY; the check and the send happen under the tracker's lock, and otherwise the
 * call fails at once with UNEXPECTED_ERROR. The two listener fields are set by plain assignment
 * and are read each time a result comes back.
 */
package com.batch.android.module;

import android.net.Uri;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchURLListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.batch.android.core.Logger;
import com.batch.android.runtime.ActivityTracker;
import com.batch.android.webservice.WebServices;

import java.util.List;

/**
 * Unlock offers: the offers the server grants at a session start, codes, codes found in launch
 * URLs, and restore. The server's replies reach the listeners on the main thread.
 */
public final class UnlockManager extends BatchModule {

    private static final UnlockManager instance = new UnlockManager();

    private BatchUnlockListener unlockListener;
    private BatchURLListener urlListener;

    private UnlockManager() {
    }

    public static UnlockManager getInstance() {
        return instance;
    }

    public void setUnlockListener(BatchUnlockListener listener) {
        unlockListener = listener;
    }

    public void setURLListener(BatchURLListener listener) {
        urlListener = listener;
    }

    /**
     * Hands the offers granted to this install on to the unlock listener, one call each.
     */
    public void redeemAutomaticOffers(List<Offer> offers) {
        // An empty list makes no calls. With no unlock listener, each offer is only logged and is
        // not kept, so offers that arrive before setUnlockListener never reach a listener.
        for (Offer offer : offers) {
            if (unlockListener == null) {
                Logger.warning(false, "Batch : offer " + offer.getOfferReference() + " received but no unlock listener is set");
            } else {
                unlockListener.onRedeemAutomaticOffer(offer);
            }
        }
    }

    public void redeemCode(final String code, final BatchCodeListener listener) {
        // runIfReady runs the task synchronously under the tracker's lock and only in READY, and
        // its return value tells whether it ran, so nothing is sent in OFF or FINISHING.
        boolean started = ActivityTracker.getInstance().runIfReady(new Runnable() {
            @Override
            public void run() {
                // The context is read inside the task while the lock is held, so it comes from the
                // same READY session that allowed the request.
                WebServices.redeemCode(ActivityTracker.getInstance().getContext(), Batch.getAPIKey(), code, new WebServices.Callback<Offer>() {
                    @Override
                    public void onSuccess(Offer offer) {
                        listener.onRedeemCodeSuccess(code, offer);
                    }

                    @Override
                    public void onFailure(FailReason reason, CodeErrorInfo info) {
                        listener.onRedeemCodeFailed(code, reason, info);
                    }
                });
            }
        });
        // When nothing was sent, the listener still gets a failure, on the caller's thread and
        // with null error info.
        if (!started) {
            Logger.error(false, "Batch : redeemCode called while Batch is not started");
            listener.onRedeemCodeFailed(code, FailReason.UNEXPECTED_ERROR, null);
        }
    }

    public void restore(final BatchRestoreListener listener) {
        boolean started = ActivityTracker.getInstance().runIfReady(new Runnable() {
            @Override
            public void run() {
                WebServices.restore(ActivityTracker.getInstance().getContext(), Batch.getAPIKey(), new WebServices.Callback<List<Feature>>() {
                    @Override
                    public void onSuccess(List<Feature> features) {
                        listener.onRestoreSucceed(features);
                    }

                    @Override
                    public void onFailure(FailReason reason, CodeErrorInfo info) {
                        // The restore listener takes only the reason, so the server's error info
                        // is not passed on.
                        listener.onRestoreFailed(reason);
                    }
                });
            }
        });
        if (!started) {
            Logger.error(false, "Batch : restore called while Batch is not started");
            listener.onRestoreFailed(FailReason.UNEXPECTED_ERROR);
        }
    }

    /**
     * Redeems the code of a launch URL (its "code" parameter) and tells the URL listener, if one
     * is set. The server keeps the redemption either way, so restore returns it.
     */
    public void handleToken(final String url) {
        // A URL without a code parameter gives a null code, which is still passed to the request
        // below.
        String code = Uri.parse(url).getQueryParameter("code");
        // The listener hears about the URL before the request starts, whatever the outcome turns
        // out to be.
        if (urlListener != null) {
            urlListener.onURLWithCodeFound(url);
        }
        // Unlike redeemCode, this makes no READY check and sends the request with whatever context
        // the tracker holds at this moment.
        WebServices.redeemCode(ActivityTracker.getInstance().getContext(), Batch.getAPIKey(), code, new WebServices.Callback<Offer>() {
            @Override
            public void onSuccess(Offer offer) {
                // The field is read when the reply arrives, so a listener set or cleared in the
                // meantime is the one that gets the result.
                if (urlListener != null) {
                    urlListener.onURLCodeSuccess(url, offer);
                }
            }

            @Override
            public void onFailure(FailReason reason, CodeErrorInfo info) {
                if (urlListener != null) {
                    urlListener.onURLCodeFailed(url, reason, info);
                }
            }
        });
    }
}
