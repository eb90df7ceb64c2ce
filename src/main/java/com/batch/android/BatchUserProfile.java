package com.batch.android;

import android.content.Context;

import com.batch.android.annotation.KeepAnnotation;

/**
 * The user's profile, available while Batch runs; only its creation is called.
 */
@KeepAnnotation
public final class BatchUserProfile {

    BatchUserProfile(Context context) {
    }
}
