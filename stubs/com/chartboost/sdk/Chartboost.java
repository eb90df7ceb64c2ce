/*
 * Stand-in for the Chartboost ads SDK (com.chartboost.sdk.Chartboost), which is not served. An ad is
 * at a location once it is cached there; showing it takes it from the cache and leaves it on screen
 * until a back press closes it. A rewarded video goes through the delegate as a completed view with
 * its reward, or, when the host says that the user closes videos early (videosWatchedToTheEnd
 * false), as one that is displayed and then closed and dismissed by the back press without a
 * reward; showing with nothing cached tells the delegate that it failed to load. Interstitials
 * and more-apps are shown in the same way, through the log only; with nothing cached they are
 * fetched first and then shown. No ad network is contacted; what happens is written to the log.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final String REWARDED_VIDEO = "rewarded video";
	private static final int REWARD = 1;

	/** Host side: false says that the user closes each rewarded video before its end. */
	public static boolean videosWatchedToTheEnd = true;

	private static final Set<String> cached = new HashSet<String>();
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	private static String onScreen = null;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.d(TAG, "started for app " + appId);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Log.d(TAG, "logging level " + level);
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	/** A new activity has no ad over it. */
	public static void onCreate(Activity activity) {
		onScreen = null;
	}

	public static void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	/** Closes the ad on screen, if there is one, and then says the press was handled. */
	public static boolean onBackPressed() {
		if (onScreen == null) {
			return false;
		}
		Log.d(TAG, "closed " + onScreen);
		String location = onScreen.substring(onScreen.indexOf(" at ") + 4);
		boolean video = onScreen.startsWith(REWARDED_VIDEO);
		onScreen = null;
		if (video) {
			delegate.didCloseRewardedVideo(location);
			delegate.didDismissRewardedVideo(location);
		}
		return true;
	}

	public static void cacheRewardedVideo(String location) {
		cached.add(REWARDED_VIDEO + " at " + location);
		Log.d(TAG, "cached " + REWARDED_VIDEO + " at " + location);
		delegate.didCacheRewardedVideo(location);
	}

	public static void showRewardedVideo(String location) {
		if (!cached.contains(REWARDED_VIDEO + " at " + location)) {
			Log.d(TAG, REWARDED_VIDEO + " at " + location + " failed to load");
			delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayRewardedVideo(location)) {
			display(REWARDED_VIDEO, location);
			delegate.willDisplayVideo(location);
			delegate.didDisplayRewardedVideo(location);
			if (videosWatchedToTheEnd) {
				delegate.didCompleteRewardedVideo(location, REWARD);
			}
		}
	}

	public static boolean hasRewardedVideo(String location) {
		return cached.contains(REWARDED_VIDEO + " at " + location);
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains("interstitial at " + location);
	}

	public static void showInterstitial(String location) {
		show("interstitial", location);
	}

	public static void showMoreApps(String location) {
		show("more apps", location);
	}

	private static void show(String kind, String location) {
		if (!cached.contains(kind + " at " + location)) {
			Log.d(TAG, "fetched " + kind + " at " + location);
		}
		display(kind, location);
	}

	private static void display(String kind, String location) {
		onScreen = kind + " at " + location;
		cached.remove(onScreen);
		Log.d(TAG, "showing " + onScreen);
	}
}
