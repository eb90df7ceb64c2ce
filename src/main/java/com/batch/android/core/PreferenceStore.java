package com.batch.android.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Batch's own shared preferences, built from the context it is first asked with until
 * clearInstance.
 */
public final class PreferenceStore {

    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("com.batch.android", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Writes at once when commit is true, otherwise in the background.
     */
    public void set(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = preferences.edit().putString(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
