/*
 * Plays a frame-by-frame drawable over the shared frame overlay for gift ids 5 and 11. It then
 * fades the overlay out over 1700 ms, hides it, blanks the image and calls doNextAnimation.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;

class MyFrameAnimation extends BaseAnimation {
	private ImageView animation_frame;
	private int resourceId = -1;
	private View rl_frame;

	public MyFrameAnimation(Activity mContext, View rootview, SendGiftEntity sendGiftEntity) {

		context = mContext;
		animation_frame = (ImageView) rootview.findViewById(R.id.animation_frame);
		// rootview is already the view with id rl_frame, and findViewById also matches the view it
		// is called on, so rl_frame is rootview itself.
		rl_frame = rootview.findViewById(R.id.rl_frame);

		// Both ids pass a frame duration of 55 to MyAnimationDrawable's static setter; other ids
		// leave resourceId at -1, though LuxuryGiftUtil builds this class only for 5 and 11.
		switch (sendGiftEntity.gift_id) {
		case 5:
			resourceId = R.drawable.cream_anim;
			MyAnimationDrawable.setMyDuration(55);
			break;
		case 11:
			resourceId = R.drawable.lovesugar_anim;
			MyAnimationDrawable.setMyDuration(55);
			break;
		default:
			break;
		}
	}

	public void startAnimation() {
		rl_frame.setVisibility(View.VISIBLE);

		MyAnimationDrawable.animateRawManuallyFromXML(resourceId, animation_frame, null,
				new Runnable() {
					@Override
					public void run() {
						exitAnim();
					}
				});
	}

	private void exitAnim() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1700);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rl_frame.setVisibility(View.GONE);
				// Replaces the animated frame with castle_rain_empty before the reused overlay
				// serves the next frame gift.
				animation_frame.setImageResource(R.drawable.castle_rain_empty);
				doNextAnimation();
			}
		});
		rl_frame.startAnimation(alphaAnimation);
	}
}
