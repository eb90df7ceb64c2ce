/*
 * Robolectric tests that drive the ad API from end to end inside a real AppActivity. setUp gives
 * AdService an ad for the "home" placement, turns auto-load off and starts the activity; tearDown
 * takes the activity through pause, stop and destroy. The test class itself is passed as every
 * listener, so each callback appends a short line to calls and a test can check the exact order.
 * Work queued on the main looper runs only at idle(), which lets a test assert state both before
 * and after a load completes.
 */
package com.batch.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.batch.android.ads.AdService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** Batch runs in each test; the test is every listener and records each callback in calls. */
@RunWith(RobolectricTestRunner.class)
public class BatchAdsTest implements BatchInterstitialListener, BatchAdsListener, BatchNativeAdListener, AdDisplayListener {
	private static final String LINK = "market://details?id=com.example.dragons";

	private final List<String> calls = new ArrayList<String>();
	private ActivityController<AppActivity> controller;

	@Before
	public void setUp() {
		AdService.give("home", "Dragons", "Tame them all", "Play", LINK);
		// Auto-load is a static setting, so it is turned off before the activity starts, and each
		// test begins without preloaded ads.
		Batch.Ads.setAutoLoad(false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		// Idling after destroy drains whatever shutdown posted to the main looper before the next
		// test starts.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private BatchNativeAd loadedNativeAd(int flags) {
		BatchNativeAd ad = new BatchNativeAd("home");
		Batch.Ads.loadNativeAd(ad, this, flags);
		// Loading is asynchronous: the ad is LOADING right after the call and becomes READY only
		// after the main looper idles.
		assertEquals(BatchNativeAd.State.LOADING, ad.getState());
		idle();
		assertEquals(BatchNativeAd.State.READY, ad.getState());
		return ad;
	}

	@Test
	public void interstitialLoadsThenDisplaysAndCloses() {
		Batch.Ads.loadInterstitial("home", this);
		idle();
		assertTrue(Batch.Ads.hasInterstitialReady("home"));

		Batch.Ads.displayInterstitial(controller.get(), "home", this);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tame them all", shadowOf(dialog).getMessage());
		// The positive button opens the link and, after idle, leads to the closed callback; the
		// display also uses up the ready interstitial, as the last assert shows.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Uri.parse(LINK), shadowOf(controller.get()).getNextStartedActivity().getData());
		assertEquals(Arrays.asList("ready home", "displayed", "closed"), calls);
		assertFalse(Batch.Ads.hasInterstitialReady("home"));
	}

	@Test
	public void unknownPlacementFailsToLoadAndDisplaysNothing() {
		Batch.Ads.loadInterstitial("none", this);
		Batch.Ads.loadForPlacement("none", this);
		Batch.Ads.loadForPlacement("home", this);
		BatchNativeAd ad = new BatchNativeAd("none");
		Batch.Ads.loadNativeAd(ad, this);
		idle();
		Batch.Ads.displayInterstitial(controller.get(), "none", this);

		assertEquals(BatchNativeAd.State.LOAD_FAILED, ad.getState());
		// Only "home" has an ad, so the three loads for "none" fail with NO_AD_AVAILABLE, the
		// placement load for "home" succeeds, and the display on "none" reports no ad. The list
		// also fixes the order in which the callbacks ran.
		assertEquals(Arrays.asList("failed none NO_AD_AVAILABLE", "fail none NO_AD_AVAILABLE", "available home",
				"native failed NO_AD_AVAILABLE", "no ad"), calls);
	}

	@Test
	public void autoLoadLoadsAtStartAndAfterEachDisplay() {
		AdService.give("auto", "Knights", "Hold the wall", "Play", LINK);
		assertFalse(Batch.Ads.hasInterstitialReady("auto"));
		// Calling tearDown here closes the first activity so that a second one can start with
		// auto-load on; @After later tears down the second.
		tearDown();
		Batch.Ads.setAutoLoad(true);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		assertTrue(Batch.Ads.hasInterstitialReady("auto"));

		// A display without a listener still triggers the next load, so the placement is ready
		// again after idle.
		Batch.Ads.displayInterstitial(controller.get(), "auto");
		idle();
		assertTrue(Batch.Ads.hasInterstitialReady("auto"));
		// Turned off again before @After runs, because the setting is static.
		Batch.Ads.setAutoLoad(false);
	}

	@Test
	public void nativeAdIsReadyWithItsTextsAndImages() {
		BatchNativeAd ad = loadedNativeAd(0);
		// FLAG_NO_COVER still loads the icon but leaves the cover image and cover path null.
		BatchNativeAd bare = loadedNativeAd(BatchNativeAd.FLAG_NO_COVER);

		assertEquals("Dragons", ad.getTitle());
		assertEquals("Tame them all", ad.getBody());
		assertEquals("Play", ad.getCallToAction());
		// The icon's first pixel is the placement's hashCode with full alpha: ORing with
		// 0xFF000000 sets the top byte to 255, whatever "home".hashCode() puts there.
		assertEquals(0xFF000000 | "home".hashCode(), ad.getIconImage().getPixel(0, 0));
		assertTrue(new File(ad.getIconPath()).isFile());
		assertNotNull(ad.getCoverImage());
		assertTrue(new File(ad.getCoverPath()).isFile());
		assertNotNull(bare.getIconImage());
		assertNull(bare.getCoverImage());
		assertNull(bare.getCoverPath());
		assertEquals(Arrays.asList("native home", "native home"), calls);
	}

	@Test
	public void registeredViewCountsOnceThenClickOpensTheLinkUntilExpiry() {
		BatchNativeAd ad = loadedNativeAd(0);
		shadowOf(controller.get()).clearNextStartedActivities();
		// A click before registerView opens nothing.
		ad.performClickAction();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		View view = new View(controller.get());
		ad.registerView(view);
		// After both registrations, the last two AdService log lines must be the cover image
		// request followed by the impression.
		ad.registerView(view);
		List<ShadowLog.LogItem> served = ShadowLog.getLogsForTag("AdService");
		assertEquals("image asked: home/cover.png", served.get(served.size() - 2).msg);
		assertEquals("impression of home on home", served.get(served.size() - 1).msg);
		ad.performClickAction();
		assertEquals(Uri.parse(LINK), shadowOf(controller.get()).getNextStartedActivity().getData());

		// Advancing the shadow clock by an hour moves the ad past its validity, so getState
		// reports EXPIRED with no reload.
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		assertEquals(BatchNativeAd.State.EXPIRED, ad.getState());
	}

	/**
	 * Each callback records its event as plain text, so the expected lists compare placements and
	 * error names as strings.
	 */
	@Override
	public void onInterstitialReady(String placement) {
		calls.add("ready " + placement);
	}

	@Override
	public void onFailedToLoadInterstitial(String placement, BatchAdsError error) {
		calls.add("failed " + placement + " " + error);
	}

	@Override
	public void onAdAvailableForPlacement(String placement) {
		calls.add("available " + placement);
	}

	@Override
	public void onFailToLoadAdForPlacement(String placement, BatchAdsError error) {
		calls.add("fail " + placement + " " + error);
	}

	@Override
	public void onAdReady(BatchNativeAd ad) {
		calls.add("native " + ad.getPlacementReference());
	}

	@Override
	public void onFailToLoadNativeAd(BatchNativeAd ad, BatchAdsError error) {
		calls.add("native failed " + error);
	}

	@Override
	public void onNoAdDisplayed() {
		calls.add("no ad");
	}

	@Override
	public void onAdDisplayed() {
		calls.add("displayed");
	}

	@Override
	public void onAdClosed() {
		calls.add("closed");
	}
}
