/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;

public interface OnAdEvent {
	void onEvent(AdEvent event, String message);
}
