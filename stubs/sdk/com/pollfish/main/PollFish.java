/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;

public class PollFish {
	/** No survey is ever shown. */
	public static void init(Activity activity, String apiKey, Position position, int padding) {
	}
}
