/*
 * Exercises Batch push handling under Robolectric by broadcasting a GCM RECEIVE intent and reading
 * back what the NotificationManager shows. The receiver is expected to start BatchPushService
 * under a wake lock, and running that service is expected to post the notification and release the
 * lock. setUp restores every Batch.Push setting before each test, so a test that changes icons,
 * colour, types, manual display or the sender id does not leak into the next. The push, receive
 * and shown helpers build the intent, drive the broadcast-then-service path and fetch the single
 * active notification. Some tests call Batch.Push directly instead.
 */
package com.batch.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import java.util.EnumSet;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class BatchPushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every test checks its result through this manager's getActiveNotifications.
	 */
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() {
		// A non-null sender id is needed for display; one scenario in nothingIsShown... sets it to
		// null and expects no notification.
		Batch.Push.setGCMSenderId("1234");
		Batch.Push.setManualDisplay(false);
		Batch.Push.setSmallIconResourceId(0);
		Batch.Push.setLargeIcon(null);
		Batch.Push.setNotificationsColor(0);
		// All types are enabled by default; notificationHasTheSetIconsColourAndTypes narrows this
		// to SOUND and checks the resulting defaults bits.
		Batch.Push.setNotificationsType(EnumSet.allOf(PushNotificationType.class));
	}

	/**
	 * The title and msg extras become the notification's title and text. A null batchData leaves
	 * out the "com.batch" extra, which gives a push that the tests expect Batch not to display.
	 */
	private static Intent push(String batchData) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Hi").putExtra("msg", "New wave");
		return batchData == null ? push : push.putExtra("com.batch", batchData);
	}

	/** Sends the push as GCM does, then runs the service that the receiver started under a wake lock. */
	private void receive(Intent push) {
		app.sendOrderedBroadcast(push, null);
		// Idling the main looper lets the receiver run before the started service is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// If the receiver started nothing, started is null and the next line fails the test with a
		// NullPointerException.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BatchPushService.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Runs onStartCommand with flags 0 and startId 1; the next assertion expects the service
		// to have released the receiver's wake lock by then.
		Robolectric.buildService(BatchPushService.class, started).create().startCommand(0, 1);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private Notification shown() {
		StatusBarNotification[] shown = manager.getActiveNotifications();
		// Exactly one notification must be active; zero or a duplicate both fail.
		assertEquals(1, shown.length);
		return shown[0].getNotification();
	}

	@Test
	public void batchPushShowsANotificationThatOpensTheApp() {
		receive(push("{\"i\":\"p1\"}"));

		Notification notification = shown();
		assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New wave", notification.extras.getString(Notification.EXTRA_TEXT));
		// The small icon id is 0 in setUp, so the notification is expected to fall back to the app
		// icon; a nonzero icon keeps that comparison meaningful.
		assertTrue(app.getApplicationInfo().icon != 0);
		assertEquals(app.getApplicationInfo().icon, notification.getSmallIcon().getResId());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
		// The intent that opens AppActivity carries the original "com.batch" JSON unchanged,
		// inside a bundle under "com.batch.push.payload".
		assertEquals("{\"i\":\"p1\"}", open.getBundleExtra("com.batch.push.payload").getString("com.batch"));
	}

	@Test
	public void notificationHasTheSetIconsColourAndTypes() {
		Batch.Push.setSmallIconResourceId(android.R.drawable.star_on);
		Batch.Push.setLargeIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Batch.Push.setNotificationsColor(Color.RED);
		Batch.Push.setNotificationsType(EnumSet.of(PushNotificationType.SOUND));
		// displayNotification is called directly, which skips the broadcast and service path.
		Batch.Push.displayNotification(app, push("{\"i\":\"p2\"}"));

		Notification notification = shown();
		assertEquals(android.R.drawable.star_on, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		assertEquals(Color.RED, notification.color);
		// With only SOUND enabled, defaults must equal DEFAULT_SOUND alone, with no vibrate or
		// lights bits.
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
	}

	@Test
	public void nothingIsShownForOtherPushesInManualDisplayOrWithoutSenderId() {
		// In each of the three scenarios, receive still asserts that the service started and the
		// wake lock was released, even though nothing is shown.
		receive(push(null));
		Batch.Push.setManualDisplay(true);
		receive(push("{\"i\":\"p3\"}"));
		Batch.Push.setManualDisplay(false);
		Batch.Push.setGCMSenderId(null);
		receive(push("{\"i\":\"p3\"}"));
		Intent push = push("{\"i\":\"p3\"}");
		assertEquals(0, manager.getActiveNotifications().length);
		// With no sender id, shouldDisplayPush refuses the push.
		assertFalse(Batch.Push.shouldDisplayPush(app, push));

		Batch.Push.setGCMSenderId("1234");
		assertTrue(Batch.Push.shouldDisplayPush(app, push));
		// Once onNotificationDisplayed has been called for this push, shouldDisplayPush reports
		// false for it, so the same push is not shown twice.
		Batch.Push.onNotificationDisplayed(app, push);
		assertFalse(Batch.Push.shouldDisplayPush(app, push));
	}

	@Test
	public void dismissNotificationsCancelsBatchOnes() {
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		Batch.Push.displayNotification(app, push("{\"i\":\"p4\"}"));
		// This notification, id 7, is posted outside Batch and must survive dismissNotifications.
		manager.notify(7, new Notification.Builder(app, "batch").setSmallIcon(android.R.drawable.star_on).build());

		Batch.Push.dismissNotifications();
		assertEquals(7, manager.getActiveNotifications()[0].getId());
		// Only the Batch notification was cancelled, which leaves id 7 as the sole active one.
		assertEquals(1, manager.getActiveNotifications().length);
		// Tears the activity down and idles the looper so work posted during teardown runs inside
		// this test.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
