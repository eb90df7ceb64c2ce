/*
 * Stand-in for Google Play services' Scope, which is not served: an access scope that a client
 * asks the player for.
 */
package com.google.android.gms.common.api;

public final class Scope {
}
