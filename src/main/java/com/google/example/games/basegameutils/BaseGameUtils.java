package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helpers for PlayServises: resolving a failed connection and telling the user that
 * sign-in failed.
 */
public class BaseGameUtils {

    private static final String TAG = "BaseGameUtils";

    /**
     * Starts the resolution of a failed connection; its answer comes to the activity with the
     * given request code. Without a resolution, or when it cannot be started, shows the given text
     * in a dialog.
     *
     * @return true if the resolution was started.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                Log.w(TAG, "Could not start the resolution.", e);
            }
        }
        showAlert(activity, fallbackErrorMessage);
        return false;
    }

    // Shows a dialog that tells the user that sign-in failed.
    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
            int errorCode) {
        showAlert(activity, "Sign-in failed.");
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .create()
                .show();
    }
}
