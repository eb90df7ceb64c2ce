/*
 * Checks ChartBoost's rewarded video, interstitial and more-apps flows under Robolectric. setUp
 * clears NativeCalls, has Chartboost watch videos to the end and builds a resumed AppActivity.
 * Rewarded-video tests compare the native calls in order. The back-press tests show that an open
 * ad takes a back press before the activity does, so the activity finishes only on a later press.
 * Interstitial and more-apps traffic is checked through messages logged under the "Chartboost" tag
 * and makes no native call.
 */
package com.lorsarix.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.dradara.fantasydefense.host.NativeCalls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChartBoostTest {
	private static final String STARTED = "ChartBoost.nativeStartVideo(true)";
	private static final String FINISHED = "ChartBoost.nativeFinishedVideo(true)";

	private AppActivity activity;

	@Before
	public void setUp() {
		NativeCalls.clear();
		// Reset for every test, since aVideoClosedBeforeItsEndFinishesWithoutAReward sets it to
		// false.
		Chartboost.videosWatchedToTheEnd = true;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void rewardedVideoCachedOnStartPlays() {
		// The video cached during startup plays at once; start and finish arrive without idling
		// any looper.
		ChartBoost.showRewardedVideo();

		assertEquals(Arrays.asList(STARTED, FINISHED), NativeCalls.of(ChartBoost.class));
	}

	@Test
	public void rewardedVideoStartsOnlyWhenCached() {
		// The first show uses the startup cache. The second finds nothing cached, so it reports a
		// start with false and no finish.
		ChartBoost.showRewardedVideo();
		ChartBoost.showRewardedVideo();
		assertFalse(ChartBoost.rewardedVideoAvailabled());
		// Caching makes a video available again, so the third show plays in full.
		ChartBoost.cacheRewardedVideo();
		assertTrue(ChartBoost.rewardedVideoAvailabled());
		ChartBoost.showRewardedVideo();

		assertEquals(Arrays.asList(STARTED, FINISHED, "ChartBoost.nativeStartVideo(false)", STARTED, FINISHED),
				NativeCalls.of(ChartBoost.class));
	}

	@Test
	public void backPressClosesTheAdBeforeTheActivity() {
		ChartBoost.showRewardedVideo();
		// With the video still open, this press closes the ad instead of finishing the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aVideoClosedBeforeItsEndFinishesWithoutAReward() {
		Chartboost.videosWatchedToTheEnd = false;
		ChartBoost.showRewardedVideo();
		// The press closes the video before its end, so the finish reports false.
		activity.onBackPressed();

		assertEquals(Arrays.asList(STARTED, "ChartBoost.nativeFinishedVideo(false)"), NativeCalls.of(ChartBoost.class));
	}

	@Test
	public void interstitialsAndMoreAppsAreFetchedShownAndClosedByBackPress() {
		// Unlike the rewarded video, no interstitial is available after startup.
		assertFalse(ChartBoost.interstitialAvailabled());
		ShadowLog.clear();

		// Each show logs a fetch, a showing, and a close after the back press. "Default" is the
		// location used when none is given.
		ChartBoost.showInterstitial();
		activity.onBackPressed();
		ChartBoost.showMoreApps("Shop");
		activity.onBackPressed();

		List<String> log = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) {
			log.add(item.msg);
		}
		assertEquals(Arrays.asList("fetched interstitial at Default", "showing interstitial at Default",
				"closed interstitial at Default", "fetched more apps at Shop", "showing more apps at Shop",
				"closed more apps at Shop"), log);
		// Both back presses were taken by the ads, so the activity is still open.
		assertFalse(activity.isFinishing());
		assertTrue(NativeCalls.of(ChartBoost.class).isEmpty());
	}
}
