/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.jirbo.adcolony;

public interface AdColonyAdListener {
	void onAdColonyAdAttemptFinished(AdColonyAd ad);

	void onAdColonyAdStarted(AdColonyAd ad);
}
