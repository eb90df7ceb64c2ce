package com.batch.android.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks against the running app.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * A null context has no permission.
     */
    public static boolean hasPermission(String permission, Context context) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
