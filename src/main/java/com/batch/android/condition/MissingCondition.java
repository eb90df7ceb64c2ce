package com.batch.android.condition;

/**
 * A condition of an offer that this device does not meet: an app, named by its URL scheme or by
 * its bundle id, that must be installed.
 */
public final class MissingCondition {

    public enum ConditionKind {
        SCHEME,
        BUNDLE_ID
    }

    /**
     * The scheme or bundle id, as kind says.
     */
    public String scheme;
    public ConditionKind kind;
}
