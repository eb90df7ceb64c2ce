package com.lorsarix.appodeal;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;

/**
 * Bridges the Appodeal SDK to native code. Static methods act only after one instance has been
 * built, since they test "me" and use the stored activity.
 */
public class mlAppodeal implements RewardedVideoCallbacks
{	
	private static 	Activity 		app 		= null;
	static 	mlAppodeal		me 	= null;
	static 	String				appId;
	
	public mlAppodeal( Activity a_, String ID_, boolean ads_reward_, boolean ads_banners_)
	{
		app		= a_;
		me 		= this;
		appId	= ID_;
		
		// ad type mask: 128 = rewarded video, 3 = interstitial
		int	data	= 0;
		// The mask is the one passed to both initialize and setAutoCache, so a type left out here
		// is neither set up nor auto-cached.
		if (ads_reward_) data |= 128;
		if (ads_banners_) data |= 3;
				
		// Disabling a network has to come before initialize so that it is left out of that
		// session.
		Appodeal.disableNetwork(a_, "adcolony");
		
		Appodeal.initialize(a_, appId, data);
		
		Appodeal.setRewardedVideoCallbacks(this); //set callback for video
		Appodeal.setAutoCache(data, true);
	}
	
	public void onResume()
	{
		if (me == null) return;
	}

	
	public static boolean isVideoAvailabled()
	{
		// Uses the same 128 mask that the constructor set for rewarded video.
		return Appodeal.isLoaded(128); //return is it loaded or not
	}
	
	public static void cacheVideo()
	{
		Appodeal.cache(app, 128); //cache REWARDED VIDEO
	}
	
	
	public static void playRewardVideoAdWithPlacement(String placement)
	{
		if (me==null) return;
		
		if (Appodeal.isLoaded(128))
			Appodeal.show(app, 128, placement);
		else
		{
			// When nothing is loaded, native code is told the video did not start and that there
			// are no offers, so it never waits for a callback.
			nativeStartVideo(false);
			nativeNoOffersVideo();
		}
		
	}
	
	public static void playRewardVideoAd()
	{
		if (me==null) return;
		
		if (Appodeal.isLoaded(128))
			Appodeal.show(app, 128);
		else
		{
			nativeStartVideo(false);
			nativeNoOffersVideo();
		}
		
	}
	
	public static boolean isInterstitialAvailabled()
	{
		return Appodeal.isLoaded(3);
	}
	
	public static void cacheInterstitial()
	{
		Appodeal.cache(app, 3);
	}
	
	public static void showInterstitial()
	{
		if (me==null) return;
		
		if (Appodeal.isLoaded(3)) {
			Appodeal.show(app, 3);
		}
	}
	
	public static void showInterstitialWithPlacement()
	{
		if (me==null) return;
		// Unlike showInterstitial, this shows without checking isLoaded first.
		Appodeal.show(app, 3, "StaticInterstitial");
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setTesting(boolean testing) {

	}

	@Override
	public void onRewardedVideoLoaded(boolean bln) {

	}

	@Override
	public void onRewardedVideoFailedToLoad() {
		// A load failure is reported as a finished video with no reward, not as a failed start.
		nativeFinishedVideo(false);
	}

	@Override
	public void onRewardedVideoShown() {
		// SDK callbacks are passed to native code on the UI thread.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeStartVideo(true);
			}
		});
	}

	@Override
	public void onRewardedVideoFinished(double amount, String name) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeFinishedVideo(true);
			}
		});
	}

	@Override
	public void onRewardedVideoClosed(boolean bln) {
		// A video closed before its end finishes without a reward.
		if (!bln) {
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

	public static native void nativeStartVideo(boolean bStarted);
	public static native void nativeFinishedVideo(boolean bResult);
	public static native void nativeNoOffersVideo();
}
