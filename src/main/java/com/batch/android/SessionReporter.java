package com.batch.android;

import com.batch.android.core.Logger;
import com.batch.android.module.UnlockManager;
import com.batch.android.runtime.ActivityTracker;
import com.batch.android.webservice.WebServices;

import java.util.List;

/**
 * Sends the session start report: the API key, the session, the launch's unlock token and the
 * push it was opened from. The server answers with the offers granted to this install.
 */
final class SessionReporter {

    private SessionReporter() {
    }

    static void report(ActivityTracker tracker, String token, boolean pushOpen, String pushDetails) {
        WebServices.startSession(tracker.getContext(), Batch.getAPIKey(), Batch.getSessionID(), token, pushOpen ? pushDetails : null,
                new WebServices.Callback<List<Offer>>() {
                    @Override
                    public void onSuccess(List<Offer> offers) {
                        UnlockManager.getInstance().redeemAutomaticOffers(offers);
                    }

                    @Override
                    public void onFailure(FailReason reason, CodeErrorInfo info) {
                        Logger.warning(false, "Batch : the session start report failed, " + reason);
                    }
                });
    }
}
