/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

public class MonetizationManager {
	/** Reports, later on the main thread as a network reply would, that no session was created. */
	public static void createSession(Context context, String appId, String publisherUserId,
			final SessionListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.createSessionCompleted(false, false, null);
			}
		});
	}

	public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEvent listener) {
	}

	public static void showAd(Activity activity, NativeXAdPlacement placement) {
	}

	public static void setRewardListener(RewardListener listener) {
	}

	public static void enableLogging(boolean enabled) {
	}

	public static void release() {
	}
}
