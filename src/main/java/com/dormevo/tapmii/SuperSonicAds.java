/*
 * Loads the inherited web wall with this provider's panel URL, passing MainActivity.user_id as
 * applicationUserId.
 */
package com.dormevo.tapmii;

public class SuperSonicAds extends SuperRewardsWeb {

	@Override
	String offerWallUrl() {
		return "https://www.supersonicads.com/delivery/panel.php?applicationKey=YOUR_SUPERSONIC_APP_KEY&applicationUserId=" + MainActivity.user_id;
	}
}
