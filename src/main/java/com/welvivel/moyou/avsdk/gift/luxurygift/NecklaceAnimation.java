/*
 * Runs the necklace gift as a chain of ViewAnimator steps, each started from the previous step's
 * start or stop callback or from a delayed post. A star pulses between half and full alpha for the
 * whole run. Meanwhile the necklace fades in, the large piece turns and grows in and then fades
 * out, the small piece fades in and scales, and finally the root fades out. overView makes every
 * piece invisible, unscaled, unrotated and fully opaque again before calling doNextAnimation,
 * because LuxuryGiftUtil reuses the same overlay views for the next necklace gift.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;
import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;

import java.util.ArrayList;

class NecklaceAnimation extends BaseAnimation {
	private final View necklace_star;
	private final View necklace;
	private final View necklace_big;
	private final View necklace_small;
	private View rootView;
	private ArrayList<View> viewArrayList = new ArrayList<>();
	/**
	 * Kept so overView can cancel the endlessly repeating pulse; nothing else stops it.
	 */
	private ViewAnimator starAnimator;

	public NecklaceAnimation(Activity mContext, View rootView, SendGiftEntity sendGiftEntity) {
		context = mContext;
		this.rootView = rootView;
		necklace = rootView.findViewById(R.id.necklace);
		necklace_big = rootView.findViewById(R.id.necklace_big);
		necklace_small = rootView.findViewById(R.id.necklace_small);
		necklace_star = rootView.findViewById(R.id.necklace_star);
		initDatas();
	}

	private void initDatas() {
		viewArrayList.add(necklace);
		viewArrayList.add(necklace_big);
		viewArrayList.add(necklace_small);
		viewArrayList.add(necklace_star);
	}

	public void startAnimation() {
		rootView.setVisibility(View.VISIBLE);
		starAnimator = ViewAnimator.animate(necklace_star)
				.alpha(0.5f, 1f)
				.duration(800)
				.repeatMode(ViewAnimator.REVERSE)
				.repeatCount(ViewAnimator.INFINITE)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						necklace_star.setVisibility(View.VISIBLE);
					}
				})
				.start();
		ViewAnimator.animate(necklace)
				.alpha(0f, 1f)
				.duration(1000)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						necklace.setVisibility(View.VISIBLE);
					}
				})
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						rotateBig();
					}
				})
				.start();

	}

	private void rotateBig() {
		// The start angle is set directly because the animation gives only the end rotation of 0.
		necklace_big.setRotation(12f);
		ViewAnimator.animate(necklace_big)
				.alpha(0f, 1f)
				.rotation(0)
				.scale(.5f)
				.duration(2600)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						necklace_big.setVisibility(View.VISIBLE);
						// Posted 2520 ms after the grow begins, so the fade-out and the small
						// piece start 80 ms before the 2600 ms grow ends.
						necklace_small.postDelayed(new Runnable() {
							@Override
							public void run() {
								ViewAnimator.animate(necklace_big)
										.alpha(1f, 0f)
										.scale(.4f)
										.duration(1200)
										.start();
								alphaNecklacesmall();
							}
						}, 2520);
					}
				})
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
					}
				}).start();
	}

	private void alphaNecklacesmall() {
		ViewAnimator.animate(necklace_small)
				.alpha(0.2f, 1f)
				.duration(1200)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						necklace_small.setVisibility(View.VISIBLE);
						// Scaling starts 1100 ms in, 100 ms before the 1200 ms fade-in finishes.
						necklace_small.postDelayed(new Runnable() {
							@Override
							public void run() {
								scaleNecklacesmall();
							}
						}, 1100);
					}
				})
				.start();
	}

	private void scaleNecklacesmall() {
		ViewAnimator.animate(necklace_small)
				.scale(.85f)
				.duration(1500)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						overAnim();
					}
				})
				.start();
	}

	/**
	 * From startAnimation to here takes 1000 + 2520 + 1100 + 1500 ms; adding the 500 ms delay and
	 * the 1000 ms fade, overView runs about 7.6 s after the start.
	 */
	private void overAnim() {
		ViewAnimator.animate(rootView)
				.duration(1000)
				.alpha(1f, 0f)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						overView();
					}
				})
				.startDelay(500)
				.start();
	}

	private void overView() {
		starAnimator.cancel();
		for (View view : viewArrayList) {
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
			view.setAlpha(1);
		}
		necklace_big.setRotation(0);
		necklace_small.setRotation(0);
		necklace_big.setScaleX(1f);
		necklace_big.setScaleY(1f);
		necklace_small.setScaleX(1f);
		necklace_small.setScaleY(1f);
		rootView.setVisibility(View.INVISIBLE);
		rootView.setAlpha(1);
		doNextAnimation();

	}
}
