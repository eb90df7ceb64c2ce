package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * An application that a code's conditions ask for, named by its URL scheme or its bundle id.
 */
@KeepAnnotation
public final class Application {

    private String scheme;
    private String bundleId;

    public Application(String value, boolean isScheme) {
        if (isScheme) {
            scheme = value;
        } else {
            bundleId = value;
        }
    }

    public boolean hasScheme() {
        return scheme != null;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean hasBundleId() {
        return bundleId != null;
    }

    public String getBundleId() {
        return bundleId;
    }
}
