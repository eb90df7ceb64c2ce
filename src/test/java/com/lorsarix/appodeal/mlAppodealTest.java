/*
 * Checks, under Robolectric, what mlAppodeal reports to the native side for rewarded videos and
 * interstitials. Each test starts from a cleared NativeCalls, Appodeal set to watch videos to the
 * end, and a resumed AppActivity. It then calls the static mlAppodeal entry points and compares
 * the recorded native calls, in order, with the expected list. Some tests also read the messages
 * logged under the "Appodeal" tag, and two build mlAppodeal again with one ad type switched off.
 * Where a report may be posted to the main looper, the test idles that looper before asserting.
 */
package com.lorsarix.appodeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appodeal.ads.Appodeal;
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
public class mlAppodealTest {
	/**
	 * The two calls a fully watched rewarded video yields: a start with true, then a finish with
	 * true.
	 */
	private static final List<String> PLAYED = Arrays.asList(
			"mlAppodeal.nativeStartVideo(true)", "mlAppodeal.nativeFinishedVideo(true)");

	private AppActivity activity;

	@Before
	public void setUp() {
		// NativeCalls is reached statically, so it is cleared first and each test sees only its
		// own calls.
		NativeCalls.clear();
		// Reset for every test, since one test sets it to false after setUp.
		Appodeal.videosWatchedToTheEnd = true;
		// setup() takes the activity through create, start and resume; tests keep it to construct
		// mlAppodeal again.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Returns, in logging order, the messages logged so far under the "Appodeal" tag.
	 */
	private static List<String> log() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Appodeal")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void rewardedVideoPlaysThrough() {
		// No looper is idled here, so both the start and the finish are already recorded when the
		// call returns.
		mlAppodeal.playRewardVideoAd();

		assertEquals(PLAYED, NativeCalls.of(mlAppodeal.class));
	}

	@Test
	public void aVideoClosedBeforeItsEndFinishesWithoutAReward() {
		// The video now closes before its end, so the finish reports false; the test idles the
		// main looper before it reads the calls.
		Appodeal.videosWatchedToTheEnd = false;
		mlAppodeal.playRewardVideoAd();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("mlAppodeal.nativeStartVideo(true)", "mlAppodeal.nativeFinishedVideo(false)"),
				NativeCalls.of(mlAppodeal.class));
	}

	@Test
	public void videoFromTheGLThreadIsReportedOnTheUIThread() throws Exception {
		// The play call runs on another thread, and nothing is recorded until the main looper
		// runs, so the empty check before idle() shows the report is posted to the UI thread.
		Thread gl = new Thread(new Runnable() {
			@Override
			public void run() {
				mlAppodeal.playRewardVideoAdWithPlacement("shop");
			}
		});
		gl.start();
		// join() makes sure the other thread's call has returned before the empty check.
		gl.join();
		assertTrue(NativeCalls.of(mlAppodeal.class).isEmpty());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(PLAYED, NativeCalls.of(mlAppodeal.class));
		// Type 128 is the number cacheVideo logs in cacheCallsCacheTheirOwnType, and "shop" is the
		// placement passed above.
		assertTrue(log().contains("show types 128 at shop"));
	}

	@Test
	public void withoutRewardedVideoInTheMaskThereAreNoOffers() {
		// Building mlAppodeal again with false, true leaves video unavailable, as the next
		// assertion shows, for the rest of this test.
		new mlAppodeal(activity, "APPODEAL_APP_KEY", false, true);
		mlAppodeal.cacheVideo();
		assertFalse(mlAppodeal.isVideoAvailabled());

		// With no video in the mask, each play reports a start with false and then no offers, and
		// no finish.
		mlAppodeal.playRewardVideoAd();
		mlAppodeal.playRewardVideoAdWithPlacement("shop");

		assertEquals(Arrays.asList("mlAppodeal.nativeStartVideo(false)", "mlAppodeal.nativeNoOffersVideo()",
				"mlAppodeal.nativeStartVideo(false)", "mlAppodeal.nativeNoOffersVideo()"), NativeCalls.of(mlAppodeal.class));
	}

	@Test
	public void cacheCallsCacheTheirOwnType() {
		assertTrue(mlAppodeal.isVideoAvailabled());
		assertTrue(mlAppodeal.isInterstitialAvailabled());
		// Drops the messages logged during setUp, so that only the two cache calls remain.
		ShadowLog.clear();

		mlAppodeal.cacheVideo();
		mlAppodeal.cacheInterstitial();

		assertEquals(Arrays.asList("cached types 128", "cached types 3"), log());
	}

	@Test
	public void interstitialsShowAsTheirCallsSay() {
		ShadowLog.clear();
		mlAppodeal.showInterstitial();
		mlAppodeal.showInterstitialWithPlacement();
		// Each shown interstitial is followed by a fresh cache of type 3. The plain call shows at
		// "default" and the placement call at "StaticInterstitial".
		assertEquals(Arrays.asList("show types 3 at default", "cached types 3",
				"show types 3 at StaticInterstitial", "cached types 3"), log());
		// true, false leaves interstitials unavailable, as the next assertion shows.
		new mlAppodeal(activity, "APPODEAL_APP_KEY", true, false);
		assertFalse(mlAppodeal.isInterstitialAvailabled());
		ShadowLog.clear();

		mlAppodeal.showInterstitial();
		mlAppodeal.showInterstitialWithPlacement();

		// Only the placement call logs, ending in "nothing loaded". Neither call caches again or
		// reaches the native side.
		assertEquals(Arrays.asList("show types 3 at StaticInterstitial: nothing loaded"), log());
		assertTrue(NativeCalls.of(mlAppodeal.class).isEmpty());
	}
}
