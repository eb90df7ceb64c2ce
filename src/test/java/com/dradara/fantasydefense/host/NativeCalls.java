package com.dradara.fantasydefense.host;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The native game as a host: every call that reaches a {@code native} method of a kept class is
 * recorded here, in order, as "Class.method(arg, ...)", for tests and the start to read.
 */
public final class NativeCalls {
	private static final List<String> calls = new ArrayList<String>();

	/** Where the start echoes each call as it arrives; tests leave it null. */
	public static PrintStream echo;

	private NativeCalls() {
	}

	public static synchronized void record(Class<?> owner, String method, Object... args) {
		StringBuilder call = new StringBuilder(owner.getSimpleName()).append('.').append(method).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		String text = call.append(')').toString();
		calls.add(text);
		if (echo != null) {
			echo.println("native <- " + text);
		}
	}

	public static synchronized List<String> all() {
		return new ArrayList<String>(calls);
	}

	/** The calls that reached the native methods of one class, in order. */
	public static synchronized List<String> of(Class<?> owner) {
		List<String> own = new ArrayList<String>();
		for (String call : calls) {
			if (call.startsWith(owner.getSimpleName() + ".")) {
				own.add(call);
			}
		}
		return own;
	}

	public static synchronized void clear() {
		calls.clear();
	}
}
