/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
