package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for the AdBuddiz ad SDK; it holds no ads, so there is nothing to free.
 */
public class AdBuddiz {

	public static void onDestroy() {
	}
}
