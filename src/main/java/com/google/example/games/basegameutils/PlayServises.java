package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

/**
 * This Class allows logging into Google Play and use of features involving
 * submitting scores to Google Play Leaderboards, unlocking Google Play
 * Achievements, and saving game progress to Google Play Saved Games.
 */
public class PlayServises
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /*
     * API INTEGRATION SECTION. This section contains the code that integrates
     * the game with the Google Play game services API.
     */

    private static final String TAG = "Cocos2dxPlayServises";
    /**
     * Set before a resolution activity is started and cleared when it returns, so repeated
     * connection failures do not launch a second sign-in screen on top of the first.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Lets the first failed connection start the sign-in flow without a button press; cleared
     * after one attempt so a declined sign-in is not retried on every start.
     */
    private boolean mAutoStartSignInflow = true;
    private boolean mSignInClicked = false;
    /**
     * Most public entry points are static and return early while no instance has been constructed;
     * the latest constructed instance replaces any earlier one.
     */
    private static PlayServises me;

    // Client used to interact with Google APIs.
    private static GoogleApiClient mGoogleApiClient;
    private static boolean mCloudInit =false;
    private static Activity app = null;
    /**
     * Tracks whether the host activity is between onStart and onStop; connect only opens the
     * client while this is true, otherwise onStart does it later.
     */
    private static boolean mStarted;

    // Name of the snapshot used for the cloud save.
    private static final String mCurrentSaveName = "save";

    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;

    private native void playConnected();

    private native void playConnectFailed();

    private native void playConnectionSuspended();

    private native void activityConnectionFailed();

    private native void activityConnectionSuspended();

    private native void userDisplayName(final String displayName);

    private native void userNickname(final String nickname);

    private native void userId(final String id);

    private native void userDataLoad(final String data);

    private native void UIAlertNotify(final boolean cloudMode);

    /**
     * The Drive API is not requested from this constructor, so cloud save and load calls do
     * nothing unless the other constructor passed true.
     */
    public PlayServises(Activity app_){
        me = this;
        app = app_;
    }

    private static boolean mCloudSyncEnabled = false;
    public PlayServises(Activity app_, boolean cloudSyncEnabled){
        me = this;
        app = app_;
        mCloudSyncEnabled = cloudSyncEnabled;
    }

    /**
     * Builds a new client on the UI thread each time it is called, replacing any earlier client
     * without disconnecting it. Does nothing until an instance exists.
     */
    public static void connect() {
        if (me == null) return;
        app.runOnUiThread(new Runnable() {
            public void run() {
                me.mAutoStartSignInflow = true;

                // Create the Google Api Client with access to Plus and Games
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(app)
                .addConnectionCallbacks(me)
                .addOnConnectionFailedListener(me)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN);
                if(mCloudSyncEnabled) {
                    builder = builder.addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER);
                }
                mGoogleApiClient = builder.build();

                // If the activity has not started yet, the client is only built here and onStart
                // connects it.
                if(mStarted && mGoogleApiClient != null)
                    mGoogleApiClient.connect();
            }
        });
    }

    // Called when we are connected to the Google Play services.
    // Passes the player's profile to the native side, opens the leaderboard
    // and loads the cloud save if cloud sync is enabled.
    @Override
    public void onConnected(Bundle connectionHint) {
        if (mGoogleApiClient == null) return;
        // Calls connect again on a client that has just connected.
        if(mStarted && mGoogleApiClient != null)
            mGoogleApiClient.connect();
        try {
            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

            //get the display name, nickname and id from the Person object; a player without a
            //profile has none to send
            if (currentPerson != null) {
                userDisplayName(currentPerson.getDisplayName());

                userNickname(currentPerson.getNickname());

                userId(currentPerson.getId());
            }

            playConnected();

            // Opens one fixed leaderboard on every successful connection, which starts its
            // activity with request code 5.
            leaderboardOpen("CgkI3of76b8UEAIQAQ");

            // The cloud save is read only once per process, because loadSnapshot sets mCloudInit
            // and never clears it.
            if(mCloudSyncEnabled) {
                loadSnapshot();
            }

        } catch (RuntimeException exception) {
            // A runtime failure is logged and any steps after it, including playConnected, are
            // skipped.
            Log.d("PlayServices", "exception: " + exception.getMessage());
        }
    }

    /**
     * Called when the Google Api Client is temporarily in a disconnected state. This can happen if
     * there is a problem with the remote service (e.g. a crash or resource problem causes it to be
     * killed by the system). Reconnects and notifies the native side.
     *
     * @param cause The reason for the disconnection. Defined by constants CAUSE_*.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        if (mGoogleApiClient == null) return;
        // Reconnects before notifying the native side, so the native handler runs while the
        // reconnect is already pending.
        mGoogleApiClient.connect();
        playConnectionSuspended();
    }

    /**
     * Called when the Google API Client could not connect to Google Play services. The user's
     * action is needed to resolve the error. Starts the resolution if sign-in was requested
     * or auto sign-in is enabled.
     *
     * @param result the result returned from the failed connection attempt.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mGoogleApiClient == null) return;
        if (mResolvingConnectionFailure) {
            // Already resolving.
            return;
        }

        // If the sign in button was clicked or if auto sign-in is enabled, launch the sign-in flow.
        if (mSignInClicked || mAutoStartSignInflow) {
            // Both flags are cleared before resolving, so a later failure needs another sign-in
            // click to show the sign-in screen again.
            mAutoStartSignInflow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            if (!BaseGameUtils.resolveConnectionFailure(app, mGoogleApiClient, result,
                    RC_SIGN_IN, "OtherError")) {
                // No resolution could be started, so the guard is released to let the next failure
                // try again.
                mResolvingConnectionFailure = false;
            }
        }
        // The native side is notified on every failure that reaches here, whether or not a
        // resolution was started.
        playConnectFailed();
    }

    public void onStart() {
        if (me == null) return;
        mStarted = true;
        if (mGoogleApiClient == null) return;
        mGoogleApiClient.connect();
    }

    public void onStop() {
        if (me == null) return;
        mStarted = false;
        if (mGoogleApiClient == null) return;
        mGoogleApiClient.disconnect();
    }

    /**
     * Forwarded from the host activity. Handles the result of the sign-in resolution.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult().
     * @param resultCode  The integer result code returned by the child activity.
     * @param data        An Intent with additional result data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // Only an OK result reconnects the client; any other shows an error dialog.
            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
                activityConnectionSuspended();
            } else {
                BaseGameUtils.showActivityResultError(app, requestCode, resultCode, 0);
                activityConnectionFailed();
            }
        }
    }

    public static void leaderboardRecord(String id, int score)
    {
        if (me == null) return;
        if(mGoogleApiClient == null) return;
        try
        {
            Log.d("PlayServices", "leaderboardRecord: " + id);

            Games.Leaderboards.submitScore(mGoogleApiClient, id, score);
        }
        catch(RuntimeException exception)
        {
            Log.d("PlayServices", "exception: " + exception.getMessage());
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Opens Google Play Services Leaderboard UI.
    public static void leaderboardOpen(String id) {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        Log.d("PlayServices", "leaderboardRecord: " + id);
        try {
            if("all".equals(id))
            {
                // The literal id "all" opens the list of all leaderboards instead of a single one.
                app.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 5);
            }
            else
            {
                app.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, id), 5);
            }
        } catch (RuntimeException exception) {
            Log.d("PlayServices", "exception: " + exception.getMessage());
        }
    }

    /*
    * ACHIEVEMENTS SECTION. This section is all about updating the user's
    * achievement progress in the game.
    */

    //------------------------------------------------------------------------------------------------------------------
    // Unlocks achievement by id name.
    public static void achievementsUnlock(String achievementName) {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        Games.Achievements.unlock(mGoogleApiClient, achievementName);
    }

    public static void achievementsIncrement(String achievementName, int amount) {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        Games.Achievements.increment(mGoogleApiClient, achievementName, amount);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Opens Google Play Services Achievements UI.
    public static void achievementsOpen() {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        app.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 4);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Starts login process
    public static void signInClicked() {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        me.mSignInClicked = true;
        mGoogleApiClient.connect();
    }

    //------------------------------------------------------------------------------------------------------------------
    // Starts log out process.
    public static void signOutclicked() {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        me.mSignInClicked = false;
        Games.signOut(mGoogleApiClient);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Loads the saved game from the cloud once and passes it to the native side
    public static void loadSnapshot() {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        if(!mCloudSyncEnabled) return;
        // Makes the load run at most once; the flag is set before the background task starts, so a
        // failed load is not retried.
        if(mCloudInit) return;
        mCloudInit = true;

        // The dialog is indeterminate and is dismissed when the background task finishes, whether
        // or not the read succeeded.
        final ProgressDialog dialog = ProgressDialog.show(app, "Syncing with Google Drive", "Syncing...", true);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void result) {
                app.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
            @Override
            protected Void doInBackground(Void... params) {
                // await blocks, so this must stay on the background thread. Conflicting versions
                // of the snapshot resolve to the most recently modified one.
                Snapshots.OpenSnapshotResult result = Games.Snapshots.open(mGoogleApiClient, mCurrentSaveName, true,
                        Snapshots.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).await();
                if (result.getStatus().isSuccess()) {
                    Snapshot snapshot = result.getSnapshot();
                    try {
                        // readSavedGame runs on the background thread, so userDataLoad is called
                        // off the UI thread.
                        readSavedGame(snapshot.getSnapshotContents().readFully());
                    } catch (IOException e) {
                        Log.e(TAG, "Error while reading Snapshot.", e);
                    }
                    Games.Snapshots.discardAndClose(mGoogleApiClient, snapshot);
                }
                else
                {
                    Log.e(TAG, "Error while loading: " + result.getStatus().getStatusCode());
                }

                return null;
            }
        }.execute();
    }

    public static void saveSnapshot(final String data) {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        if(!mCloudSyncEnabled) return;


        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A snapshot that could not be opened is not written.
                Snapshots.OpenSnapshotResult result = Games.Snapshots.open(mGoogleApiClient, mCurrentSaveName, true).await();
                if (result.getStatus().isSuccess()) {
                    writeSavedGame(result.getSnapshot(), data);
                }

                return null;
            }
        }.execute();
    }

    public static void showCloudAlertDialog() {
        if (me == null) return;
        if (mGoogleApiClient == null) return;
        if(!mCloudSyncEnabled) return;

        app.runOnUiThread(new Runnable() {

            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(app);
                dialog.setTitle("Choose Cloud Option");
                dialog.setMessage("Do you want use game progress from Google Drive?");
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports the choice to the native side: true keeps the cloud progress,
                        // false keeps the local one.
                        me.UIAlertNotify(true);
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        me.UIAlertNotify(false);
                    }
                });
                dialog.create().show();
            }
        });
    }

    public static void readSavedGame(byte[] data) {

        // Decodes with the platform default charset; writeSavedGame encodes with the same default,
        // so the text round-trips only while both sides agree on it.
        String str = new String(data);

        me.userDataLoad(str);
    }

    public static void writeSavedGame(Snapshot snapshot, String data) {

        byte[] bytes = data.getBytes();

        snapshot.getSnapshotContents().writeBytes(bytes);

        // Save the snapshot.
        Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
    }
}
