/* Stand-in for the ad SDK, which no registry here serves: only the members the app calls. No ad is ever available. */
package com.pollfish.constants;

public enum Position {
	MIDDLE_RIGHT, BOTTOM_RIGHT
}
