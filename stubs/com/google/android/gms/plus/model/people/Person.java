/*
 * Stand-in for Google+'s Person in Google Play services, which is not served: a player's display
 * name, nickname and id.
 */
package com.google.android.gms.plus.model.people;

public final class Person {
	private final String displayName;
	private final String nickname;
	private final String id;

	public Person(String displayName, String nickname, String id) {
		this.displayName = displayName;
		this.nickname = nickname;
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getId() {
		return id;
	}
}
