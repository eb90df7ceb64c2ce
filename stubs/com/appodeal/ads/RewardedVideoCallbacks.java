/*
 * Stand-in for Appodeal's RewardedVideoCallbacks, which is not served: what Appodeal tells the app
 * about rewarded videos.
 */
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
	void onRewardedVideoLoaded(boolean isPrecache);

	void onRewardedVideoFailedToLoad();

	void onRewardedVideoShown();

	void onRewardedVideoFinished(double amount, String name);

	void onRewardedVideoClosed(boolean finished);

	void onRewardedVideoExpired();

	void onRewardedVideoClicked();
}
