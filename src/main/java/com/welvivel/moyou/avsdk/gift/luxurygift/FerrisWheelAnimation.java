/*
 * Shows a Ferris-wheel gift: a frame-by-frame drawable in animation_frame plus four clouds swaying
 * sideways. startAnimation sets the shared MyAnimationDrawable flags, starts the frames and
 * schedules exitAnim for 5 s later. It also fades rootView in over 1.5 s, starting the clouds when
 * that fade begins. exitAnim fades the container out over 1 s, then stops the clouds, resets their
 * offsets, clears the repeat flag, hides the view and calls doNextAnimation.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;

import java.util.ArrayList;

class FerrisWheelAnimation extends BaseAnimation {
	private View rootView;

	private ArrayList<View>viewArrayList = new ArrayList<>();
	private ImageView animation_frame;
	private final View ferriscloud1;
	private final View ferriscloud2;
	private final View ferriscloud3;
	private final View ferriscloud4;
	/**
	 * Filled by cloudAnim and cancelled in exitAnim, since the cloud animations never end on their
	 * own.
	 */
	private ArrayList<ViewAnimator> cloudAnimators = new ArrayList<>();

	public FerrisWheelAnimation(Activity mContext, View rootView, SendGiftEntity sendGiftEntity) {
		this.context = mContext;
		this.rootView = rootView;
		this.animation_frame = (ImageView) rootView.findViewById(R.id.ferriswheel_frame);
		ferriscloud1 = rootView.findViewById(R.id.ferriscloud1);
		ferriscloud2 = rootView.findViewById(R.id.ferriscloud2);
		ferriscloud3 = rootView.findViewById(R.id.ferriscloud3);
		ferriscloud4 = rootView.findViewById(R.id.ferriscloud4);
		initDatas();
	}

	private void initDatas() {
		viewArrayList.add(ferriscloud1);
		viewArrayList.add(ferriscloud2);
		viewArrayList.add(ferriscloud3);
		viewArrayList.add(ferriscloud4);
	}

	public void startAnimation() {
		// isRepeat is a static flag on MyAnimationDrawable. It stays true until exitAnim clears
		// it.
		MyAnimationDrawable.isRepeat = true;
		MyAnimationDrawable.setMyDuration(270);
		MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.ferriswheel_anim, this.animation_frame, null, null);

		// Timed from this call, not from the end of the 1.5 s fade-in, so the wheel is fully shown
		// for about 3.5 s before the 1 s fade-out.
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				exitAnim();

			}
		}, 5000);

		ViewAnimator
				.animate(rootView)
				.alpha(0, 1)
				.duration(1500)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						// The container becomes visible only as its alpha animation starts from 0,
						// and the clouds start at the same moment.
						rootView.setVisibility(View.VISIBLE);
						cloudAnim();
					}
				})
				.start();
	}

	//云的动画
	private void cloudAnim() {
		// Each cloud sways 60 px and back forever, with a different period and delay so they drift
		// out of step. exitAnim cancels them and sets their translation back to 0.
		cloudAnimators.add(ViewAnimator
				.animate(ferriscloud1)
				.translationX(0, 60)
				.duration(2300)
				.repeatMode(ValueAnimator.REVERSE)
				.repeatCount(ValueAnimator.INFINITE)
				.interpolator(new LinearInterpolator())
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {

					}
				})
				.start());

		cloudAnimators.add(ViewAnimator
				.animate(ferriscloud2)
				.translationX(0, 60)
				.duration(2200)
				.repeatMode(ValueAnimator.REVERSE)
				.repeatCount(ValueAnimator.INFINITE)
				.interpolator(new LinearInterpolator())
				.startDelay(100)
				.start());
		cloudAnimators.add(ViewAnimator
				.animate(ferriscloud3)
				.translationX(0, 60)
				.duration(2100)
				.repeatMode(ValueAnimator.REVERSE)
				.repeatCount(ValueAnimator.INFINITE)
				.interpolator(new LinearInterpolator())
				.startDelay(150)
				.start());
		cloudAnimators.add(ViewAnimator
				.animate(ferriscloud4)
				.translationX(0, 60)
				.duration(1900)
				.repeatMode(ValueAnimator.REVERSE)
				.repeatCount(ValueAnimator.INFINITE)
				.interpolator(new LinearInterpolator())
				.startDelay(200)
				.start());
	}
	
	private void exitAnim(){
		// A view-system AlphaAnimation on the whole container. Its end listener does all the
		// cleanup.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
		alphaAnimation.setDuration(1000);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The clouds repeat forever, so they are cancelled explicitly and their
				// translation is set back to 0, so each starts from its layout position next time.
				for (ViewAnimator cloud : cloudAnimators) {
					cloud.cancel();
				}
				for (View view:viewArrayList) {
					view.clearAnimation();
					view.setTranslationX(0);
				}
				// Releases the repeat flag set in startAnimation before the container is hidden
				// and its alpha restored for the next run.
				MyAnimationDrawable.isRepeat = false;
				rootView.setVisibility(View.GONE);
				rootView.setAlpha(1f);
				doNextAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		//给整个根容器设置动画
		rootView.startAnimation(alphaAnimation);
	}
}
