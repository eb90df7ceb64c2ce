/*
 * Caches one instance built on the application context of the first call. isActive asks
 * ActivityManager for the running processes and reports whether this app's entry has foreground
 * importance. clearInstance drops the cache, so the next getInstance builds a fresh one.
 */
package com.batch.android.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Tells whether this app's process is in the foreground.
 */
public final class ForegroundChecker {

    private static ForegroundChecker instance;

    private final Context context;

    private ForegroundChecker(Context context) {
        this.context = context;
    }

    public static synchronized ForegroundChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ForegroundChecker(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public boolean isActive() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // When the system gives no process list, the app counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first entry that matches by pid or by process name decides the answer; a visible
            // or service importance gives false.
            if (process.pid == Process.myPid() || context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
