package com.lorsarix.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void rewardedVideoCachedOnStartPlays() {
		ChartBoost.showRewardedVideo();

		assertEquals(Arrays.asList(STARTED, FINISHED), NativeCalls.of(ChartBoost.class));
	}

	@Test
	public void rewardedVideoStartsOnlyWhenCached() {
		ChartBoost.showRewardedVideo();
		ChartBoost.showRewardedVideo();
		assertTrue(ChartBoost.rewardedVideoAvailabled());
		ChartBoost.cacheRewardedVideo();
		ChartBoost.showRewardedVideo();

		assertEquals(Arrays.asList(STARTED, FINISHED, "ChartBoost.nativeStartVideo(false)", STARTED, FINISHED),
				NativeCalls.of(ChartBoost.class));
	}

	@Test
	public void backPressClosesTheAdBeforeTheActivity() {
		ChartBoost.showRewardedVideo();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialsAndMoreAppsUseTheUncachedDefaultLocation() {
		assertFalse(ChartBoost.interstitialAvailabled());
		ShadowLog.clear();

		ChartBoost.showInterstitial();
		ChartBoost.showMoreApps("Shop");

		List<String> log = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) {
			log.add(item.msg);
		}
		assertEquals(Arrays.asList("interstitial at Default failed to load", "more apps at Default failed to load"),
				log);
		assertTrue(NativeCalls.of(ChartBoost.class).isEmpty());
	}
}
