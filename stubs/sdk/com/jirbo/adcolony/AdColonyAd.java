/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.jirbo.adcolony;

public class AdColonyAd {
	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
