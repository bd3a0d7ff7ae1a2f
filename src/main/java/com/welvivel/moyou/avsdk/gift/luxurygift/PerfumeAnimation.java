/*
 * Runs the perfume gift as a chain of ViewAnimator steps and view ScaleAnimations, each launched
 * from the previous step's callbacks or from a delayed post. The bottle is tilted, slid in from
 * the right with its smoke, moved onto the position of perfume_another while it straightens, and
 * then shaken. During the shake two puff layers grow from their bottom-left corners. The end of
 * the first puff starts a delayed fade of the root, and then overView resets the listed views and
 * calls doNextAnimation, so the reused overlay starts clean for the next perfume gift.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jack.utils.ScreenUtils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;

import java.util.ArrayList;

class PerfumeAnimation extends BaseAnimation {

	private final View perfume_big;
	private final View perfume_small;
	private final View perfume_middle;
	private final View perfume_another;
	private final View perfume_smoke;
	private final View perfume_small_smoke;
	private final View perfume_rl_butter;
	private final View perfume_body;
	private View rootView;
	private ArrayList<View> viewArrayList = new ArrayList<>();
	private int screenWidth;
	private int screenHeight;
	private ScaleAnimation scaleAnimation;
	private Animation scaleAnimation2;

	public PerfumeAnimation(Activity mContext, View rootView, SendGiftEntity sendGiftEntity) {
		context = mContext;
		this.rootView = rootView;
		perfume_body = rootView.findViewById(R.id.perfume_body);
		perfume_smoke = rootView.findViewById(R.id.perfume_smoke);
		perfume_small = rootView.findViewById(R.id.perfume_small);
		perfume_middle = rootView.findViewById(R.id.perfume_middle);
		perfume_big = rootView.findViewById(R.id.perfume_big);
		perfume_small_smoke = rootView.findViewById(R.id.perfume_small_smoke);
		perfume_rl_butter = rootView.findViewById(R.id.perfume_rl_butter);
		perfume_another = rootView.findViewById(R.id.perfume_another);
		initDatas();
	}

	private void initDatas() {
		screenWidth = ScreenUtils.getScreenWidth(AULiveApplication.mContext);
		screenHeight = ScreenUtils.getScreenHeight(AULiveApplication.mContext);
		viewArrayList.add(perfume_body);
		viewArrayList.add(perfume_smoke);
		viewArrayList.add(perfume_rl_butter);
		viewArrayList.add(perfume_small);
		viewArrayList.add(perfume_big);
	}

	public void startAnimation() {
		rootView.setVisibility(View.VISIBLE);
		// A 10 ms turn to 30 degrees sets the tilt the bottle keeps while it slides in;
		// rotateBodyAnim turns it back to 0.
		ViewAnimator.animate(perfume_body)
				.rotation(30)
				.duration(10)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						transAnim();
					}
				})
				.start();
	}

	private void transAnim() {
		// Both views start one full screen width to the right and move to translationX 0 while
		// moving to translationY 200.
		ViewAnimator.animate(perfume_body, perfume_smoke)
				.translationX(screenWidth, 0)
				.translationY(200)
				.duration(1000)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						perfume_body.setVisibility(View.VISIBLE);
						perfume_smoke.setVisibility(View.VISIBLE);
					}
				})
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						rotateBodyAnim();
					}
				})
				.start();
	}

	private void rotateBodyAnim() {
		// getY already includes the 200 translation, so adding 200 back lands the body on
		// perfume_another; for example, with top 500, getY is 700, a target at 300 gives
		// translationY -200, and the final y is 300. translationX is 0 here, so x lands on the
		// target the same way.
		ViewAnimator.animate(perfume_body)
				.rotation(0)
				.translationY(perfume_another.getY() - perfume_body.getY() + 200)
				.translationX(perfume_another.getX() - perfume_body.getX())
				.duration(1500)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						perfume_smoke.setVisibility(View.INVISIBLE);
					}
				})
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						shakePerfumeBody();
					}
				})
				.start();
	}


	private void shakePerfumeBody() {
		ViewAnimator.animate(perfume_body)
				.rotation(0, -25, 0)
				.duration(850)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						// The puff starts 250 ms into the 850 ms shake, so the two overlap.
						perfume_body.postDelayed(new Runnable() {
							@Override
							public void run() {
								puffAnim();
							}
						}, 250);
					}
				})
				.start();
	}

	/**
	 * Both ScaleAnimations pivot at the view's left edge and bottom, so each puff grows up and to
	 * the right from its bottom-left corner.
	 */
	private void puffAnim() {
		//rl_butter:
		scaleAnimation = new ScaleAnimation(0.35f, 1f, 0.35f, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				perfume_rl_butter.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only this puff's end drives the finish, 750 ms after the shake starts; the
				// second puff, begun 25 ms later, ends at 795 ms, well before the root fade begins
				// after its 500 ms delay.
				overAnim();
			}
		});
		scaleAnimation.setDuration(500);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		perfume_rl_butter.startAnimation(scaleAnimation);

		scaleAnimation2 = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				perfume_big.setVisibility(View.VISIBLE);
				perfume_small.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		scaleAnimation2.setDuration(520);
		scaleAnimation2.setInterpolator(new AccelerateInterpolator());

		perfume_small.postDelayed(new Runnable() {
			@Override
			public void run() {
				// One Animation instance drives both views, so they scale in step.
				perfume_small.startAnimation(scaleAnimation2);
				perfume_big.startAnimation(scaleAnimation2);
			}
		}, 25);


	}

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

	/**
	 * Rotation needs no reset here, since the shake ends at 0.
	 */
	private void overView() {
		for (View view : viewArrayList) {
			view.clearAnimation();
			view.setTranslationX(0);
			view.setTranslationY(0);
			view.setVisibility(View.INVISIBLE);
		}
		rootView.setVisibility(View.INVISIBLE);
		rootView.setAlpha(1);

		doNextAnimation();

	}
}
