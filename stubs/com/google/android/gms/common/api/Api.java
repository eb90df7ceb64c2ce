/*
 * Stand-in for Google Play services' Api, which is not served: a service that a client asks for.
 */
package com.google.android.gms.common.api;

public final class Api {
}
