// Stand-in for the leaderboard service's settings: the stand-in signs in nowhere, so it needs none.
package com.openfeint.api;

public class OpenFeintSettings {

	public OpenFeintSettings(String name, String key, String secret, String appId) {
	}
}
