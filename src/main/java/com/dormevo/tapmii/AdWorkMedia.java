/*
 * Points the inherited web offer wall at this provider's lockwall URL, passing
 * MainActivity.user_id as sid.
 */
package com.dormevo.tapmii;

public class AdWorkMedia extends SuperRewardsWeb {

	@Override
	String offerWallUrl() {
		return "https://lockwall.adworkmedia.com/?pub=YOUR_ADWORKMEDIA_PUB_ID&sid=" + MainActivity.user_id;
	}
}
