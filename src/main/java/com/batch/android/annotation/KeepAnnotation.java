package com.batch.android.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the SDK's public classes so that shrinking keeps them.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepAnnotation {
}
