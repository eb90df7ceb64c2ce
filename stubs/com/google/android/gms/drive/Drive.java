/*
 * Stand-in for Google Drive in Google Play services, which is not served: only the service and the
 * app folder scope that saved games ask for.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
	public static final Api API = new Api();
	public static final Scope SCOPE_APPFOLDER = new Scope();

	private Drive() {
	}
}
