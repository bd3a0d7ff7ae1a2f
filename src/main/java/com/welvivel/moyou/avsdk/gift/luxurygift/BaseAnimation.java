package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;

import com.welvivel.moyou.avsdk.gift.GiftHost;
import com.welvivel.moyou.avsdk.gift.GiftHosts;

public class BaseAnimation {
	protected Activity context;

    /**
     * Runs when a gift animation has finished. It clears the shared showing flag first, then lets
     * the host activity behind context look for the next luxury gift. Any other context type only
     * gets the flag cleared.
     */
    public void doNextAnimation() {
    	LuxuryGiftUtil.is_showing_luxury_gift = false;

		// The host is the activity (or, for the player, its sendGiftHelper), reached as a GiftHost.
		GiftHost temp_activity = GiftHosts.of(context);
		if(temp_activity != null){
			temp_activity.hasAnyLuxuryGift();
		}
    }

    /** Each gift's animation starts here. */
    public void startAnimation() {
    }
}
