// Stand-in for the leaderboard service's settings: the app's name and keys, kept as given.
package com.openfeint.api;

public class OpenFeintSettings {

	public final String name, key, secret, appId;

	public OpenFeintSettings(String name, String key, String secret, String appId) {
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.appId = appId;
	}
}
