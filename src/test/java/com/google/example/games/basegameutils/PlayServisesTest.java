/*
 * Tests PlayServises against in-process Google Play fakes. GoogleApiClient.accountSignedIn and
 * Plus.hasProfile choose the sign-in outcome, Games.Snapshots keeps saves in its static "saved"
 * and "opened" collections, and the "PlayGamesServer" log tag records what the server saw.
 * AsyncTasks run on a PausedExecutorService, so background work waits until a test calls idle().
 * setUp resets PlayServises' static client and cloud flag and empties the snapshot store. The
 * native callbacks are checked through NativeCalls, and the screens and dialogs through
 * Robolectric shadows.
 */
package com.google.example.games.basegameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dradara.fantasydefense.host.NativeCalls;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayServisesTest {
	/**
	 * The order of native calls on a successful connect with a profile: display name, nickname and
	 * id, then playConnected.
	 */
	private static final List<String> PLAYER = Arrays.asList(
			"PlayServises.userDisplayName(Stand-in Player)", "PlayServises.userNickname(standin)",
			"PlayServises.userId(100000000000000000001)", "PlayServises.playConnected()");

	/**
	 * Holds background AsyncTask work until idle() runs it, so a test can check state both before
	 * and after loading.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private AppActivity activity;

	@Before
	public void setUp() {
		// Static state outlives a test: start each one as a fresh process with an empty server.
		ReflectionHelpers.setStaticField(PlayServises.class, "mGoogleApiClient", null);
		ReflectionHelpers.setStaticField(PlayServises.class, "mCloudInit", false);
		ReflectionHelpers.<Map<?, ?>>getField(Games.Snapshots, "saved").clear();
		ReflectionHelpers.<Set<?>>getField(Games.Snapshots, "opened").clear();
		GoogleApiClient.accountSignedIn = true;
		Plus.hasProfile = true;
		// Routes every AsyncTask onto the paused executor; without this, the background work would
		// not wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(background);
		NativeCalls.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * The main looper runs first so posted work can queue its background tasks. The background
	 * tasks run next, and the main looper runs again to deliver their posted results.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Connects fully, then consumes the leaderboard screen and clears the recorded calls, so a
	 * test sees only what follows.
	 */
	private void connect() {
		PlayServises.connect();
		idle();
		shadowOf(activity).getNextStartedActivityForResult();
		NativeCalls.clear();
	}

	private List<String> serverLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayGamesServer")) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void connectSendsThePlayerOpensTheLeaderboardAndLoadsTheSaveOnce() {
		PlayServises.connect();
		// Only the main looper has run, so the player calls are in but the save has not loaded yet
		// and the progress dialog is still showing.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(PLAYER, NativeCalls.of(PlayServises.class));
		IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		// connect opens this leaderboard with request code 5.
		assertEquals(5, board.requestCode);
		assertEquals("CgkI3of76b8UEAIQAQ", board.intent.getStringExtra("leaderboardId"));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());

		idle();
		// With no save on the server, the fifth call loads empty text and the dialog is dismissed.
		assertEquals("PlayServises.userDataLoad()", NativeCalls.of(PlayServises.class).get(4));
		assertFalse(progress.isShowing());
		assertEquals(Arrays.asList("open save with create: missing", "discard save"), serverLog());

		// A second connect repeats the four player calls, 5 + 4 = 9, but loads no save and shows
		// no new dialog, so the save loads only once.
		PlayServises.connect();
		idle();
		assertEquals(9, NativeCalls.of(PlayServises.class).size());
		assertEquals(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void savedTextIsReadBackByALaterLoad() {
		connect();
		PlayServises.saveSnapshot("gold=5");
		idle();
		// The cloud flag is reset so loadSnapshot reads from the server again; otherwise the
		// earlier load would stop it.
		ReflectionHelpers.setStaticField(PlayServises.class, "mCloudInit", false);
		PlayServises.loadSnapshot();
		idle();

		assertEquals(Arrays.asList("PlayServises.userDataLoad(gold=5)"), NativeCalls.of(PlayServises.class));
		// "gold=5" is six characters and commits as 6 bytes.
		assertEquals("commit save: 6 bytes", serverLog().get(3));
	}

	@Test
	public void withoutAProfileThePlayerStillConnectsAndTheSaveLoads() {
		// Without a profile, the three user calls are skipped, but playConnected and the save load
		// still happen.
		Plus.hasProfile = false;
		PlayServises.connect();
		idle();

		assertEquals(Arrays.asList("PlayServises.playConnected()", "PlayServises.userDataLoad()"),
				NativeCalls.of(PlayServises.class));
	}

	@Test
	public void aSaveThatCannotOpenWritesNothing() {
		connect();
		// After signing out, the save fails to open with "not connected", so nothing is committed.
		PlayServises.signOutclicked();
		PlayServises.saveSnapshot("gold=5");
		idle();

		assertEquals(Arrays.asList("open save with create: missing", "discard save", "signOut",
				"open save: not connected"), serverLog());
	}

	@Test
	public void withNoAccountTheSignInStartsAndAnOkReconnects() {
		// With no signed-in account, connect fails and starts a sign-in resolution through an
		// IntentSender, which is expected with request code 9001.
		GoogleApiClient.accountSignedIn = false;
		PlayServises.connect();
		idle();

		assertEquals(Arrays.asList("PlayServises.playConnectFailed()"), NativeCalls.of(PlayServises.class));
		assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		NativeCalls.clear();
		GoogleApiClient.accountSignedIn = true;
		// An OK result reports activityConnectionSuspended at once; the reconnect it starts
		// delivers the player calls only after idle().
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("PlayServises.activityConnectionSuspended()"), NativeCalls.of(PlayServises.class));
		idle();
		assertEquals(PLAYER, NativeCalls.of(PlayServises.class).subList(1, 5));
	}

	@Test
	public void aDeclinedSignInShowsTheErrorAndASignInThatCannotStartShowsTheText() {
		GoogleApiClient.accountSignedIn = false;
		PlayServises.connect();
		idle();
		NativeCalls.clear();

		// A cancelled sign-in reports activityConnectionFailed and shows the "Sign-in failed."
		// alert.
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(Arrays.asList("PlayServises.activityConnectionFailed()"), NativeCalls.of(PlayServises.class));
		assertEquals("Sign-in failed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// When the IntentSender cannot start, the alert shows "OtherError" and playConnectFailed
		// is recorded again as the second call.
		shadowOf(activity).setThrowIntentSenderException(true);
		PlayServises.signInClicked();
		idle();
		assertEquals("OtherError", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("PlayServises.playConnectFailed()", NativeCalls.of(PlayServises.class).get(1));
	}

	@Test
	public void aSuspendedConnectionReconnects() {
		connect();
		// A service disconnect reports playConnectionSuspended at once and reconnects once idled,
		// which sends the player calls again.
		GoogleApiClient.serviceDisconnected();
		assertEquals(Arrays.asList("PlayServises.playConnectionSuspended()"), NativeCalls.of(PlayServises.class));
		idle();
		assertEquals(PLAYER, NativeCalls.of(PlayServises.class).subList(1, 5));
	}

	@Test
	public void scoresAchievementsScreensAndSignOutReachTheServer() {
		connect();
		// A first score of 120 is also the best score, 120.
		PlayServises.leaderboardRecord("board", 120);
		PlayServises.leaderboardOpen("board");
		assertEquals("board", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));
		// "all" opens the screen of all leaderboards with the same request code 5, while
		// achievements use 4.
		PlayServises.leaderboardOpen("all");
		IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", all.intent.getAction());
		assertEquals(5, all.requestCode);
		PlayServises.achievementsUnlock("first");
		PlayServises.achievementsIncrement("steps", 3);
		PlayServises.achievementsOpen();
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
		assertEquals(4, achievements.requestCode);
		PlayServises.signOutclicked();
		// Signing in right after signing out is expected to fail first and start the 9001 sign-in
		// resolution.
		PlayServises.signInClicked();
		idle();

		assertEquals(Arrays.asList("open save with create: missing", "discard save", "score 120 on board, best 120",
				"unlock first", "increment steps by 3, steps 3", "signOut"), serverLog());
		assertEquals(Arrays.asList("PlayServises.playConnectFailed()"), NativeCalls.of(PlayServises.class));
		assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
	}

	@Test
	public void beforeAnyConnectionNothingHappens() {
		// Before any connect the client is null, so each call here is expected to send nothing,
		// log nothing and start nothing.
		PlayServises.leaderboardRecord("board", 1);
		PlayServises.leaderboardOpen("all");
		PlayServises.achievementsUnlock("first");
		PlayServises.achievementsIncrement("steps", 1);
		PlayServises.achievementsOpen();
		PlayServises.signInClicked();
		PlayServises.signOutclicked();
		PlayServises.loadSnapshot();
		PlayServises.saveSnapshot("x");
		PlayServises.showCloudAlertDialog();
		idle();

		assertTrue(NativeCalls.of(PlayServises.class).isEmpty());
		assertTrue(serverLog().isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void cloudDialogYesAndNoReachTheNativeSide() {
		connect();
		// The cloud dialog is shown twice, answered yes then no, and each answer reaches the
		// native side as UIAlertNotify(true) and then UIAlertNotify(false).
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			PlayServises.showCloudAlertDialog();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Choose Cloud Option", shadowOf(dialog).getTitle());
			dialog.getButton(button).performClick();
			idle();
		}
		assertEquals(Arrays.asList("PlayServises.UIAlertNotify(true)", "PlayServises.UIAlertNotify(false)"),
				NativeCalls.of(PlayServises.class));
	}
}
