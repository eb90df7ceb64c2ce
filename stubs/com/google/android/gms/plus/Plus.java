/*
 * Stand-in for Google+ (Plus) in Google Play services, which is not served. Its people service
 * answers with the stand-in player, or with no one when the host says that the player has no
 * Google+ profile (hasProfile false).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	/** Host side: false says that the signed-in player has no Google+ profile. */
	public static boolean hasProfile = true;

	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope();
	public static final People PeopleApi = new People();

	private Plus() {
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			if (!hasProfile) {
				return null;
			}
			return new Person("Stand-in Player", "standin", "100000000000000000001");
		}
	}

	public static final class PlusOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}
}
