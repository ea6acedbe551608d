/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		return this;
	}

	public AdColonyV4VCAd withConfirmationDialog() {
		return this;
	}
}
