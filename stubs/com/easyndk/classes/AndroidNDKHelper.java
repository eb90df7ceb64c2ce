/*
 * Stand-in for EasyNDK's AndroidNDKHelper, which is not served. Receivers register under a module
 * name; a call from the native side (module, method, JSON parameters) reaches the public method of
 * that name on the receiver. Messages to the native side go out through a native method.
 */
package com.easyndk.classes;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AndroidNDKHelper {
	private static final Map<String, Object> receivers = new HashMap<String, Object>();

	private static native void SendMessageToNative(String methodName, String params);

	public static void AddNDKReceiver(Object receiver, String moduleName) {
		receivers.put(moduleName, receiver);
	}

	/** Called by the native side. A failure of the called method is thrown on as it is. */
	public static void ReceiveCppMessage(String moduleName, String methodName, String params)
			throws Exception {
		Object receiver = receivers.get(moduleName);
		if (receiver == null) {
			return;
		}
		JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
		try {
			receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, json);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
		}
	}

	public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
		SendMessageToNative(methodToCall, paramList == null ? null : paramList.toString());
	}
}
