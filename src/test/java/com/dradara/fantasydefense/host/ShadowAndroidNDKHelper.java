package com.dradara.fantasydefense.host;

import com.easyndk.classes.AndroidNDKHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side of EasyNDK: records each message that the Java side sends it. */
@Implements(AndroidNDKHelper.class)
public class ShadowAndroidNDKHelper {

	@Implementation
	protected static void SendMessageToNative(String methodName, String params) {
		NativeCalls.record(AndroidNDKHelper.class, "SendMessageToNative", methodName, params);
	}
}
