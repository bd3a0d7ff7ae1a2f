/*
 * Base for the luxury-gift animations. Each subclass stores its host activity in context, plays
 * its effect from startAnimation, and calls doNextAnimation when the effect has finished and its
 * views are reset.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;

import com.welvivel.moyou.avsdk.activity.AvActivity;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneActivity;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoActivity;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;

public class BaseAnimation {
	protected Activity context;

    /**
     * Clears the shared showing flag first, then calls hasAnyLuxuryGift on the host, chosen by its
     * runtime type. A host of none of the four types gets no call.
     */
    public void doNextAnimation() {
    	LuxuryGiftUtil.is_showing_luxury_gift = false;

		if(context instanceof AvActivity){
			((AvActivity) context).hasAnyLuxuryGift();
		}

		if(context instanceof MoYouOneToOneActivity){
			((MoYouOneToOneActivity) context).hasAnyLuxuryGift();
		}
		
		if(context instanceof RandonVideoActivity){
			((RandonVideoActivity) context).hasAnyLuxuryGift();
		}
		
		if(context instanceof LittlePlayerActivity){
			((LittlePlayerActivity) context).sendGiftHelper.hasAnyLuxuryGift();
		}
    }

    /** Each gift's animation starts here. */
    public void startAnimation() {
    }
}
