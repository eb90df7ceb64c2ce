/*
 * Checks how Flurry.logEvent turns comma-separated "key:value" text into a logged event, read back
 * from the "FlurryAgent" log tag. Setting up the activity produces the two SESSION lines that
 * begin every expected log, and afterSession adds them in front of a test's own lines. Pausing and
 * stopping the activity ends the session and logs its event count. The last test empties the
 * static "me" field to see how a call behaves when no Flurry instance exists.
 */
package com.dradara.fantasydefense;

import static org.junit.Assert.assertEquals;

import com.lorsarix.flurry.Flurry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryTest {
	/**
	 * These lines come from activity setup alone, before any event is logged.
	 */
	private static final List<String> SESSION = Arrays.asList("init FLURRY_API_KEY",
			"session started for FLURRY_API_KEY");

	private ActivityController<AppActivity> controller;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** What the Flurry stand-in received, in order. */
	private static List<String> flurryLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			lines.add(item.msg);
		}
		return lines;
	}

	private static List<String> afterSession(String... lines) {
		List<String> all = new ArrayList<String>(SESSION);
		all.addAll(Arrays.asList(lines));
		return all;
	}

	@Test
	public void nativeEventIsLoggedInTheSession() {
		// "event:level_up,level:3" splits into event=level_up and level=3, and the event name is
		// taken from the event key. pause().stop() then closes the session with one event.
		Flurry.logEvent("event:level_up,level:3");
		controller.pause().stop();

		assertEquals(afterSession("event level_up {event=level_up, level=3}",
				"session ended with 1 event(s): [level_up {event=level_up, level=3}]"), flurryLog());
	}

	@Test
	public void textAsTheExtensionsWriteItKeepsEachPair() {
		// "idcoin" has no colon and is dropped. "errormsg:a:b" keeps everything after its first
		// colon, giving "a:b". The empty piece after the trailing comma adds nothing.
		Flurry.logEvent("event:buy,idcoin,errormsg:a:b,");

		assertEquals(afterSession("event buy {event=buy, errormsg=a:b}"), flurryLog());
	}

	@Test
	public void emptyStringLogsNothing() {
		// An empty string logs no event line, so only the session lines remain.
		Flurry.logEvent("");

		assertEquals(SESSION, flurryLog());
	}

	@Test
	public void beforeAnyFlurryExistsNothingHappens() throws Exception {
		// The native side may call before AppActivity has built its Flurry.
		Field me = Flurry.class.getDeclaredField("me");
		me.setAccessible(true);
		me.set(null, null);
		// Clears the session lines from setUp so that any output would come from this call alone.
		ShadowLog.clear();

		Flurry.logEvent("event:level_up,level:3");

		assertEquals(new ArrayList<String>(), flurryLog());
	}
}
