/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity), which is not
 * served. It keeps the running activity for getContext() and runs GL-thread tasks on the main
 * looper, after the current work. It loads no native library and has no GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(final Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
