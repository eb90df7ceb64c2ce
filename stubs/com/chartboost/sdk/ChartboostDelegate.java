/*
 * Stand-in for Chartboost's ChartboostDelegate, which is not served: what Chartboost tells the app
 * about its ads. Each default does nothing, and a rewarded video may be shown.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
	public boolean shouldDisplayRewardedVideo(String location) {
		return true;
	}

	public void didCacheRewardedVideo(String location) {
	}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
	}

	public void didDismissRewardedVideo(String location) {
	}

	public void didCloseRewardedVideo(String location) {
	}

	public void didClickRewardedVideo(String location) {
	}

	public void didCompleteRewardedVideo(String location, int reward) {
	}

	public void didDisplayRewardedVideo(String location) {
	}

	public void willDisplayVideo(String location) {
	}

	public void didCacheInPlay(String location) {
	}

	public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
	}
}
