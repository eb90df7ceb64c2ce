/*
 * Stand-in for Google Play services' GoogleApiClient, which is not served. Sign-in is a plain
 * stand-in: the stand-in player is signed in unless the host says that no account is
 * (accountSignedIn false); then connect fails with SIGN_IN_REQUIRED and a resolution, the sign-in
 * screen, which the host answers: signing an account in and answering RESULT_OK. The answers come
 * on the main looper after the current work, as Play services sends them.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	/** Host side: false says that no account is signed in. */
	public static boolean accountSignedIn = true;

	private static GoogleApiClient lastConnected;

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connecting;
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		callbacks = builder.callbacks;
		failedListener = builder.failedListener;
	}

	/** Host side: Play services went away for a while; the client that connected last is suspended. */
	public static void serviceDisconnected() {
		GoogleApiClient client = lastConnected;
		if (client == null || !client.connected) {
			return;
		}
		client.connected = false;
		client.callbacks.onConnectionSuspended(ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED);
	}

	/** Does nothing while connecting or connected. */
	public void connect() {
		if (connecting || connected) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				if (accountSignedIn) {
					connected = true;
					lastConnected = GoogleApiClient.this;
					callbacks.onConnected(null);
				} else {
					PendingIntent signIn = PendingIntent.getActivity(context, 0,
							new Intent("com.google.android.gms.SIGN_IN"), PendingIntent.FLAG_IMMUTABLE);
					failedListener.onConnectionFailed(
							new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
				}
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}

	public interface ConnectionCallbacks {
		int CAUSE_SERVICE_DISCONNECTED = 1;

		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** The services and scopes asked for are taken as granted. */
	public static final class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addApi(Api api, Object options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
