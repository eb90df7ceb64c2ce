/*
 * Connects Appodeal rewarded video and interstitial ads to native code through static methods. The
 * constructor stores the activity and the instance in static fields, starts the SDK for the chosen
 * ad types and registers itself for rewarded video events. Until it has run, `me` is null and the
 * show methods return without doing anything. Rewarded video outcomes go back through three native
 * methods: start, finish and no-offers calls.
 */
package com.lorsarix.appodeal;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;

public class mlAppodeal implements RewardedVideoCallbacks
{	
	private static 	Activity 		app 		= null;
	static 	mlAppodeal		me 	= null;
	static 	String				appId;
	
	public mlAppodeal( Activity activity, String ID_, boolean ads_reward_, boolean ads_banners_)
	{
		app		= activity;
		me 		= this;
		appId	= ID_;
		
		// The ad types form a bitmask built from the flags; with both set it is REWARDED_VIDEO |
		// INTERSTITIAL. The banners flag selects interstitial ads, and with neither flag the mask
		// is 0.
		int	adTypes	= 0;
		if (ads_reward_) adTypes |= Appodeal.REWARDED_VIDEO;
		if (ads_banners_) adTypes |= Appodeal.INTERSTITIAL;
				
		// One ad network is excluded before initialize runs.
		Appodeal.disableNetwork(activity, "adcolony");
		
		Appodeal.initialize(activity, appId, adTypes);
		
		Appodeal.setRewardedVideoCallbacks(this); //set callback for video
		// Auto-caching is turned on for the same mask, so the SDK reloads each ad type on its own
		// after it is shown.
		Appodeal.setAutoCache(adTypes, true);
	}
	
	public void onResume()
	{
		if (me == null) return;
	}

	
	public static boolean isVideoAvailabled()
	{
		return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO); //return is it loaded or not
	}
	
	public static void cacheVideo()
	{
		Appodeal.cache(app, Appodeal.REWARDED_VIDEO);
	}
	
	
	public static void playRewardVideoAdWithPlacement(String placement)
	{
		if (me==null) return;
		
		if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO))
			Appodeal.show(app, Appodeal.REWARDED_VIDEO, placement);
		else
		{
			// With nothing loaded, native code gets a failed start and then a no-offers call, in
			// that order, on the calling thread.
			nativeStartVideo(false);
			nativeNoOffersVideo();
		}
		
	}
	
	public static void playRewardVideoAd()
	{
		if (me==null) return;
		
		if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO))
			Appodeal.show(app, Appodeal.REWARDED_VIDEO);
		else
		{
			nativeStartVideo(false);
			nativeNoOffersVideo();
		}
		
	}
	
	public static boolean isInterstitialAvailabled()
	{
		return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
	}
	
	public static void cacheInterstitial()
	{
		Appodeal.cache(app, Appodeal.INTERSTITIAL);
	}
	
	public static void showInterstitial()
	{
		if (me==null) return;
		
		if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
			Appodeal.show(app, Appodeal.INTERSTITIAL);
		}
	}
	
	public static void showInterstitialWithPlacement()
	{
		if (me==null) return;
		// Unlike showInterstitial, this shows under a fixed placement name without checking
		// isLoaded first.
		Appodeal.show(app, Appodeal.INTERSTITIAL, "StaticInterstitial");
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setTesting(boolean testing) {

	}

	@Override
	public void onRewardedVideoLoaded(boolean isPrecache) {

	}

	@Override
	public void onRewardedVideoFailedToLoad() {
		// A load failure is reported as an unrewarded finish, called directly rather than on the
		// UI thread.
		nativeFinishedVideo(false);
	}

	@Override
	public void onRewardedVideoShown() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeStartVideo(true);
			}
		});
	}

	@Override
	public void onRewardedVideoFinished(double amount, String name) {
		// The reward amount and name are not passed on; native code only learns that the video
		// finished.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeFinishedVideo(true);
			}
		});
	}

	@Override
	public void onRewardedVideoClosed(boolean finished) {
		// A video closed before its end finishes without a reward.
		if (!finished) {
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					nativeFinishedVideo(false);
				}
			});
		}
	}

	@Override
	public void onRewardedVideoExpired() {

	}

	@Override
	public void onRewardedVideoClicked() {

	}

	/**
	 * These are bound to a native library, which must be loaded before any callback fires, or the
	 * call throws UnsatisfiedLinkError.
	 */
	public static native void nativeStartVideo(boolean bStarted);
	public static native void nativeFinishedVideo(boolean bResult);
	public static native void nativeNoOffersVideo();
}
