/*
 * Stand-in for the Appodeal ads SDK (com.appodeal.ads.Appodeal), which is not served. Ad types are
 * bit masks. A type is loaded once it is cached, and only types in initialize's mask can be cached.
 * Auto-cache caches its types at once and again after each show. Showing a loaded rewarded video
 * calls back as one that plays through: shown, finished with its reward, closed; when the host says
 * that the user closes videos early (videosWatchedToTheEnd false): shown, closed unfinished. No ad
 * network is contacted; what happens is written to the log.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Appodeal {
	private static final String TAG = "Appodeal";
	public static final int INTERSTITIAL = 3;
	public static final int REWARDED_VIDEO = 128;

	/** Host side: false says that the user closes each rewarded video before its end. */
	public static boolean videosWatchedToTheEnd = true;

	private static int initialised = 0;
	private static int loaded = 0;
	private static int autoCache = 0;
	private static RewardedVideoCallbacks rewardedVideoCallbacks = null;

	public static void disableNetwork(Context context, String network) {
		Log.d(TAG, "network " + network + " disabled");
	}

	/** Starts a session for the given types; nothing stays loaded from an earlier one. */
	public static void initialize(Activity activity, String appKey, int adTypes) {
		Log.d(TAG, "initialize " + appKey + " for types " + adTypes);
		initialised = adTypes;
		loaded = 0;
	}

	public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
		rewardedVideoCallbacks = callbacks;
	}

	public static void setAutoCache(int adTypes, boolean autoCacheOn) {
		if (autoCacheOn) {
			autoCache |= adTypes;
			cache(null, adTypes);
		} else {
			autoCache &= ~adTypes;
		}
	}

	public static boolean isLoaded(int adTypes) {
		return (loaded & adTypes) != 0;
	}

	public static void cache(Activity activity, int adTypes) {
		int types = adTypes & initialised;
		if (types == 0) {
			return;
		}
		loaded |= types;
		Log.d(TAG, "cached types " + types);
		if ((types & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
			rewardedVideoCallbacks.onRewardedVideoLoaded(false);
		}
	}

	public static boolean show(Activity activity, int adTypes) {
		return show(activity, adTypes, "default");
	}

	public static boolean show(Activity activity, int adTypes, String placement) {
		if (!isLoaded(adTypes)) {
			Log.d(TAG, "show types " + adTypes + " at " + placement + ": nothing loaded");
			return false;
		}
		loaded &= ~adTypes;
		Log.d(TAG, "show types " + adTypes + " at " + placement);
		if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
			rewardedVideoCallbacks.onRewardedVideoShown();
			if (videosWatchedToTheEnd) {
				rewardedVideoCallbacks.onRewardedVideoFinished(1, "coins");
			}
			rewardedVideoCallbacks.onRewardedVideoClosed(videosWatchedToTheEnd);
		}
		cache(activity, adTypes & autoCache);
		return true;
	}
}
