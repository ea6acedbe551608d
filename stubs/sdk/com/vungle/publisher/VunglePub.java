/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private EventListener[] listeners = new EventListener[0];

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	public void removeEventListeners(EventListener... removed) {
		List<EventListener> kept = new ArrayList<>(Arrays.asList(listeners));
		kept.removeAll(Arrays.asList(removed));
		listeners = kept.toArray(new EventListener[0]);
	}

	/** No ad is ever playable: every listener hears that it is unavailable. */
	public void playAd(AdConfig config) {
		for (EventListener listener : listeners) {
			listener.onAdUnavailable("No ad available");
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
