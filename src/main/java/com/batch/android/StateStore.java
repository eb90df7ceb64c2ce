package com.batch.android;

import android.content.Context;

/**
 * The SDK's stored state; only its creation at start is called.
 */
final class StateStore {

    StateStore(Context context) {
    }
}
