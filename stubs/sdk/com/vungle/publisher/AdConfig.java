/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.vungle.publisher;

public class AdConfig {
	public void setIncentivized(boolean incentivized) {
	}

	public void setSoundEnabled(boolean soundEnabled) {
	}

	public void setIncentivizedUserId(String userId) {
	}
}
