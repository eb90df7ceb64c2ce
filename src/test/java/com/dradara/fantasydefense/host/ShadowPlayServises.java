/*
 * Robolectric shadow for PlayServises that turns each Java-to-native callback into a NativeCalls
 * record of the form "PlayServises.method(args)", which is the text PlayServisesTest compares. The
 * connection callbacks take no arguments and record empty parentheses.
 */
package com.dradara.fantasydefense.host;

import com.google.example.games.basegameutils.PlayServises;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side of PlayServises: records each call that the Java side makes to it. */
@Implements(PlayServises.class)
public class ShadowPlayServises {

	@Implementation
	protected void playConnected() {
		NativeCalls.record(PlayServises.class, "playConnected");
	}

	@Implementation
	protected void playConnectFailed() {
		NativeCalls.record(PlayServises.class, "playConnectFailed");
	}

	@Implementation
	protected void playConnectionSuspended() {
		NativeCalls.record(PlayServises.class, "playConnectionSuspended");
	}

	@Implementation
	protected void activityConnectionFailed() {
		NativeCalls.record(PlayServises.class, "activityConnectionFailed");
	}

	@Implementation
	protected void activityConnectionSuspended() {
		NativeCalls.record(PlayServises.class, "activityConnectionSuspended");
	}

	@Implementation
	protected void userDisplayName(String aIdProfile) {
		// The profile text is recorded as passed; a null value appears as "null" in the record.
		NativeCalls.record(PlayServises.class, "userDisplayName", aIdProfile);
	}

	@Implementation
	protected void userNickname(String aIdProfile) {
		NativeCalls.record(PlayServises.class, "userNickname", aIdProfile);
	}

	@Implementation
	protected void userId(String aIdProfile) {
		NativeCalls.record(PlayServises.class, "userId", aIdProfile);
	}

	@Implementation
	protected void userDataLoad(String aIdProfile) {
		// An empty save text records as "PlayServises.userDataLoad()", which is what a load with
		// no saved data produces in the tests.
		NativeCalls.record(PlayServises.class, "userDataLoad", aIdProfile);
	}

	@Implementation
	protected void UIAlertNotify(boolean cloudMode) {
		// The cloud dialog's positive button records true and its negative button records false.
		NativeCalls.record(PlayServises.class, "UIAlertNotify", cloudMode);
	}
}
