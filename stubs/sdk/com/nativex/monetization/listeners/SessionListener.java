/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.nativex.monetization.listeners;

public interface SessionListener {
	void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
