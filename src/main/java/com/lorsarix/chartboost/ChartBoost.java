/*
 * Drives the Chartboost SDK for native code. The constructor keeps the activity and the instance
 * in static fields, starts the SDK with the id and signature, enables full logging, sets the
 * delegate and calls onCreate. The lifecycle methods pass activity events to the SDK and do
 * nothing until the constructor has run; onStart also pre-caches a rewarded video. The delegate
 * turns rewarded video events into nativeStartVideo and nativeFinishedVideo calls, and uses a flag
 * to tell a completed view from an abandoned one.
 */
package com.lorsarix.chartboost;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

/**
 * Bridges Chartboost to native code. Every request but more apps uses the "Default" location.
 */
public class ChartBoost
{	
	private static 	Activity 		app 		= null;
	static ChartBoost		me 	= null;
	private static 	String 				appId;
	private static 	String 				appSig;
	
	private ChartboostDelegate delegate = new ChartboostDelegate()
	{
		// The flag is reset on display, set on completion and read on dismissal. Display,
		// complete, dismiss sends finished(true) once; display then dismiss sends finished(false).
		private boolean rewardedVideoCompleted = false;

		/*
		 * Ask whether the rewarded video should be shown.
		 */
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return super.shouldDisplayRewardedVideo(location);
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);
        }
        /*
         * Called after a rewarded video failed to load.
         */

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            // A failed load is reported to native code as a failed start, not as a finish.
            nativeStartVideo(false);
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            super.didDismissRewardedVideo(location);
            // A video dismissed before its end finishes without a reward.
            if (!rewardedVideoCompleted) {
                nativeFinishedVideo(false);
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            super.didCloseRewardedVideo(location);
        }
        /*
         * Called after a rewarded video has been clicked.
         */

        @Override
        public void didClickRewardedVideo(String location) {
            super.didClickRewardedVideo(location);
        }
        /*
         * Called after a rewarded video has been viewed completely, user is eligible for reward.
         */

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
            // The flag is set before the native call, so the dismissal that follows sends no
            // second finished call.
            rewardedVideoCompleted = true;
            nativeFinishedVideo(true);
        }
        /*
         * Called after a rewarded video has been displayed to the user.
         */

        @Override
        public void didDisplayRewardedVideo(String location) {
            super.didDisplayRewardedVideo(location);
            rewardedVideoCompleted = false;
            nativeStartVideo(true);
        }

        @Override
        public void willDisplayVideo(String location) {
            super.willDisplayVideo(location);
        }

        @Override
        public void didCacheInPlay(String location) {
            super.didCacheInPlay(location);
        }

        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInPlay(location, error);
            // A failed in-play load goes through the same failed-start call as rewarded video.
            nativeStartVideo(false);
        }
	};
	
	public ChartBoost(Activity activity, String ID_, String SIG_)
	{
		app		= activity;
        appId = ID_;
        appSig = SIG_;
        me 			= this;
        // The delegate is registered before onCreate, and both come after the SDK is started with
        // the id and signature.
        Chartboost.startWithAppId(app, appId, appSig);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate(app);
	}

	public void onDestroy()
	{
		if (me == null) return;

		Chartboost.onDestroy(app);
	}

	public void onPause()
	{
		if (me == null) return;

		Chartboost.onPause(app);
	}

	public void onResume()
	{
		if (me == null) return;
		Chartboost.onResume(app);
	}

	public void onStart()
	{
		if (me == null) return;
		Chartboost.onStart(app);
        // A rewarded video is cached on every start, so one may already be ready when native code
        // asks for it.
        Chartboost.cacheRewardedVideo("Default");
	}

	public void onStop()
	{
		if (me == null) return;
		Chartboost.onStop(app);
	}
	
	public boolean onBackPressed()
	{
		// Returning false before setup leaves the back press to the activity; after setup the
		// SDK's own answer is returned.
		if (me == null) return false;
		return Chartboost.onBackPressed();
	}

	public static void cacheRewardedVideo() {
        Log.d("ChartBoost", "Cache reward video is called");
        Chartboost.cacheRewardedVideo("Default");
    }

	/**
	 * Neither this method nor the cache method checks `me`; the outcome of the show comes back
	 * only through the delegate callbacks.
	 */
	public static void showRewardedVideo() {
        Log.d("ChartBoost", "show reward video is called");
		Chartboost.showRewardedVideo("Default");
	}

	public static void showInterstitial()
	{
		if (me == null) return;
		Chartboost.showInterstitial("Default");
	}
	
	public static void showMoreApps(String location)
	{
		if (me == null) return;
		// More apps are shown at the location that native code gives.
		Chartboost.showMoreApps(location);
	}

	public static boolean interstitialAvailabled()
	{
		if (me == null) return false;
		return Chartboost.hasInterstitial("Default");
	}
	
	public static boolean rewardedVideoAvailabled()
	{
		// No `me` check here, unlike interstitialAvailabled.
		return Chartboost.hasRewardedVideo("Default");
	}

    public static native void nativeFinishedVideo(boolean bResult);

	public static native void nativeStartVideo(boolean bStarted);
}
