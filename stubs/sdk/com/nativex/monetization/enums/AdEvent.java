/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.nativex.monetization.enums;

public enum AdEvent {
	DISPLAYED
}
