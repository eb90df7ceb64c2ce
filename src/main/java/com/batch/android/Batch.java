package com.batch.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.batch.android.annotation.KeepAnnotation;
import com.batch.android.compat.LocalBroadcaster;
import com.batch.android.core.DevModeChecker;
import com.batch.android.core.ForegroundChecker;
import com.batch.android.core.InstallReporter;
import com.batch.android.core.Logger;
import com.batch.android.core.NetworkMonitor;
import com.batch.android.core.PermissionUtils;
import com.batch.android.core.PreferenceStore;
import com.batch.android.core.PushPayload;
import com.batch.android.core.PushSession;
import com.batch.android.core.SessionCleaner;
import com.batch.android.module.AdsManager;
import com.batch.android.module.ComponentManager;
import com.batch.android.module.EventTracker;
import com.batch.android.module.PushManager;
import com.batch.android.module.UnlockManager;
import com.batch.android.runtime.ActivityTracker;
import com.batch.android.runtime.LifecycleState;
import com.batch.android.runtime.StateListener;
import com.batch.android.runtime.StateTransition;

import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Batch class is the main entry point to the SDK.
 *
 * Its primary usage is to start the library, but there are
 * other features to use.
 *
 */
@KeepAnnotation
public final class Batch {

    /**
     * Batch provides services to send Push Notifications to your users.
     *
     * In order to receive them, you need to enable them by calling {@link Push#setGCMSenderId(String)}
     */
    @KeepAnnotation
    public static final class Push {
        /**
         * This key is used to expose the notification message when the SDK processes
         * a notification.
         */
        public static final String ALERT_KEY = "msg";

        /**
         * This key is used to expose the notification title when the SDK processes
         * a notification.
         */
        public static final String TITLE_KEY = "title";

        /**
         * Use this method to enable push by providing your GCM SenderID.
         * 
         * You may be interested in setting various informations when push is enabled :
         * {@link Push#setSmallIconResourceId(int)}, {@link Push#setLargeIcon(Bitmap)}, {@link Push#setNotificationsColor(int)},
         * {@link Push#setManualDisplay(boolean)}, {@link Push#setNotificationsType(EnumSet)}
         * 
         * @param GCMSenderID Your Google Cloud Messaging (GCM) senderID.
         */
        public static void setGCMSenderId(String GCMSenderID) {
            PushManager.getInstance().setGCMSenderId(GCMSenderID);
        }

        /**
         * Use this method to set a resource ID for the notification small icon.
         * 
         * @param smallIcon The ID of your small push icon.
         */
        public static void setSmallIconResourceId(int smallIcon) {
            PushManager.getInstance().setSmallIconResourceId(smallIcon);
        }

        /**
         * Use this method to set a large icon for your notification.
         * 
         * @param largeIcon A Bitmap object representing your large push icon.
         */
        public static void setLargeIcon(Bitmap largeIcon) {
            PushManager.getInstance().setLargeIcon(largeIcon);
        }

        /**
         * Cancel all Batch notifications.
         */
        public static void dismissNotifications() {
            PushManager.getInstance().dismissNotifications();
        }

        /**
         * Use this method to set the notification types Batch will manage.
         * 
         * @param types An EnumSet<PushNotificationType> representing the supplementary types.
         */
        public static void setNotificationsType(EnumSet<PushNotificationType> types) {
            PushManager.getInstance().setNotificationsType(types);
        }

        /**
         * Determines if a push is received by Batch or not
         * @param data Intent to verify
         * @return true if an Intent is coming from Batch, false otherwise 
         */
        public static boolean isBatchPush(Intent data) {
            return PushManager.getInstance().isBatchPush(data);
        }

        /**
         * Use this method to set the color of your notification icon.
         * 
         * @param ARGBColor The notification color
         */
        public static void setNotificationsColor(int ARGBColor) {
            PushManager.getInstance().setNotificationsColor(ARGBColor);
        }

        /**
         * Use this method to tell Batch that you want to manually display notifications.
         * You can then use {@link Push#shouldDisplayPush(Context, Intent)}, {@link Push#onNotificationDisplayed(Context, Intent)}
         * and {@link Push#displayNotification(Context, Intent)}
         *
         * @param manualDisplay true to disable auto display, false otherwise
         */
        public static void setManualDisplay(boolean manualDisplay) {
            PushManager.getInstance().setManualDisplay(manualDisplay);
        }

        /**
         * Add content of the Batch push Intent to the Intent that will be used by Android to display your notification.
         *
         * @param pushIntent The received Batch push intent
         * @param appIntent The intent use to display your notification
         */
        public static void appendBatchData(Intent pushIntent, Intent appIntent) {
            PushManager.getInstance().appendBatchData(pushIntent, appIntent);
        }

        /**
         * The method allows you to tell if a received Batch Push notification should be displayed to the user or not.
         *
         * @param context Context
         * @param pushIntent The received Batch push intent
         * @return true if the message should be displayed, false otherwise
         */
        public static boolean shouldDisplayPush(Context context, Intent pushIntent) {
            return PushManager.getInstance().shouldDisplayPush(context, pushIntent);
        }

        /**
         * Display the notification of a received Batch push.
         *
         * @param context application context
         * @param pushIntent The received Batch push intent
         */
        public static void displayNotification(Context context, Intent pushIntent) {
            PushManager.getInstance().displayNotification(context, pushIntent);
        }

        /**
         * Notify Batch that the notification received has been displayed.
         *
         * This should be used when the SDK is in manual display mode ({@link Push#setManualDisplay(boolean)}).
         *
         * @param context Context
         * @param pushIntent The received Batch push intent
         */
        public static void onNotificationDisplayed(Context context, Intent pushIntent) {
            PushManager.getInstance().onNotificationDisplayed(context, pushIntent);
        }

    }

    /**
     * Unlock provides you a way to unlock the premium features of your app.
     */

    @KeepAnnotation
    public static final class Unlock {

        /**
         * Set the listener that is notified of relatives Unlock events
         * 
         * @param listener The listener for handling incoming unlocks.
         */
        public static void setUnlockListener(BatchUnlockListener listener) {
            UnlockManager.getInstance().setUnlockListener(listener);
        }

        /**
         * Set the listener that is notified of relatives Unlock events
         * 
         * @param listener The listener for handling incoming urls.
         */
        public static void setURLListener(BatchURLListener listener) {
            UnlockManager.getInstance().setURLListener(listener);
        }

        /**
         * Redeem a promo or purchase code of your app.
         * 
         * The result is notified through the given {@link BatchCodeListener}.
         * 
         * @param code     The code to redeem.
         * @param listener A valid BatchCodeListener object.
         */
        public static void redeemCode(String code, BatchCodeListener listener) {
            UnlockManager.getInstance().redeemCode(code, listener);
        }

        /**
         * Restore the purchases of the users.
         *
         * @param listener The purchases restore listener, which handles the purchase restore result.
         * 
         */
        public static void restore(BatchRestoreListener listener) {
            UnlockManager.getInstance().restore(listener);
        }
    }

    public static final String DEFAULT_PLACEMENT = "DEFAULT";

    static {
        // Register modules
        ComponentManager.getInstance().register(UnlockManager.getInstance());
        ComponentManager.getInstance().register(EventTracker.getInstance());
        ComponentManager.getInstance().register(PushManager.getInstance());
        ComponentManager.getInstance().register(AdsManager.getInstance());
    }

    /**
     * Replaced only by setConfig while the state is OFF, so a running session keeps the config it
     * started with. When no config is set, the readers below fall back to their defaults.
     */
    private static Config config;

    /**
     * Built in onStart only on the OFF to READY step and set back to null in doStop, so these are
     * null whenever Batch is stopped.
     */
    private static AdvertisingId advertisingId = null;

    private static InstallData installData = null;

    private static StateStore stateStore = null;

    private static BroadcastReceiver executorReceiver;

    private static NetworkMonitor networkMonitor;

    /**
     * Set by onNewIntent and read once by the next onStart, which clears it before doing anything
     * else with the session.
     */
    private static Intent pendingIntent;

    /**
     * Passes the token from the start transition to the READY listener in onStart, which clears it
     * after reporting, so each token is handed on once.
     */
    private static String pushToken;

    /**
     * A fresh random UUID for each OFF to READY start, cleared in doStop.
     */
    private static String sessionId;

    /**
     * Reads the config inside the tracker's run() so it sees the state consistently. Returns null
     * when no config is set; an empty key also comes back as null because only a non-empty builder
     * is returned.
     */
    public static String getAPIKey() {
        final StringBuilder sb = new StringBuilder();
        ActivityTracker.getInstance().run(new StateListener() {

            @Override
            public void onState(LifecycleState state) {
                if (config != null) {
                    sb.append(config.apiKey);
                }
            }
        });

        return sb.length() > 0 ? sb.toString() : null;
    }

    /**
     * Needs the application context held by the tracker, so it returns null before onStart, after
     * doStop, or when building the profile throws.
     */
    public static BatchUserProfile getUserProfile() {
        try {
            Context context = ActivityTracker.getInstance().getContext();
            if (context != null) {
                return new BatchUserProfile(context);
            }
        } catch (Exception e) {
            Logger.internal("Error while retrieving BatchUser", e);
        }

        Logger.warning(false, "Batch : Call to getUserProfile() made before onStart or after onStop. Returns null");

        return null;
    }

    /**
     * Set the configuration for this session.
     * When calling onStart(), Batch expects that you give it
     * a valid Config object.
     * 
     * The configuration cannot be updated while Batch is running.
     *
     * @param config The configuration, must not be null
     */
    public static void setConfig(final Config config) {
        // Only accepted in the OFF state; otherwise it logs and returns null, the same abort path
        // every transition in this class uses.
        ActivityTracker.getInstance().changeState(new StateTransition() {
            @Override
            public LifecycleState onTransition(LifecycleState state) {
                if (state != LifecycleState.OFF) {
                    Logger.error(false, "You cannot update Batch Configuration before stopping it");
                    return null;
                }
                Batch.config = config;
                return state;
            }
        });
    }

    /**
     * Defaults to true when no config has been set.
     */
    public static boolean shouldUseAndroidID() {
        final AtomicBoolean useAndroidID = new AtomicBoolean(true);
        ActivityTracker.getInstance().run(new StateListener() {
            @Override
            public void onState(LifecycleState state) {
                if (config != null) {
                    useAndroidID.set(config.canUseAndroidId);
                }
            }
        });

        return useAndroidID.get();
    }

    /**
     * Defaults to true when no config has been set.
     */
    public static boolean shouldUseAdvertisingID() {
        final AtomicBoolean useAdvertisingID = new AtomicBoolean(true);
        ActivityTracker.getInstance().run(new StateListener() {
            @Override
            public void onState(LifecycleState state) {
                if (config != null) {
                    useAdvertisingID.set(config.canUseAdvertisingId);
                }
            }
        });

        return useAdvertisingID.get();
    }

    /**
     * Null while Batch is stopped, because sessionId only exists between a start from OFF and
     * doStop.
     */
    public static String getSessionID() {
        final StringBuilder sb = new StringBuilder();
        ActivityTracker.getInstance().run(new StateListener() {
            @Override
            public void onState(LifecycleState state) {
                if (sessionId != null) {
                    sb.append(sessionId);
                }
            }
        });
        return sb.length() > 0 ? sb.toString() : null;
    }

    /**
     * Call this method when your application starts.
     * This is typically done in the onStart callback of all your activities.
     * 
     * Please make sure to pass a valid activity each time you call start(), since the SDK keeps track of the 
     * currently running activity.
     * 
     * @param activity   The entry activity of you program
     */
    public static void onStart(final Activity activity) {
        final AtomicBoolean isPushOpen = new AtomicBoolean(false);
        final StringBuilder pushDetails = new StringBuilder();
        // True when the transition ran through to READY; only then do the components get
        // onStarted.
        boolean shouldCallBatchThreadStatus = ActivityTracker.getInstance().changeState(new StateTransition() {

            @Override
            public LifecycleState onTransition(LifecycleState state) {
                if (config == null) {
                    Logger.error(false, "You must set the configuration before starting Batch. Please call setConfig on onCreate of your activity");
                    return null;
                }

                Long lastSessionStop = ActivityTracker.getInstance().getLastStopTimestamp();

                boolean shouldStart;
                // A stop saved less than 30000 ms ago resumes the same session rather than
                // starting a new one. For example, a stop at T followed by onStart at T + 12000 ms
                // gives shouldStart false.
                if (lastSessionStop != null && lastSessionStop > new Date().getTime() - 30000l) {
                    //Less than 30 sec since last stop
                    shouldStart = false;
                } else if (lastSessionStop == null && state == LifecycleState.READY) {
                    //Bad runtime case, no lastsessionstop but state already set to READY
                    shouldStart = false;
                } else {
                    //Should start normally
                    shouldStart = true;
                }

                // The saved stop is turned into a _STOP event only when a new session really
                // begins. A resume inside the 30 s window emits neither _STOP nor a new start.
                if (lastSessionStop != null && shouldStart) {
                    //Tracking the stop
                    EventTracker.getInstance().track("_STOP", lastSessionStop);
                }


                Logger.debug("onStart called on state " + state + ", should start : " + shouldStart);

                // This check comes after the _STOP tracking above, so a null activity still emits
                // the pending stop event before aborting.
                if (activity == null) {
                    Logger.error(false, "Batch.onStart called with null activity, aborting start");
                    return null;
                } else {
                    ActivityTracker.getInstance().setActivity(activity);
                }

                PushSession session;
                // An intent delivered through onNewIntent takes precedence over the activity's own
                // intent when detecting a push open.
                if (pendingIntent != null) {
                    session = new PushSession(pendingIntent);
                } else {
                    session = new PushSession(activity);
                }

                String token = session.getToken(activity.getApplicationContext());
                // Stored before any abort below, so the READY listener after the transition can
                // still report the token if Batch is already READY.
                Batch.pushToken = token;
                isPushOpen.set(session.isOpenedFromPush(activity.getApplicationContext()));

                if (isPushOpen.get()) {
                    //Push detected
                    String specialString = session.getPushDetails(activity.getApplicationContext());
                    if (specialString != null) {
                        pushDetails.append(specialString);
                    }
                    // Opening from a push always forces a start, even inside the 30 s resume
                    // window.
                    shouldStart = true;
                }

                // Cleared before the READY abort below, so even a rejected start consumes the
                // pending intent.
                pendingIntent = null;

                // In READY, a forced start skips the OFF setup and only re-runs onStarting and
                // _START.
                if (state == LifecycleState.READY) {
                    if (shouldStart) {
                        //App should start again, send stop/start again
                    } else {
                        //Super bad use of Batch, return
                        return null;
                    }
                }

                // App starts
                if (state == LifecycleState.OFF) {
                    // Set the application context
                    ActivityTracker.getInstance().setContext(activity.getApplicationContext());

                    // Runs after the context is set, because PreferenceStore is built from the
                    // tracker's context. Its failures are logged and never abort the start.
                    updateVersion();

                    // Checked after the context is stored and the version recorded, so an abort
                    // here still leaves both in place.
                    if (!PermissionUtils.hasPermission("android.permission.INTERNET", ActivityTracker.getInstance().getContext())) {
                        Logger.error(false, "Batch needs android.permission.INTERNET, please update your manifest, aborting start");
                        return null;
                    }

                    if (config.apiKey == null) {
                        Logger.error(false, "API key provided in Config is null, aborting start");
                        return null;
                    }

                    advertisingId = AdvertisingId.getInstance(ActivityTracker.getInstance().getContext());
                    installData = new InstallData(ActivityTracker.getInstance().getContext());
                    stateStore = new StateStore(ActivityTracker.getInstance().getContext());
                    // A new session id is created only on a start from OFF; a forced restart while
                    // READY keeps the current one.
                    sessionId = UUID.randomUUID().toString();

                    // When the executor signals it has finished, a stop that was deferred in
                    // stopActivity can complete. stopIfWorkFinished acts only in FINISHING.
                    executorReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if ("com.batch.android.executor.finished".equals(intent.getAction())) {
                                stopIfWorkFinished();
                            }
                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.batch.android.executor.finished");
                    LocalBroadcaster.getInstance(ActivityTracker.getInstance().getContext()).registerReceiver(executorReceiver, filter);

                    // Without ACCESS_NETWORK_STATE no monitor is created, which is why doStop
                    // null-checks it.
                    if (PermissionUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE", ActivityTracker.getInstance().getContext())) {
                        networkMonitor = new NetworkMonitor(ActivityTracker.getInstance().getContext());
                    }
                }

                // onStarting runs inside the transition; onStarted runs only after the state is
                // committed (see shouldCallBatchThreadStatus).
                ComponentManager.getInstance().onStarting();
                EventTracker.getInstance().track("_START");

                if (isPushOpen.get()) {
                    // An empty map is used when the payload is missing or converts to null, so
                    // _OPEN_PUSH always carries arguments.
                    Map<String, Object> args = null;
                    PushPayload payload = session.getPayload();
                    if (payload != null) {
                        args = payload.toMap();
                    }
                    if (args == null) {
                        args = new HashMap<>(0);
                    }
                    EventTracker.getInstance().track("_OPEN_PUSH", args);
                }

                return LifecycleState.READY;


            }
        });

        if (shouldCallBatchThreadStatus) {
            ComponentManager.getInstance().onStarted();

        }
        // Also runs when the transition aborted but a token was read, for example onStart while
        // already READY. The listener itself only fires in READY.
        if (shouldCallBatchThreadStatus || pushToken != null) {
            ActivityTracker.getInstance().run(LifecycleState.READY, new StateListener() {
                @Override
                public void onState(LifecycleState state) {
                    if (pushToken != null) {
                        UnlockManager.getInstance().handleToken(pushToken);
                    }

                    SessionReporter.report(ActivityTracker.getInstance(), pushToken, isPushOpen.get(), pushDetails.toString());
                    pushToken = null;
                }
            });

            // Checked only after a start or a token report, so the warning is logged at most once
            // per onStart.
            if (isRunningInDevMode()) {
                Logger.warning(false, "Batch is running in dev mode (your API key is a dev one)");
            }
        }

    }

    /**
     * Only records the intent; it takes effect at the next onStart, which reads and clears it.
     */
    public static void onNewIntent(final Activity activity, final Intent intent) {
        ActivityTracker.getInstance().run(new StateListener() {
            @Override
            public void onState(LifecycleState state) {
                pendingIntent = intent;
            }
        });

    }

    /**
     * Always pass your activity to this method
     *
     * */
    public static void onStop(final Activity activity) {
        // A plain stop of an activity that is not finishing only saves the stop date; see
        // stopActivity.
        stopActivity(activity, false);
    }

    /**
     * Passing destroyed as true ends the session even when the activity is not reported as
     * finishing.
     */
    public static void onDestroy(final Activity activity) {
        stopActivity(activity, true);
    }

    /**
     * Internal method to close the session
     *
     * */
    private static void stopActivity(final Activity activity, final boolean destroyed) {
        // Acts only from READY. Stops from any activity other than the tracked one are ignored. A
        // non-finishing, non-destroyed stop saves the date used by onStart's 30 s window and keeps
        // READY. Otherwise the session moves to FINISHING.
        boolean shouldBatchThreadStopIfWorkFinished = ActivityTracker.getInstance().changeState(LifecycleState.READY, new StateTransition() {
            @Override
            public LifecycleState onTransition(LifecycleState state) {
                Logger.debug("onStop called with state " + state);

                if (activity != ActivityTracker.getInstance().getActivity()) {
                    Logger.debug("Closing a sub activity");
                    return null;
                }

                if (!destroyed && !ActivityTracker.getInstance().getActivity().isFinishing()) {
                    Logger.debug("onStop called but activity is not finishing... saving date");
                    ActivityTracker.getInstance().saveStopDate();
                    return null;
                }

                ComponentManager.getInstance().onFinishing();

                ActivityTracker.getInstance().setActivity(null);
                return LifecycleState.FINISHING;
            }
        });

        // When the app is still in the foreground, the stop is deferred until the executor's
        // finished broadcast calls stopIfWorkFinished.
        if (shouldBatchThreadStopIfWorkFinished) {
            if (!ForegroundChecker.getInstance(ActivityTracker.getInstance().getContext()).isActive()) {
                Logger.debug("onStop, should stop directly : true");
                doStop();
            } else {
                Logger.debug("onStop, should stop directly : false");
            }
        }
    }

    /**
     * Completes a deferred stop only if the state is still FINISHING; an onStart in between
     * returns to READY and cancels it.
     */
    private static void stopIfWorkFinished() {
        final AtomicBoolean shouldStop = new AtomicBoolean(false);
        ActivityTracker.getInstance().run(LifecycleState.FINISHING, new StateListener() {

            @Override
            public void onState(LifecycleState state) {
                shouldStop.set(true);
            }
        });

        Logger.debug("onWebserviceExecutorWorkFinished called, should stop " + shouldStop);
        if (shouldStop.get()) {
            doStop();
        }
    }

    /**
     * Moves from FINISHING to OFF and releases everything built in onStart. The onStopped callback
     * runs only if this transition was applied.
     */
    private static void doStop() {
        boolean shouldStop = ActivityTracker.getInstance().changeState(LifecycleState.FINISHING, new StateTransition() {
            @Override
            public LifecycleState onTransition(LifecycleState state) {
                Logger.debug("doStop, called with state " + state);

                ComponentManager.getInstance().onStopping();
                EventTracker.getInstance().track("_STOP");

                // Unregister executor listener
                LocalBroadcaster.getInstance(ActivityTracker.getInstance().getContext()).unregisterReceiver(executorReceiver);

                ActivityTracker.getInstance().setContext(null);

                advertisingId = null;
                installData = null;
                stateStore = null;
                executorReceiver = null;

                if (networkMonitor != null) {
                    networkMonitor.unregister();
                    networkMonitor = null;
                }

                // Singletons are cleared so the next start rebuilds them from the new context
                // rather than reusing the old one.
                DevModeChecker.clearInstance();
                PreferenceStore.clearInstance();
                ForegroundChecker.clearInstance();
                SessionCleaner.clearInstance();
                InstallReporter.clearInstance();
                AdvertisingId.clearInstance();

                sessionId = null;

                return LifecycleState.OFF;
            }
        });

        if (shouldStop) {
            ComponentManager.getInstance().onStopped();
        }
    }

    /**
     * Allows you to check whether or not the requests sent by the SDK are on the Batch sandbox.
     *   
     * @return true if requests using this Batch session are said to be simulated, false otherwise.
     *         The default value is false.
     */
    public static boolean isRunningInDevMode() {
        // Returns false when no config is set or the check throws; both cases are logged.
        final AtomicBoolean devMode = new AtomicBoolean(false);
        ActivityTracker.getInstance().run(new StateListener() {
            @Override
            public void onState(LifecycleState state) {
                if (config == null) {
                    Logger.error(false, "You must call Batch.setConfig before asking isRunningInDevMode, returning default value : false");
                } else {
                    try {
                        devMode.set(DevModeChecker.getInstance(ActivityTracker.getInstance().getContext()).isDevMode());
                    } catch (Exception e) {
                        Logger.error(false, "An internal Batch error occured while retreiving run mode, returning default value : false");
                        Logger.internal("Error while retreiving dev mode", e);
                    }
                }
            }
        });

        return devMode.get();
    }

    /**
     * Batch ads entry point
     *
     * Its primary usage is to load and display ads
     *
     */
    @KeepAnnotation
    public static final class Ads {

        /**
         * Launch the display of a ad for the given placement, if one is available.
         *
         * @param currentActivity Current activity
         * @param placement Placement zone
         */
        @Deprecated
        public static boolean display(Activity currentActivity, String placement) {
            return AdsManager.getInstance().display(currentActivity, placement, null);
        }

        /**
         * Launch the display of a ad for the given placement, if one is available.
         *
         * @param currentActivity Current activity
         * @param placement Placement zone
         * @param listener Listener for this ad
         */
        @Deprecated
        public static void display(Activity currentActivity, String placement, AdDisplayListener listener) {
            AdsManager.getInstance().display(currentActivity, placement, listener);
        }

        public static boolean displayInterstitial(Activity currentActivity, String placement) {
            return AdsManager.getInstance().display(currentActivity, placement, null);
        }

        public static void displayInterstitial(Activity currentActivity, String placement, AdDisplayListener listener) {
            AdsManager.getInstance().display(currentActivity, placement, listener);
        }

        /**
         * Check if an ad is ready to be displayed
         *
         * @param placement Placement zone to retrieve ads
         *
         * @return True if an ad is ready
         */
        @Deprecated
        public static boolean hasAdReadyForPlacement(String placement) {
            return AdsManager.getInstance().hasInterstitialReady(placement);
        }

        public static boolean hasInterstitialReady(String placement) {
            return AdsManager.getInstance().hasInterstitialReady(placement);
        }

        /**
         * Set the auto load mode
         *
         * @param autoLoad true to auto load, false to load yourself
         */
        public static void setAutoLoad(boolean autoLoad) {
            AdsManager.getInstance().setAutoLoad(autoLoad);
        }

        /**
         * Load ad for given placement
         *
         * @param placement The placement to cache ad for
         * @param listener optional listener
         */
        @Deprecated
        public static void loadForPlacement(String placement, BatchAdsListener listener) {
            AdsManager.getInstance().loadForPlacement(placement, listener);
        }

        /**
        * Load interstitial for given placement
        *
        * @param placement The placement to cache ad for
        * @param listener optional listener
        */
        public static void loadInterstitial(String placement, BatchInterstitialListener listener) {
            AdsManager.getInstance().loadInterstitial(placement, listener);
        }

        /**
         * Load a native ad
         *
         * The call result will be return via BatchNativeAdListener
         *
         * @param placeholder place holder for this used API
         * @param nativeAdListener listener for callback
         */
        public static void loadNativeAd(BatchNativeAd placeholder, BatchNativeAdListener nativeAdListener) {
            AdsManager.getInstance().loadNativeAd(placeholder, nativeAdListener);
        }

        /**
         * Load a native ad
         *
         * The call result will be return via BatchNativeAdListener
         *
         * @param placeholder place holder for this used API
         * @param nativeAdListener listener for callback
         * @param flags load flags, like {@link BatchNativeAd#FLAG_NO_COVER}
         */
        public static void loadNativeAd(BatchNativeAd placeholder, BatchNativeAdListener nativeAdListener, int flags) {
            AdsManager.getInstance().loadNativeAd(placeholder, nativeAdListener, flags);
        }

    }

    /**
     * Null whenever Batch is stopped, since these are only set during a start from OFF.
     */
    protected static AdvertisingId getAdvertisingId() {
        return advertisingId;
    }

    protected static InstallData getInstallData() {
        return installData;
    }

    protected static StateStore getStateStore() {
        return stateStore;
    }

    /**
     * Stores the current library version and detects version changes
     *
     * */
    private static void updateVersion() {
        try {
            // Version retrieval and persistence
            String currentStoredVersion = PreferenceStore.getInstance(ActivityTracker.getInstance().getContext()).get("app.version.current");
            if (currentStoredVersion == null) {
                // Nothing recorded yet : this is the first installation
                PreferenceStore.getInstance(ActivityTracker.getInstance().getContext()).set("app.version.current", "1.3.2", true);
            } else if (!currentStoredVersion.equals("1.3.2")){
                // A version has changed !
                onVersionChanged(currentStoredVersion, "1.3.2");

                // Written after the hook runs, so onVersionChanged still sees the old value stored
                // as current.
                PreferenceStore.getInstance(ActivityTracker.getInstance().getContext()).set("app.version.current", "1.3.2", true);
                PreferenceStore.getInstance(ActivityTracker.getInstance().getContext()).set("app.version.previous", currentStoredVersion, true);
            }
        } catch (Exception e) {
            Logger.internal("Error on updateVersionManagement", e);
        }

    }

    /**
     * Called when the app switches from the previous to a new version
     * @param previousVersion Previous version
     * @param currentVersion Current version
     */
    private static void onVersionChanged(String previousVersion, String currentVersion) {
    }

}
