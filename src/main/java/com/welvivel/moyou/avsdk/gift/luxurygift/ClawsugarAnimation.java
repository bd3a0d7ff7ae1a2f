/*
 * Plays a claw-candy gift sequence in rootView and then returns control to the gift queue. A bowl
 * fades in. After layout, seven claws drop from above with staggered durations. When claw4 lands,
 * the bowl cross-fades to a second bowl image. When claw3 lands, a heart rises and grows. The
 * whole container then fades out, and overView puts every child back to its hidden, untranslated
 * state before calling doNextAnimation.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;

import java.util.ArrayList;

class ClawsugarAnimation extends BaseAnimation {

	private View rootView;
	/**
	 * The ten child views, which overView hides together.
	 */
	private ArrayList<View>viewArrayList = new ArrayList<>();

	private ImageView claw_bowl;
	private ImageView claw_bowl_down;
	private ImageView claw_love;

	private View claw1;
	private View claw2;
	private final View claw3;
	private View claw4;
	private View claw5;
	private View claw6;
	private View claw7;

	public ClawsugarAnimation(Activity mContext, View rootView, SendGiftEntity sendGiftEntity) {
		this.context = mContext;
		this.rootView = rootView;

		claw_bowl = (ImageView) rootView.findViewById(R.id.claw_bowl);
		claw_bowl_down = (ImageView)rootView.findViewById(R.id.claw_bowl_down);
		claw_love = (ImageView) rootView.findViewById(R.id.claw_love);

		claw1 = rootView.findViewById(R.id.claw1);
		claw2 = rootView.findViewById(R.id.claw2);
		claw3 = rootView.findViewById(R.id.claw3);
		claw4 = rootView.findViewById(R.id.claw4);
		claw5 = rootView.findViewById(R.id.claw5);
		claw6 = rootView.findViewById(R.id.claw6);
		claw7 = rootView.findViewById(R.id.claw7);

		initDatas();
	}
	
	private void initDatas() {
		viewArrayList.add(claw_bowl);
		viewArrayList.add(claw_bowl_down);
		viewArrayList.add(claw_love);

		viewArrayList.add(claw1);
		viewArrayList.add(claw2);
		viewArrayList.add(claw3);
		viewArrayList.add(claw4);
		viewArrayList.add(claw5);
		viewArrayList.add(claw6);
		viewArrayList.add(claw7);

	}
	
	public void startAnimation() {
		rootView.setVisibility(View.VISIBLE);

		ViewAnimator
				.animate(claw_bowl)
				.alpha(0, 1)
				.duration(300)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						claw_bowl.setVisibility(View.VISIBLE);
						// The drop offsets depend on each claw's laid-out Y and height. So
						// downClaw runs on claw1's next pre-draw, and the listener removes itself
						// so it runs only once per start.
						claw1.getViewTreeObserver().addOnPreDrawListener(
								new ViewTreeObserver.OnPreDrawListener() {
									@Override
									public boolean onPreDraw() {
										claw1.getViewTreeObserver().removeOnPreDrawListener(this);
										downClaw();
										return true;
									}
								}
						);
					}
				}).start();
	}
	
	/**
	 * Each claw starts at translationY = -(getY + measured height), which puts its bottom edge at
	 * the top of the parent, and accelerates down to its layout position. For example, a claw at y
	 * 200 with height 80 starts at -280. The durations, from 1300 to 2700 ms, stagger the
	 * landings.
	 */
	private void downClaw() {
		ViewAnimator
				.animate(claw1)
				.translationY(-claw1.getY() - claw1.getMeasuredHeight(),0)
				.interpolator(new AccelerateInterpolator(  ))
				.duration(1300)
				.onStart(new AnimationListener.Start() {
					// All seven claws become visible when the drops start, so none appears at its
					// resting place before moving.
					@Override
					public void onStart() {
						claw1.setVisibility(View.VISIBLE);
						claw2.setVisibility(View.VISIBLE);
						claw3.setVisibility(View.VISIBLE);
						claw4.setVisibility(View.VISIBLE);
						claw5.setVisibility(View.VISIBLE);
						claw6.setVisibility(View.VISIBLE);
						claw7.setVisibility(View.VISIBLE);
					}
				})
				.start();

		ViewAnimator
				.animate(claw2)
				.translationY(-claw2.getY() - claw2.getMeasuredHeight(),0)
				.interpolator(new AccelerateInterpolator(  ))
				.duration(2000)
				.start();
		ViewAnimator
				.animate(claw3)
				.translationY(-claw3.getY() - claw3.getMeasuredHeight(),0)
				.interpolator(new AccelerateInterpolator(  ))
				.duration(2300)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						showLove();
					}
				})
				.start();
		ViewAnimator
				.animate(claw4)
				.translationY(-claw4.getY() - claw4.getMeasuredHeight(),0)
				.interpolator(new AccelerateInterpolator(  ))
				.duration(2400)
				.onStop(new AnimationListener.Stop(){
					@Override
					public void onStop() {
						ViewAnimator
								.animate(claw_bowl)
								.alpha(1f,0f)
								.duration(900)
								.start();
						ViewAnimator
								.animate(claw_bowl_down)
								.alpha(0F, 1F)
								.duration(900)
								.onStart(new AnimationListener.Start() {
									@Override
									public void onStart() {
										claw_bowl_down.setVisibility(View.VISIBLE);
									}
								})
						.start();
					}
				})
				.start();

		ViewAnimator
				.animate(claw5)
				.translationY(-claw5.getY() - claw5.getMeasuredHeight(),0)
				.interpolator(new AccelerateInterpolator(  ))
				.duration(2500)
				.start();
		ViewAnimator
				.animate(claw6)
				.translationY(-claw6.getY() - claw6.getMeasuredHeight(),0)
				.interpolator(new AccelerateInterpolator(  ))
				.duration(2650)
				.start();
		ViewAnimator
				.animate(claw7)
				.translationY(-claw7.getY() - claw7.getMeasuredHeight(),0)
				.interpolator(new AccelerateInterpolator(  ))
				.duration(2700)
				.start();

	}

	private void showLove() {
		// The heart starts at half scale so it can rise small and then grow in scaleLove.
		claw_love.setScaleX(0.5F);
		claw_love.setScaleY(0.5F);
		ViewAnimator
				.animate(claw_love)
				.translationY(-claw_love.getMeasuredHeight())
				.alpha(0.5F, 1F)
				.duration(900)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						claw_love.setVisibility(View.VISIBLE);
					}
				})
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						scaleLove();
					}
				})
				.start();
	}

	private void scaleLove() {
		ViewAnimator
				.animate(claw_love)
				.scale(0.5F, 1F)
				.duration(2000)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						overAnim();
					}
				})
				.start();
	}

	/**
	 * Fades the whole container, and overView runs only after the fade completes.
	 */
	private void overAnim() {
		ViewAnimator
				.animate(rootView)
				.duration(1000)
				.alpha(1f,0f)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						overView();
					}
				})
				.start();
	}
	
	private void overView() {
		// Running animations are cleared and every child is hidden. The next run's onStart
		// callbacks make them visible again.
		for (View view:viewArrayList) {
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
		}
		claw_love.setTranslationY(0);
		// Alpha is restored and the container hidden, so the next run starts opaque from the
		// layout state.
		rootView.setAlpha(1f);
		rootView.setVisibility(View.INVISIBLE);
		doNextAnimation();
	}
}
