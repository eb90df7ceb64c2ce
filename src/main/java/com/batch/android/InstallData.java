package com.batch.android;

import android.content.Context;

/**
 * The install's data; only its creation at start is called.
 */
final class InstallData {

    InstallData(Context context) {
    }
}
