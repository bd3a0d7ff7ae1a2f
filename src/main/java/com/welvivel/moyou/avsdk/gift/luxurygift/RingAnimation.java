/*
 * Plays the ring gift effect on a prepared view. The constructor looks up the child views and
 * collects them. startAnimation fades the ring in, and when that fade stops, the meteor slide and
 * the endlessly repeating star blinks begin together. The end of the meteor's upward slide starts
 * a delayed fade of the whole root. Once that fade stops, the blinks are cancelled, each collected
 * view is cleared and hidden, the root alpha is reset to 1 and doNextAnimation is called.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;

import java.util.ArrayList;

/**
 * 戒指动画
 */
class RingAnimation extends BaseAnimation
{

    private View rootView;
    /**
     * Views that overView clears and hides; ring_contain is listed so its fill-after translation
     * is dropped as well.
     */
    private ArrayList<View> viewArrayList = new ArrayList<>();
    /**
     * The blink animators repeat without end, so they are kept here for overView to cancel.
     */
    private ArrayList<ViewAnimator> blinkAnimators = new ArrayList<>();

    private View ring_main;
    private View ring_meteor;
    private View ring_contain;
    private View ring_main_star;
    private View ring_star1;
    private View ring_star2;
    private View ring_star4;

    /**
     * The view must contain all seven ids, or findViewById yields null and later calls on these
     * fields throw.
     */
    public RingAnimation(Activity mContext, View view, SendGiftEntity sendGiftEntity)
    {
        super();
        context = mContext;
        rootView = view;
        ring_main = rootView.findViewById(R.id.ring_main);
        ring_meteor = rootView.findViewById(R.id.ring_meteor);
        ring_contain = rootView.findViewById(R.id.ring_contain);
        ring_main_star = rootView.findViewById(R.id.ring_main_star);
        ring_star1 = rootView.findViewById(R.id.ring_star1);
        ring_star2 = rootView.findViewById(R.id.ring_star2);
        ring_star4 = rootView.findViewById(R.id.ring_star4);
        initDatas();
    }

    /**
     * 初始化动画数据
     */
    private void initDatas()
    {
        viewArrayList.add(ring_main);
        viewArrayList.add(ring_meteor);
        viewArrayList.add(ring_main_star);
        viewArrayList.add(ring_star1);
        viewArrayList.add(ring_star2);
        viewArrayList.add(ring_star4);
        viewArrayList.add(ring_contain);
    }

    @Override
    public void startAnimation()
    {
        rootView.setVisibility(View.VISIBLE);
        // Alpha starts at 0, so making ring_main visible in onStart causes no flash at full
        // opacity.
        ViewAnimator.animate(ring_main)//渐入
                .alpha(0, 1).duration(700)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart()
                    {
                        ring_main.setVisibility(View.VISIBLE);
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        // Both the meteor slide and the blinks start when the 700 ms fade-in
                        // stops.
                        showRingMeteor();
                        starBlink();
                    }
                })
                .start();
    }

    /**
     * 星光闪烁
     */
    private void starBlink()
    {
        // Each star fades and grows in, then reverses, until overView. The different durations (900,
        // 1400, 1200, 1100 ms) keep the stars from blinking in step.
        blinkAnimators.add(ViewAnimator.animate(ring_main_star)
                .alpha(0, 1).scale(0, 1).duration(900).repeatCount(ViewAnimator.INFINITE).repeatMode(ViewAnimator.REVERSE)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart()
                    {
                        ring_main_star.setVisibility(View.VISIBLE);
                    }
                })
                .start());
        blinkAnimators.add(ViewAnimator.animate(ring_star1)
                .alpha(0, 1).scale(0, 1).duration(1400).repeatCount(ViewAnimator.INFINITE).repeatMode(ViewAnimator.REVERSE)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart()
                    {
                        ring_star1.setVisibility(View.VISIBLE);
                    }
                })
                .start());
        blinkAnimators.add(ViewAnimator.animate(ring_star2)
                .alpha(0, 1).scale(0, 1).duration(1200).repeatCount(ViewAnimator.INFINITE).repeatMode(ViewAnimator.REVERSE)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart()
                    {
                        ring_star2.setVisibility(View.VISIBLE);
                    }
                })
                .start());
        blinkAnimators.add(ViewAnimator.animate(ring_star4)
                .alpha(0, 1).scale(0, 1).duration(1100).repeatCount(ViewAnimator.INFINITE).repeatMode(ViewAnimator.REVERSE)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart()
                    {
                        ring_star4.setVisibility(View.VISIBLE);
                    }
                })
                .start());
    }


    /**
     * Created on the first showRingMeteor call and reused by later runs of this instance.
     */
    private TranslateAnimation tranToDown;
    private TranslateAnimation tranToUp;

    /**
     * 流星
     */
    private void showRingMeteor()
    {
        if (tranToDown == null)
        {
            // Offsets are multiples of the view's own height: for a 200 px tall view, Y goes from
            // -200 px (above its spot) to 0.
            tranToDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            tranToDown.setFillAfter(true);//保持动画状态
            tranToDown.setDuration(1700);//动画时间
        }
        if (tranToUp == null)
        {
            // Mirrors tranToDown: Y starts one own height below the layout position and slides up
            // to 0.
            tranToUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            tranToUp.setFillAfter(true);//保持动画状态
            tranToUp.setDuration(1700);//动画时间
        }
        // Only tranToUp ends the sequence; both slides last 1700 ms and start together, so they
        // finish at about the same time.
        tranToUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // ring_contain becomes visible here because both slides start in the same pass.
                ring_contain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                overAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        ring_meteor.startAnimation(tranToUp);
        ring_contain.startAnimation(tranToDown);
    }

    /**
     * 所有的动画都停止了，开始做渐出动画
     */
    private void overAnim()
    {
        // Timeline: 700 ms fade-in, 1700 ms slide, 2000 ms delay, then a 1000 ms fade, so overView
        // runs about 5400 ms after startAnimation.
        ViewAnimator.animate(rootView)
                .duration(1000)
                .alpha(1, 0)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        overView();
                    }
                })
                .startDelay(2000)
                .start();
    }

    /**
     * 隐藏view，继续做下一个动画
     */
    private void overView()
    {
        //清除所有view的动画并隐藏
        for (ViewAnimator blink : blinkAnimators)
        {
            // Without this, the infinite blinks would keep running on the hidden stars.
            blink.cancel();
        }
        for (View temp : viewArrayList)
        {
            // clearAnimation drops the fill-after translations, so a later run starts from the
            // layout positions.
            temp.clearAnimation();
            temp.setVisibility(View.INVISIBLE);
        }
        rootView.setVisibility(View.INVISIBLE);
        // The fade left the root at alpha 0; without this reset, the next startAnimation would
        // show a transparent root.
        rootView.setAlpha(1.0f);
        doNextAnimation();
    }
}
