/*
 * Plays a falling-chestnut effect across rootView and then returns control to the gift queue. The
 * six chestnut bitmaps and the size and speed dimensions are loaded once, in the constructor.
 * startAnimation shows the view and waits for the first pre-draw, so the width is known. It then
 * starts a confetti manager that uses this class as its generator. After 5 s overAnim fades the
 * view out over 1 s, and overView stops the manager, resets the view and calls doNextAnimation.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.jack.utils.Trace;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.ChatMsgListAdapter;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;

import java.util.ArrayList;
import java.util.Random;

class ChesnutAnimation extends BaseAnimation implements ConfettoGenerator {
	private ViewGroup rootView;
	private ArrayList<Bitmap> bitmaps = new ArrayList<>();

	/**
	 * The 36 px default is replaced in initDatas by the big_confetti_size dimension. It sets both
	 * the height of the source above the view and the largest piece size.
	 */
	private int size = 36;

	private int velocityNormal;
	private float velocitySlow;
	private Bitmap bitmap0,bitmap1,bitmap2,bitmap3,bitmap4,bitmap5;

	private ConfettiManager confettiManager;
	
	/**
	 * rootView must be a ViewGroup, because the cast fails otherwise and ConfettiManager draws
	 * into it.
	 */
	public ChesnutAnimation(Activity mContext, View rootView, SendGiftEntity sendGiftEntity) {
		this.context = mContext;
		this.rootView = (ViewGroup) rootView;
		initDatas();
	}

	private void initDatas() {
		Resources res = AULiveApplication.mContext.getResources();
		bitmap0 = ChatMsgListAdapter.readBitMap(AULiveApplication.mContext, R.drawable.chestnut0);
		bitmap1 = ChatMsgListAdapter.readBitMap(AULiveApplication.mContext, R.drawable.chestnut1);
		bitmap2 = ChatMsgListAdapter.readBitMap(AULiveApplication.mContext, R.drawable.chestnut2);
		bitmap3 = ChatMsgListAdapter.readBitMap(AULiveApplication.mContext, R.drawable.chestnut3);
		bitmap4 = ChatMsgListAdapter.readBitMap(AULiveApplication.mContext, R.drawable.chestnut4);
		bitmap5 = ChatMsgListAdapter.readBitMap(AULiveApplication.mContext, R.drawable.chestnut5);
		bitmaps.add(bitmap0);
		bitmaps.add(bitmap1);
		bitmaps.add(bitmap2);
		bitmaps.add(bitmap3);
		bitmaps.add(bitmap4);
		bitmaps.add(bitmap5);

		size = res.getDimensionPixelSize(R.dimen.big_confetti_size);
		// velocitySlow is used as the spread on both axes and velocityNormal as the base downward
		// speed (see getConfettiManager).
		velocitySlow = res.getDimensionPixelOffset(R.dimen.default_velocity_slow);
		velocityNormal = res.getDimensionPixelOffset(R.dimen.default_velocity_normal);
	}
	
	public void startAnimation() {
		rootView.setVisibility(View.VISIBLE);
		// The listener removes itself on the first pre-draw, so the manager is built only once,
		// and only after layout, when getWidth gives the real span for the source line.
		rootView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						rootView.getViewTreeObserver().removeOnPreDrawListener(this);
						// No initial burst, 20 pieces per second and an effectively endless
						// emission. The stream stops only when overView terminates the manager.
						confettiManager = getConfettiManager().setNumInitialCount(0)
								.setEmissionDuration(Long.MAX_VALUE)
								.setEmissionRate(20f).animate();
						return true;
					}
				}
		);

		// Timed from startAnimation, so the effect shows for 5 s and then fades for 1 s.
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				overAnim();

			}
		}, 5000);
	}
	
	private ConfettiManager getConfettiManager() {
		Trace.d(">>>>viewById.getMeasuredWidth()"+rootView.getMeasuredWidth());
		Trace.d(">>>>viewById.getWidth()"+rootView.getWidth());
		// A horizontal line one piece-size above the top edge and spanning the full width, so
		// pieces enter from off-screen.
		ConfettiSource source = new ConfettiSource(0, -size, rootView.getWidth(), -size);

		return new ConfettiManager(context, this, source, rootView)
				.setVelocityX(0, velocitySlow)
				.setVelocityY(velocityNormal, velocitySlow)
				.setTouchEnabled(true);
	}
	
	@Override
	public Confetto generateConfetto(Random random) {
		// Picks one of the six bitmaps at random and scales it to size, size/2 or size/3 (integer
		// division). For example, with size 60 and rand2 = 2 the piece is 20 x 20 px.
		Bitmap bitmap = bitmaps.get(random.nextInt(bitmaps.size()));

		final int rand2 = random.nextInt(3);
		return new BitmapConfetto(Bitmap.createScaledBitmap(bitmap, size / (rand2 + 1), size / (rand2 + 1), false));
	}
	
	private void overAnim() {
		ViewAnimator.animate(rootView)
				.duration(1000)
				.alpha(1,0)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						overView();
					}
				})
				.start();
	}

	private void overView() {
		Trace.d(">>>><>confettiManager<><>"+confettiManager);
		// confettiManager is still null if no pre-draw happened before the fade ended.
		if (confettiManager != null) {
			confettiManager.terminate();
		}
		
		rootView.setVisibility(View.INVISIBLE);
		// Alpha is restored after the view is hidden, so the next run starts opaque.
		rootView.setAlpha(1f);
		doNextAnimation();
	}
}
