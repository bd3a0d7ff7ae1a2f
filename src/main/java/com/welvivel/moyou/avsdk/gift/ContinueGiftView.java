/*
 * Animates one combo slot through a fixed cycle. showGiftView fills in the sender and gift from
 * the head of the list and slides the panel in from the left, then countNext runs a loop that
 * consumes the list. Each entity removed shows its own count with a scale pop. When the list is
 * empty the slot polls every STEP_MILLIS until WAIT_MILLIS pass with no new entity, then fades
 * out, resets itself and notifies the host through GiftHosts. setSendGiftEntity must come before
 * showGiftView, and the host appends to the same LinkedList while the loop runs, which keeps a
 * combo going.
 */
package com.welvivel.moyou.avsdk.gift;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;

import java.util.LinkedList;

/**
 * One of a screen's two combo-gift slots: it slides in with the sender and the gift, counts up "x N"
 * for each gift of the list it was given (the host keeps adding the sender's repeats to that list), and
 * when none has come for a while it slides out and lets the host show its next queued combo.
 */
public class ContinueGiftView extends RelativeLayout {

    /**
     * Length of the slide-in, of each count pop, of the fade-out and of each idle poll.
     */
    private static final int STEP_MILLIS = 300;
    /**
     * Idle time before the slot closes: ten polls of 300 ms take waited from 0 to 3000, and the
     * next check fades out.
     */
    private static final int WAIT_MILLIS = 3000;

    /** True from showGiftView until the slot is free again. */
    public boolean doingGiftShow = false;
    /**
     * Shared with the host rather than copied; countNext removes from its head while the host
     * appends repeats.
     */
    private LinkedList<SendGiftEntity> giftList;
    private Activity host;

    private final View panel;
    private final ImageView face_iv;
    private final TextView nickname_tv;
    private final TextView gift_name_tv;
    private final ImageView gift_iv;
    private final TextView num_tv;
    /**
     * Milliseconds spent idle since the last entity was counted; reset to zero each time one is
     * removed.
     */
    private int waited;

    public ContinueGiftView(Context context) {
        this(context, null);
    }

    public ContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.continue_gift_view, this, true);
        panel = findViewById(R.id.continue_gift_panel);
        face_iv = (ImageView) findViewById(R.id.continue_gift_face);
        nickname_tv = (TextView) findViewById(R.id.continue_gift_nickname);
        gift_name_tv = (TextView) findViewById(R.id.continue_gift_name);
        gift_iv = (ImageView) findViewById(R.id.continue_gift_img);
        num_tv = (TextView) findViewById(R.id.continue_gift_num);
        // Hidden until the slide-in starts, so nothing shows before the first showGiftView.
        panel.setVisibility(View.INVISIBLE);
    }

    /** Which of the host's two slots this is (1 or 2); the slot itself works the same either way. */
    public void setmGiftID(int id) {
    }

    /** The list of one sender's gift to count through, and the host activity to tell when done. */
    public void setSendGiftEntity(LinkedList<SendGiftEntity> giftList, Activity host) {
        this.giftList = giftList;
        this.host = host;
    }

    public void showGiftView() {
        // An empty or unset list returns before doingGiftShow is set, leaving the slot free.
        if (giftList == null || giftList.isEmpty()) {
            return;
        }
        doingGiftShow = true;
        // The head is only read here; countNext removes it and counts it as the first step.
        SendGiftEntity first = giftList.getFirst();
        nickname_tv.setText(first.nickname);
        gift_name_tv.setText("送出 " + first.gift_name);
        num_tv.setText("");
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(first.face), face_iv, AULiveApplication.getGlobalImgOptions());
        ImageLoader.getInstance().displayImage(UrlHelper.giftImgUrl(first.gift_id), gift_iv,
                AULiveApplication.getGlobalImgOptions());
        // Starts one full screen width to the left and ends at its laid-out place.
        ViewAnimator.animate(panel)
                .translationX(-getResources().getDisplayMetrics().widthPixels, 0)
                .duration(STEP_MILLIS)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        panel.setVisibility(View.VISIBLE);
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        countNext();
                    }
                })
                .start();
    }

    /** Counts the next gift of the list, or waits for one. */
    private void countNext() {
        if (!giftList.isEmpty()) {
            waited = 0;
            SendGiftEntity next = giftList.removeFirst();
            // Shows the removed entity's own gift_nums, not a sum over the list.
            num_tv.setText("x" + next.gift_nums);
            ViewAnimator.animate(num_tv)
                    .scale(1.8f, 1f)
                    .duration(STEP_MILLIS)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            countNext();
                        }
                    })
                    .start();
        } else if (waited < WAIT_MILLIS) {
            waited += STEP_MILLIS;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    countNext();
                }
            }, STEP_MILLIS);
        } else {
            ViewAnimator.animate(panel)
                    .alpha(1, 0)
                    .duration(STEP_MILLIS)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            panel.setVisibility(View.INVISIBLE);
                            // Restores opacity after the fade so the next slide-in is visible.
                            panel.setAlpha(1);
                            // Cleared before notifying the host so the host can hand this same
                            // slot its next combo.
                            doingGiftShow = false;
                            GiftHost giftHost = GiftHosts.of(host);
                            if (giftHost != null) {
                                giftHost.hasAnyCacheGift();
                            }
                        }
                    })
                    .start();
        }
    }
}
