/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.vungle.publisher;

public interface EventListener {
	void onAdStart();

	void onAdEnd(boolean wasCallToActionClicked);

	void onAdUnavailable(String reason);

	void onAdPlayableChanged(boolean isAdPlayable);

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
