/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}

	public static void setCustomID(String customId) {
	}

	/** Availability never changes: no ad is ever served, so listeners are never called. */
	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static boolean isTablet() {
		return false;
	}

	public static void resume(Activity activity) {
	}

	public static void pause() {
	}
}
