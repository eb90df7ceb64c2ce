/*
 * Stand-in for Batch's web services, which can't be had: a small working replacement that keeps
 * what it was given in memory. It answers the session start report with the offers granted to
 * this install, redeems the codes it was given, restores the features of what this install has
 * redeemed, and takes tracked events. Each request runs later on the main looper, as a server reply
 * would arrive, and logs what it received under the tag "BatchWebServices". When no request is
 * left, it broadcasts "com.batch.android.executor.finished" through LocalBroadcaster.
 */
package com.batch.android.webservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.batch.android.CodeErrorInfo;
import com.batch.android.CodeErrorInfoType;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.batch.android.compat.LocalBroadcaster;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebServices {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(FailReason reason, CodeErrorInfo info);
    }

    private static final String TAG = "BatchWebServices";

    private static final List<Offer> granted = new ArrayList<Offer>();
    private static final Map<String, Offer> codes = new HashMap<String, Offer>();
    private static final List<Offer> redeemed = new ArrayList<Offer>();
    private static int pending = 0;

    private WebServices() {
    }

    /**
     * Grants an offer to this install; the next session start report is answered with it.
     */
    public static synchronized void grant(Offer offer) {
        granted.add(offer);
    }

    /**
     * Makes a code redeemable for the given offer.
     */
    public static synchronized void addCode(String code, Offer offer) {
        codes.put(code, offer);
    }

    /**
     * Forgets the grants, the codes, what was redeemed and any request left unanswered.
     */
    public static synchronized void clear() {
        granted.clear();
        codes.clear();
        redeemed.clear();
        pending = 0;
    }

    public static void startSession(Context context, final String apiKey, final String sessionId, final String token,
                                    final String pushDetails, final Callback<List<Offer>> callback) {
        execute(context, new Runnable() {
            @Override
            public void run() {
                List<Offer> offers;
                synchronized (WebServices.class) {
                    offers = new ArrayList<Offer>(granted);
                    granted.clear();
                    redeemed.addAll(offers);
                }
                Log.i(TAG, "start: key=" + apiKey + " session=" + sessionId + " token=" + token + " push=" + pushDetails
                        + " -> " + offers.size() + " offer(s)");
                callback.onSuccess(offers);
            }
        });
    }

    public static void redeemCode(Context context, final String apiKey, final String code, final Callback<Offer> callback) {
        execute(context, new Runnable() {
            @Override
            public void run() {
                Offer offer;
                synchronized (WebServices.class) {
                    offer = codes.get(code);
                    if (offer != null && !redeemed.contains(offer)) {
                        redeemed.add(offer);
                    }
                }
                Log.i(TAG, "redeem: key=" + apiKey + " code=" + code + " -> " + (offer == null ? "unknown" : offer.getOfferReference()));
                if (offer == null) {
                    callback.onFailure(FailReason.INVALID_CODE, new CodeErrorInfo(CodeErrorInfoType.UNKNOWN_CODE));
                } else {
                    callback.onSuccess(offer);
                }
            }
        });
    }

    public static void restore(Context context, final String apiKey, final Callback<List<Feature>> callback) {
        execute(context, new Runnable() {
            @Override
            public void run() {
                List<Feature> features = new ArrayList<Feature>();
                synchronized (WebServices.class) {
                    for (Offer offer : redeemed) {
                        features.addAll(offer.getFeatures());
                    }
                }
                Log.i(TAG, "restore: key=" + apiKey + " -> " + features.size() + " feature(s)");
                callback.onSuccess(features);
            }
        });
    }

    public static void trackEvents(Context context, final String apiKey, final JSONArray events) {
        execute(context, new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "events: key=" + apiKey + " " + events);
            }
        });
    }

    private static void execute(final Context context, final Runnable request) {
        synchronized (WebServices.class) {
            pending++;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean finished;
                try {
                    request.run();
                } finally {
                    synchronized (WebServices.class) {
                        finished = --pending == 0;
                    }
                }
                if (finished) {
                    LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("com.batch.android.executor.finished"));
                }
            }
        });
    }
}
